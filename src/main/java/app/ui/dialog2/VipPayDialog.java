/*
 * Shows a payment prompt for one of two purchase types, lets the user choose one of two payment
 * options, and then starts a payment through PayManager. The constructor sets the title from
 * dlgType and registers the confirm button and the content layout. onCreateContent, called from
 * BaseDialog.onCreate, reads the allowed payment types and prices from stored data, shows the
 * matching options and fills in the description. The selected state of wechatCheck alone decides
 * which price and pay type confirmPay sends.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.PayModel;

import app.config.WeChatContactDao;
import app.config2.PayManager;
import app.events.ResultCallback;
import app.picker.ToastUtils;
import app.splash.StartDataStore;
import app.util.AppUtils;
import app.util.OperatorUtil;

import java.util.List;

/**
 * vip支付弹框
 */
public class VipPayDialog extends BaseDialog {
    private TextView contentText2;
    private ImageView wechatCheck;
    private ImageView aliCheck;

    /**
     * Also sent as vipLevel in the order and used to choose the price entry; a dlgType that no
     * entry's vipLevel matches falls back to a price of 1.
     */
    private int dlgType = AUTH_TYPE;

    public static final int AUTH_TYPE = 12;
    public static final int MERCHANT_TYPE = 13;
    private TextView wechatPriceText;
    private TextView aliPriceText;
    private double wechatPrice;
    private double aliPrice;
    private Activity activity;

    public VipPayDialog(Activity context, int dlgType) {
        super(context);
        this.activity = context;
        this.dlgType = dlgType;

        String title = "提示";
        // Any other type keeps the generic title, and onCreateContent then leaves the description
        // empty.
        switch (dlgType) {
            case AUTH_TYPE:
                title = "认证提示";
                break;
            case MERCHANT_TYPE:
                title = "商家入驻";
                break;
        }
        setTitleText(title);

        setRightButtonText("确认支付", -1, this::onConfirm);
        setContentLayout(R.layout.dlg_auth_pay);
    }


    /** 设置支付方式选中状态，0为支付宝 1、2为微信 */
    private void setPayTypeChecked(int index) {
        // Exactly one option is selected for indexes 0, 1 and 2; any other index clears both.
        wechatCheck.setSelected(index == 1 || index == 2);
        aliCheck.setSelected(index == 0);
    }

    private void onWechatClick(View view) {
        selectWechat(view);
    }

    private void onAliClick(View view) {
        selectAli(view);
    }

    private void onConfirm(View v) {
        confirmPay(v);
    }

    // 调用交易接口
    private void startPay(double price, int pay_type) {
        // Offline, no order is created and only a toast is shown; confirmPay still dismisses the
        // dialog afterwards.
        if (!OperatorUtil.isAvailable(this.activity)) {
            ToastUtils.showResToast(R.string.ensure_network);
        } else {
            // 创建订单
            PayModel payData = new PayModel();
            // The double is converted to text as Java prints it, so a price of 1 is sent as "1.0".
            payData.price = price + "";
            payData.vipLevel = dlgType;
            payData.payType = pay_type;  // 1支付宝支付 2微信支付

            PayManager.startPay(this.activity, payData, new ResultCallback() {
                @Override
                public void onFailure() {
                    AppUtils.showToast(getContext(), "支付失败！");
                }

                @Override
                public void onSuccess(String orderId) {
                    AppUtils.showToast(getContext(), "支付成功！");
                }
            });
        }
    }

    public void selectAli(View view) {
        setPayTypeChecked(0);
    }

    public void confirmPay(View view) {
        // If wechatCheck is selected, wechatPrice is sent with pay type 2; otherwise aliPrice is
        // sent with pay type 1. The dialog is dismissed as soon as startPay returns.
        startPay(wechatCheck.isSelected() ? wechatPrice : aliPrice, wechatCheck.isSelected() ? 2 : 1);
        dismiss();
    }

    public void selectWechat(View view) {
        setPayTypeChecked(1);
    }

    @Override
    public void onCreateContent(View dialogContent) {
        // 微信
        View weChatLayout = dialogContent.findViewById(R.id.wechat_container);
        View aliLayout = dialogContent.findViewById(R.id.ali_container);
        wechatCheck = weChatLayout.findViewById(R.id.iv_check_wechat);
        aliCheck = aliLayout.findViewById(R.id.iv_check_zfb);

        // 微信/支付宝选择
        int paytype = StartDataStore.loadStartData(this.activity).getPaytype();
        // WeChat only (1) pre-selects WeChat; otherwise Alipay is pre-selected.
        setPayTypeChecked(paytype == 1 ? 1 : 0);

        // A value other than 0, 1 or 2 leaves both option rows as the layout defines them, with
        // the aliCheck option pre-selected.
        if (paytype == 0) { // 支付宝支付
            weChatLayout.setVisibility(View.GONE);
            aliLayout.setVisibility(View.VISIBLE);
        } else if (paytype == 1) { // 微信支付
            aliLayout.setVisibility(View.GONE);
            weChatLayout.setVisibility(View.VISIBLE);
        } else if (paytype == 2) { // 支付宝 + 微信 都支持
            aliLayout.setVisibility(View.VISIBLE);
            weChatLayout.setVisibility(View.VISIBLE);
        }

        // Tapping anywhere in a row selects that option; a row hidden above cannot be tapped.
        weChatLayout.setOnClickListener(this::onWechatClick);
        aliLayout.setOnClickListener(this::onAliClick);

        // 设置VIP价格
        wechatPriceText = weChatLayout.findViewById(R.id.wechat_price);
        aliPriceText = aliLayout.findViewById(R.id.ali_price);

        List<VipDataRect.ProductPrice> productPriceList = WeChatContactDao.getVipData(this.activity).prices;

        // 1 is the fallback price when no entry matches dlgType or the list is null or empty; in
        // that case both labels read "1.0元".
        wechatPrice = 1;
        aliPrice = 1;

        if (productPriceList != null && !productPriceList.isEmpty()) {
            for (VipDataRect.ProductPrice productPrice : productPriceList) {
                // There is no break, so when several entries share this vipLevel, the last one
                // wins.
                if (productPrice.vipLevel == dlgType) {
                    wechatPrice = productPrice.wxPrice;
                    aliPrice = productPrice.aliPrice;
                }
            }
        }

        wechatPriceText.setText(wechatPrice + "元");
        aliPriceText.setText(aliPrice + "元");

        // 两种类型的文字说明
        contentText2 = findViewById(R.id.tv_content);
        String content = "";
        switch (dlgType) {
            case AUTH_TYPE:
                content = "根据国家相关规定，为保障您的账号信息安全，请您先进行实名认证";
                break;
            case MERCHANT_TYPE:
                content = "商家入驻，尊享推荐商家置顶位1次，上线猜你喜欢商家榜48小时，高度曝光，迅速引流，享受5天上线推广时间！（入驻请按要求上传素材和文案，提交后等待官方人员对接具体事宜）";
                break;
        }
        contentText2.setText(content);
    }
}
