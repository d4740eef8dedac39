/*
 * Bottom-anchored payment sheet for one VIP product price with two payment options. It sets its
 * layout in the constructor, so bind can fill the views at once and then shows the dialog itself.
 * Tapping an option selects it and switches the shown price. The pay button reports the selected
 * option to PayCallback, which decides what happens to the dialog.
 */
package app.popup;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;

import app.util.AppUtils;
import app.util.DeviceUtils;

public class VipPayDialog extends Dialog implements View.OnClickListener {
	private ImageView					alipaySelect;
	private ImageView					wechatSelect;
	private RelativeLayout				alipayContainer, wechatContainer;
	private TextView					payButton;
	private TextView					delPriceView;
	private TextView					nameView;
	private TextView					priceView;
	private TextView					timeView;
	private PayCallback					payCallback;
	/**
	 * Set by bind and read by onClick for the prices and the callback.
	 */
	private VipDataRect.ProductPrice	selectedPrice;

	public VipPayDialog( @NonNull Context context, PayCallback payCallback ) {
		super( context, R.style.TransparentDialog );
		setContentView( R.layout.popup_vip_pay );
		this.payCallback = payCallback;
		initViews();
	}

	private void initViews() {
		alipayContainer = findViewById( R.id.ll_alipay_container );
		alipaySelect = findViewById( R.id.iv_alipay_select );
		payButton = findViewById( R.id.tv_pay );
		wechatSelect = findViewById( R.id.iv_wechat_select );
		delPriceView = findViewById( R.id.tv_del_price );
		nameView = findViewById( R.id.tv_name );
		priceView = findViewById( R.id.tv_price );
		timeView = findViewById( R.id.tv_time );
		wechatContainer = findViewById( R.id.ll_wechat_container );
		alipayContainer.setOnClickListener( this );
		wechatContainer.setOnClickListener( this );
		payButton.setOnClickListener( this );
		alipaySelect.setSelected( false );
		// The wechat option starts selected, and bind overrides this for each payType.
		wechatSelect.setSelected( true );
		Window window = getWindow();
		WindowManager.LayoutParams	lp	= window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		// Full screen width taken from AppUtils.screenWidth, with the height wrapping the content.
		lp.width = AppUtils.screenWidth;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes( lp );
		setCancelable( true );
		setCanceledOnTouchOutside( true );
	}

	public void bind( VipDataRect.ProductPrice model, int payType ) {
		double originalPrice,productPrice = 0;
		// payType 1 uses the wx prices and any other value the ali prices. A payType of 2
		// therefore starts on ali prices, matching the alipay selection made below.
		originalPrice = payType == 1 ? model.originalWxPrice : model.originalAliPrice;
		productPrice = payType == 1 ? model.wxPrice : model.aliPrice;
		selectedPrice=model;
		nameView.setText( "VIP" + " " + model.vipLevel );
		timeView.setText( model.priceName );
		delPriceView.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG );
		// The original price is struck through and printed from the double, so 68.0 becomes ¥68.0.
		delPriceView.setText( String.format( "¥%s",originalPrice ) );
		priceView.setText( String.valueOf( productPrice ) );
		// payType 0 leaves only the alipay option, 1 only the wechat option, and any other value
		// shows both with alipay selected.
		if ( payType == 0 ) {
			alipaySelect.setSelected( true );
			wechatSelect.setSelected( false );
			wechatContainer.setVisibility( View.GONE );
		} else if ( payType == 1 ) {
			alipaySelect.setSelected( false );
			wechatSelect.setSelected( true );
			alipayContainer.setVisibility( View.GONE );
		} else {
			alipaySelect.setSelected( true );
			wechatSelect.setSelected( false );
			wechatContainer.setVisibility( View.VISIBLE );
			alipayContainer.setVisibility( View.VISIBLE );
		}
		super.show();
	}


	@Override
	public void onClick( View v ) {
		// Taps that DeviceUtils.isFastClick judges too quick are dropped.
		if ( DeviceUtils.isFastClick() ) {
			return;
		}
		int id = v.getId();
		if ( id == R.id.ll_alipay_container ) {
			alipaySelect.setSelected( true );
			wechatSelect.setSelected( false );
			priceView.setText( String.valueOf(selectedPrice.aliPrice) );
		} else if ( id == R.id.ll_wechat_container ) {
			alipaySelect.setSelected( false );
			wechatSelect.setSelected( true );
			priceView.setText( String.valueOf(selectedPrice.wxPrice) );
		} else if ( id == R.id.tv_pay ) {
			// Without a callback, pay does nothing; the dialog is never dismissed here.
			if ( payCallback != null ) {
				// The callback's payType is 2 for the wechat option and 1 for the alipay option, a
				// different code set from bind's payType, where 1 means wechat.
				if ( wechatSelect.isSelected() ) {
					payCallback.onPayRequested( this,
					                            2,
					                            selectedPrice
					                          );
				} else if ( alipaySelect.isSelected() ) {
					payCallback.onPayRequested( this,
					                            1,
					                            selectedPrice
					                          );
				}
			}
		}
	}

	public interface PayCallback {
		void onPayRequested( Dialog dialog,
		                     int payType,
		                     VipDataRect.ProductPrice model
		                   );
	}
}
