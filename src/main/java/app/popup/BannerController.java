/*
 * Builds a rotating image banner from banner entries saved as JSON in preferences, keeping those
 * whose group matches this controller or whose tag matches. When nothing is saved or nothing
 * matches, it falls back to fixed entries for group 1, 2 or 3. The constructor loads the list and
 * then hands it to the Banner view. Clicks come back by page position and index the same list.
 * Each entry's IsToPage and ActionType decide whether the click opens an in-app screen, a web page
 * or the member payment screen.
 */
package app.popup;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.model.BannerModel;
import com.belnetia.wsapp.ui.activity.AgentWebActivity;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.activity.user.MemberPayActivity;
import com.youth.banner.Banner;

import app.button.ButtonUtils;
import app.config.WeChatContactDao;
import app.config2.BannerImageLoader;
import app.config2.EventReporter;
import app.util.ContextUtils;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class BannerController {
	private static final String					TAG		= "t";
	private final List<String>					imageUrls = new ArrayList<>();
	private Activity							activity;
	private final int							groupId;
	private final Banner						banner;
	/**
	 * Shared by three users: loadBanners replaces it, the banner view receives it in the
	 * constructor, and onBannerClick indexes it by the clicked page position.
	 */
	private List<BannerModel>					bannerList = new ArrayList<>();
	private final String						tag;

	public BannerController(@NonNull Activity context , @NonNull Banner banner , int groupId , String tag) {
		this.groupId = groupId;
		this.tag = tag;
		this.activity = context;
		this.banner = banner;
		// Must run before setImages. loadBanners assigns a new list to bannerList, so the banner
		// and onBannerClick only share one list if it is built first.
		loadBanners();
		// Pages rotate every 2000 ms, and each click passes the page position to onBannerClick.
		banner.setImageLoader( new BannerImageLoader() )
			.setImages( bannerList )
			.setDelayTime( 2000 )
			.setOnBannerListener(position -> onBannerClick( position ))
			.setBannerStyle( 1 )
			.isAutoPlay( true )
			.setOffscreenPageLimit( 0 );
	}

	/**
	 * Fills bannerList from the JSON array saved under BANNER_LIST and falls back to built-in
	 * entries when nothing matches.
	 */
	private void loadBanners() {
		bannerList = new ArrayList<>();
		String bannersJson = PrefsHelper.getToolboxString( activity , "BANNER_LIST" , "" );
		if ( !TextUtils.isEmpty( bannersJson ) ) {
			List<BannerModel>	banners	= null;
			try {
				// A parse failure is swallowed and leaves banners null, which leads to the
				// built-in fallback below.
				banners = JSON.parseArray( bannersJson , BannerModel.class );
			} catch ( Exception ignored ) {
			}
			if ( banners != null && !banners.isEmpty() ) {
				for ( BannerModel bannerModel : banners ) {
					int bannerType = bannerModel.GroupId;
					// GroupId 3 entries are matched by tag instead of group. With tag "home", a
					// stored entry with GroupId 3 and Tag "home" is kept, but one with another
					// tag, or any entry when tag is empty, is not. This branch comes first, so a
					// controller built with groupId 3 only gets stored entries through their tag.
					if ( bannerType == 3 ) {
						if ( !TextUtils.isEmpty( tag ) && tag.equals( bannerModel.Tag ) ) {
							bannerList.add( bannerModel );
						}
					} else if ( bannerType == groupId ) {
						bannerList.add( bannerModel );
					}
				}
			}
		}

		// Fallback when storage is empty, unparsable or has no match. A groupId other than 1, 2 or
		// 3 leaves the list empty.
		if ( bannerList.isEmpty() ) {

			if ( groupId == 1 ) {
				VipDataRect vipDataRect = WeChatContactDao.getVipData( activity );
				// The member entry is added only for a non-trial user with vipLevel above 0, and
				// it comes first, so it takes position 0.
				if ( !vipDataRect.isTrial && vipDataRect.vipLevel > 0 ) {
					BannerModel bannerModel = new BannerModel();
					bannerModel.GroupId = groupId;
					bannerModel.IsToPage = 1;
					bannerModel.ImgUrl = "2131558411";
					bannerModel.ActionType = 3;
					bannerModel.OpenAddress = "member_into";
					bannerList.add( bannerModel );
					imageUrls.add( bannerModel.ImgUrl );
				}
				BannerModel bean = new BannerModel();
				bean.GroupId = groupId;
				bean.IsToPage = 1;
				bean.ImgUrl = "2131558409";
				bean.ActionType = 1;
				// ActionType 1 with a numeric OpenAddress: onBannerClick parses "201" into request
				// code 201 for ButtonUtils.
				bean.OpenAddress = "201";
				bannerList.add( bean );
				imageUrls.add( bean.ImgUrl );
				BannerModel model = new BannerModel();
				model.GroupId = groupId;
				model.IsToPage = 1;
				model.ImgUrl = "2131558410";
				model.ActionType = 1;
				model.OpenAddress = "101";
				bannerList.add( model );
				imageUrls.add( model.ImgUrl );
			} else if ( groupId == 2 ) {
				BannerModel model = new BannerModel();
				model.GroupId = groupId;
				// IsToPage 0 makes onBannerClick return at once, so this page does nothing when
				// tapped.
				model.IsToPage = 0;
				model.ImgUrl = "2131558411";
				model.OpenAddress = "微商工具大师诚邀您入驻";
				bannerList.add( model );
				imageUrls.add( model.ImgUrl );
			} else if ( groupId == 3 ) {
				BannerModel model = new BannerModel();
				model.GroupId = groupId;
				model.IsToPage = 0;
				model.ImgUrl = "2131558411";
				model.OpenAddress = "微商工具大师诚邀您入驻";
				bannerList.add( model );
				imageUrls.add( model.ImgUrl );
			}

		}
	}

	/**
	 * Dispatches on ActionType. Type 1 parses OpenAddress as a request code, 2 opens an http
	 * address in AgentWebActivity, 3 opens MemberPayActivity for member_into, and any other type
	 * opens an http address through ContextUtils.
	 */
	private void onBannerClick(int position) {
		try {
			BannerModel bannerModel = bannerList.get( position );
			// Non-clickable pages return before the click is reported.
			if ( bannerModel.IsToPage == 0 ) {
				return;
			}
			EventReporter.reportBannerClick( activity , bannerModel );
			// The click is reported even when there is no address to open.
			if ( TextUtils.isEmpty( bannerModel.OpenAddress ) ) {
				return;
			}
			if ( bannerModel.ActionType == 1 ) { // 打开App内部界面
				try {
					int requestCode = Integer.parseInt( bannerModel.OpenAddress );
					// The request code is used only when the host is a BaseActivity; otherwise the
					// click ends after reporting.
					if ( activity instanceof BaseActivity ) {
						ButtonUtils.onButtonClick( ( BaseActivity ) activity , requestCode );
					}
				} catch ( NumberFormatException e ) {
					e.printStackTrace();
				}
			} else if ( bannerModel.ActionType == 2 ) { // 跳转到网页
				if ( bannerModel.OpenAddress.startsWith( "http" ) ) {
					AgentWebActivity.start2(  activity, bannerModel.Title, bannerModel.OpenAddress, true );
				}
			} else if ( bannerModel.ActionType == 3 ) {
				if ( "member_into".equals( bannerModel.OpenAddress ) ) {
					MemberPayActivity.start(  activity, "首页" );
				}
			} else if ( bannerModel.OpenAddress.startsWith( "http" ) ) {
				ContextUtils.openUrl( activity , bannerModel.OpenAddress );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			ALog.e( TAG , e.getMessage() );
		}
	}

	/**
	 * Starts rendering and page rotation with the settings applied in the constructor.
	 */
	public void startAutoPlay() {
		if ( banner != null ) {
			banner.start();
		}
	}

	/**
	 * Halts the automatic page rotation; startAutoPlay starts it again.
	 */
	public void stopAutoPlay() {
		if ( banner != null ) {
			banner.stopAutoPlay();
		}
	}
}
