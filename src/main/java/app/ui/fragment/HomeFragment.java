/*
 * Builds the home screen: a pull-to-refresh container, an announcement area, a membership panel
 * and five four-column button grids filled from the merged button list. onCreateView wires the
 * views and gives each grid an empty adapter, and loadData runs the version check and subscribes
 * to string events from the event bus. Pull-to-refresh also goes through checkVersion, which may
 * show an update dialog, fetch a server button list that is saved one second later, and download a
 * plugin. Grids are filled by refreshCategories, which runs from onResume and, once viewsReady is
 * set, on a "buttonListUpdate" event; onDestroy disposes the subscription.
 */
package app.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.HProductButton;
import com.belnetia.pluginbase.model.VersionResultBean;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.AppBean;
import com.belnetia.wsapp.ui.activity.MainActivity;
import com.belnetia.wsapp.ui.activity.MoneyActivity;
import com.belnetia.wsapp.ui.activity.user.MemberPayActivity;
import com.belnetia.wsapp.ui.activity.user.VipMiddleActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import app.api.ResultCallback;
import app.api.UserApi;
import app.button.ButtonUtils;
import app.config.UserPrefs;
import app.config.WeChatContactDao;
import app.config2.EventReporter;
import app.engine.PluginHost;
import app.events.EventBus;
import app.picker.NetworkState;
import app.picker.ToastUtils;
import app.popup.BannerController;
import app.popup.UpdateDialog;
import app.ui.adapter.MainButtonAdapter;
import app.ui.dialog2.DialogHelper;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.util.EnvConfig;
import e.j.b.j.download.FileDownloadThread;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends LazyLoadFragment implements View.OnClickListener {
	
	private static final String tag = HomeFragment.class.getSimpleName();
	private MainActivity mainActivity;
	
	private SmartRefreshLayout refreshLayout;
	private Banner banner;
	private BannerController pageTracker;
	
	private LinearLayout infoLayout;
	private TextView infoText;
	private ViewFlipper infoFlipper;
	
	// 会员相关
	private RelativeLayout vipMiddleLayout;
	private TextView vipLevelText;
	private TextView vipDspText;
	private TextView vipButton;

	// 分类相关（RecyclerView + GridLayoutManager）
	private List<RecyclerView> recyclerViews = new ArrayList<>();
	/**
	 * Latest merged button list, replaced on every refreshCategories; getButtonsByCategory filters
	 * it per grid.
	 */
	private List<HProductButton> productButtons;
	/**
	 * Containers shown or hidden per grid, matched to recyclerViews by index: index 0 to this
	 * layout, index 4 to categoryLayout9.
	 */
	private LinearLayout categoryLayout1;
	private LinearLayout categoryLayout2;
	private LinearLayout categoryLayout3;
	private LinearLayout categoryLayout4;
	private LinearLayout categoryLayout9;

	/**
	 * Assigned in loadData and disposed in onDestroy; stays null if loadData never ran.
	 */
	private Disposable busSubscription;
	/**
	 * Set true only at the end of initViews, so a "buttonListUpdate" event that arrives before the
	 * grids and adapters exist is ignored.
	 */
	private boolean viewsReady = false;
	
	/**
	 * 检测版本更新
	 */
	private void checkVersion() {
		// Each outcome, including the nested button-list request, ends with finishRefresh(100), so
		// the pull-to-refresh indicator is released whichever way the requests end.
		UserApi.checkVersion(mainActivity, new ResultCallback<VersionResultBean>() {
			@Override
			public void onError(Throwable th) {
				ToastUtils.showTextToast("检查更新失败！");
				refreshLayout.finishRefresh(100);
			}
			
			@Override
			public void onSuccess(VersionResultBean result) {
				ALog.v("onClick item_version startCheckVersion onSucceed : " + result.toString());

				// Types 0 and 1 only log; any other type opens UpdateDialog. For example, type 2
				// shows the dialog and still fetches buttons below, while type 3 shows the dialog
				// and skips them.
				if (result.getUpgradeType() == 0 ||
						result.getUpgradeType() == 1) {
					ALog.d("onClick item_version startCheckVersion onSucceed : 已经是最新版本！" );

				} else {
					new UpdateDialog(mainActivity, result).show();
				}

				// For every type except 3, the hidden-button list is requested and the plugin
				// download starts; type 3 only ends the refresh.
				if (result.getUpgradeType() != 3) {
					UserApi.getHideFuncList2(mainActivity, new ResultCallback<List<HProductButton>>() {
						private void saveButtons(List<HProductButton> buttons) {
							ButtonUtils.saveServerButtons(mainActivity, buttons);
						}
						
						@Override
						public void onError(Throwable th) {
							ALog.e("获取隐藏button列表失败 th=" + th.getMessage());
							refreshLayout.finishRefresh(100);
						}
						
						@Override
						public void onSuccess(List<HProductButton> buttons) {
							// The save waits 1000 ms on a Handler bound to the looper of the
							// thread running this callback, while the refresh indicator is
							// finished at once, before the buttons are stored.
							new Handler().postDelayed(() -> saveButtons(buttons), 1000);
							refreshLayout.finishRefresh(100);
						}
					});
					
					// The AppBean carries only the plugin download URL from the version result.
					AppBean appBean = new AppBean();
					appBean.downloadurl = result.getPluginUrl();
					FileDownloadThread fileDownloadThread = new FileDownloadThread(mainActivity, appBean, false, false,
							new FileDownloadThread.DownloadCallback() {
								@Override
								public void onSuccess(File file) {
									// When EnvConfig.envType is 1, the downloaded file is not used
									// and loadPlugin(true) runs instead; otherwise the file is
									// installed under the plugin code from the version result.
									if (EnvConfig.envType == 1) {
										PluginHost.getInstance().loadPlugin(true);
									} else {
		                            	// 安装插件
		                            	PluginHost.getInstance().installPlugin(result.getPluginCode(), file);
									}
		                        }
								
								@Override
								public void onProgress(float progress) {}
								
								@Override
								public void onFailure() {
									// A failed download is only logged; the refresh indicator is
									// finished by the button-list callbacks, not here.
									ALog.e("下载插件异常");
								}
							});
					// Starts at once, alongside the button-list request, with no ordering between
					// the two.
					fileDownloadThread.start();
				} else {
					refreshLayout.finishRefresh(100);
				}
			}
		});
	}
	
	/**
	 * Category 0 returns the shared list itself rather than a copy. Any other value builds a new
	 * list of matching buttons, e.g. categories [1, 3, 3] with category 3 give two buttons, and a
	 * category with no match gives an empty list.
	 */
	private List<HProductButton> getButtonsByCategory(int category) {
		if (category == 0) {
			return productButtons;
		} else {
			List<HProductButton> list = new ArrayList<>();
			for (HProductButton button : productButtons) {
				if (button.getCategory() == category) {
					list.add(button);
				}
			}
			return list;
		}
	}
	
	private void initViews(View view) {
		// 头部/Banner
		refreshLayout = view.findViewById(R.id.srl_refresh);
		refreshLayout.setEnableNestedScroll(true);
		// Pulling down reruns the full version check, which is what later calls finishRefresh.
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				checkVersion();
			}
		});
		banner = view.findViewById(R.id.banner);
		banner.setVisibility(View.GONE);
		
		// 公告
		infoLayout = view.findViewById(R.id.ll_info);
		infoText = view.findViewById(R.id.tv_info);
		infoFlipper = view.findViewById(R.id.vf_info);
		
		// VIP 模块
		vipMiddleLayout = view.findViewById(R.id.rl_vip_middle);
		vipMiddleLayout.setOnClickListener(this);
		vipLevelText = view.findViewById(R.id.home_vip_level);
		vipDspText = view.findViewById(R.id.home_vip_dsp);
		vipButton = view.findViewById(R.id.home_vip_btn);
		vipButton.setOnClickListener(this);
		
		// 我要赚钱按钮
		view.findViewById(R.id.button_earn_money).setOnClickListener(this);

		// 分类容器与 RecyclerView
		categoryLayout1 = view.findViewById(R.id.ll_cate1);
		categoryLayout2 = view.findViewById(R.id.ll_cate2);
		categoryLayout3 = view.findViewById(R.id.ll_cate3);
		categoryLayout4 = view.findViewById(R.id.ll_cate4);
		categoryLayout9 = view.findViewById(R.id.ll_cate9);
		
		// Cleared so a re-created view does not append to the old grids. The order of the adds
		// sets the index that refreshCategories maps to a category and to a container.
		recyclerViews.clear();
		recyclerViews.add(view.findViewById(R.id.rv_cate1));
		recyclerViews.add(view.findViewById(R.id.rv_cate2));
		recyclerViews.add(view.findViewById(R.id.rv_cate3));
		recyclerViews.add(view.findViewById(R.id.rv_cate4));
		recyclerViews.add(view.findViewById(R.id.rv_cate9));

		// 初始化数据源与 Adapter
		PluginHost.getInstance().loadPlugin(true);
		// Loaded here, but adapters start empty; buttons reach the grids only through
		// refreshCategories.
		productButtons = ButtonUtils.getMergedButtons(mainActivity);
		for (int i = 0; i < recyclerViews.size(); i++) {
			RecyclerView rv = recyclerViews.get(i);
			rv.setHasFixedSize(true);
			// Four columns with vertical scrolling turned off, together with nested scrolling off
			// below, so each grid lays out all its rows and the outer refresh layout does the
			// scrolling.
			GridLayoutManager layoutManager = new GridLayoutManager(mainActivity, 4, GridLayoutManager.VERTICAL, false) {
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			};
			rv.setLayoutManager(layoutManager);
			rv.setNestedScrollingEnabled(false);
			MainButtonAdapter adapter = new MainButtonAdapter(mainActivity, new ArrayList<>());
			rv.setAdapter(adapter);
		}
		viewsReady = true;
	}

	/**
	 * Unrecognised strings are ignored. The throws clause matches the RxJava 3 Consumer used by
	 * subscribe in loadData.
	 */
	private void onBusEvent(String str) throws Throwable{
		if ("vipDataChanged".equals(str)) {
			// 刷新 VIP 模块
			VipDataRect vipData = WeChatContactDao.getVipData(mainActivity);
			VipDataRect.initMemberText(vipData, vipLevelText, vipDspText, vipButton);
		} else if ("buttonListUpdate".equals(str)) {
			if (!viewsReady) {
				return;
			}
			refreshCategories();
		}
	}

	/**
	 * Re-reads the merged buttons, then for each grid with an adapter either hides its container
	 * when its category is empty or shows it and replaces the adapter data.
	 */
	private void refreshCategories() {
		productButtons = ButtonUtils.getMergedButtons(mainActivity);

		for (int i = 0; i < recyclerViews.size(); i++) {
			MainButtonAdapter adapter = (MainButtonAdapter) recyclerViews.get(i).getAdapter();
			if (adapter == null) {
				continue;
			}
			// i + 1 maps grid index 0 to category 1, so the fifth grid, at index 4, shows category
			// 5.
			List<HProductButton> buttons = getButtonsByCategory(i + 1);
			if (buttons.size() == 0) {
				switch (i) {
					case 0:
						categoryLayout1.setVisibility(View.GONE);
						break;
					case 1:
						categoryLayout2.setVisibility(View.GONE);
						break;
					case 2:
						categoryLayout3.setVisibility(View.GONE);
						break;
					case 3:
						categoryLayout4.setVisibility(View.GONE);
						break;
					case 4:
						categoryLayout9.setVisibility(View.GONE);
						break;
					default:
						break;
				}
			} else {
				switch (i) {
					case 0:
						categoryLayout1.setVisibility(View.VISIBLE);
						break;
					case 1:
						categoryLayout2.setVisibility(View.VISIBLE);
						break;
					case 2:
						categoryLayout3.setVisibility(View.VISIBLE);
						break;
					case 3:
						categoryLayout4.setVisibility(View.VISIBLE);
						break;
					case 4:
						categoryLayout9.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
				// The adapter gets the filtered list, and notifyDataSetChanged redraws the whole
				// grid.
				adapter.setButtons(buttons);
				adapter.notifyDataSetChanged();
			}
		}

		// The member text is shown only for a logged-in user who is on trial or at level 0 or
		// below. A logged-in paid member, or no user at all, hides the panel.
		if (UserPrefs.hasUserId(mainActivity)) {
			VipDataRect vipData = WeChatContactDao.getVipData(mainActivity);
			if (vipData.isTrial || vipData.vipLevel <= 0) {
				VipDataRect.initMemberText(vipData, vipLevelText, vipDspText, vipButton);
			} else {
				vipMiddleLayout.setVisibility(View.GONE);
			}
		} else {
			vipMiddleLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void loadData() {
		checkVersion();
		// Receives every String posted on the bus, not just the two names onBusEvent handles; the
		// handle is kept so onDestroy can dispose it.
		busSubscription = EventBus.getInstance().observeType(String.class).subscribe(this::onBusEvent);
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment, container,false);
		// Must be set before initViews, which uses it for layout managers and button loading; the
		// cast fails if another activity hosts this fragment.
		mainActivity = (MainActivity) getActivity();
		initViews(view);
		return view;
	}
	
	@Override
	public void onDestroy() {
		if (busSubscription != null) {
			busSubscription.dispose();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen rebuilds the grids and the membership panel from stored data.
		refreshCategories();
	}
	
	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before any branch runs.
		if (DeviceUtils.isFastClick()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.button_earn_money) {
			// This event is reported before the network check, so offline taps are counted too;
			// the labelled events below fire only when online.
			EventReporter.reportEventSimple("new_main_earn_money_click");
			if (!NetworkState.isNetworkAvailable()) {
				ToastUtils.showTextToast("网络异常，请检查网络！");
				return;
			}
			EventReporter.reportEventLabel(mainActivity, "mob_make_money", "key_path", "首页_我要赚钱");
            mainActivity.trackEvent("SettingFragment_settingmoney");
			ContextUtils.startActivity(mainActivity, MoneyActivity.class);
		} else if (id == R.id.rl_vip_middle) {
			// 会员中心
			ContextUtils.startActivity(mainActivity, VipMiddleActivity.class);
		} else if (id == R.id.home_vip_btn) {
			// 首页点击会员中心
			EventReporter.reportMainFunctionClick("首页点击会员中心");
			// Checks run in order: network first, then login. Without a user ID the login dialog
			// opens instead of the pay screen. The panel click above has neither check.
			if (!NetworkState.isNetworkAvailable()) {
				ToastUtils.showResToast(R.string.tip_ensure_network);
				return;
			}
			if (!UserPrefs.hasUserId(mainActivity)) {
				DialogHelper.showLoginDialog(mainActivity);
				return;
			}
			MemberPayActivity.start(mainActivity, "首页");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (pageTracker != null) {
			pageTracker.startAutoPlay();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (pageTracker != null) {
			pageTracker.stopAutoPlay();
		}
	}
	
}
