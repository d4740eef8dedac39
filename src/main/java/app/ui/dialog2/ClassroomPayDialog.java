/*
 * Lets the user choose between a WeChat and an Alipay payment for a course and start it.
 * onCreateContent reads the enabled pay type from the stored start data to decide which options
 * show and which one starts selected, and it reads both prices from payData. The selected state of
 * the WeChat check image is the only record of the choice. Confirming passes the matching price
 * and a pay type code to PayManager and closes the dialog at once; the payment result arrives
 * later as a toast.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.CoursePriceModel;
import com.belnetia.wsapp.model.PayModel;

import app.config2.PayManager;
import app.events.ResultCallback;
import app.picker.ToastUtils;
import app.splash.StartDataStore;
import app.util.AppUtils;
import app.util.OperatorUtil;

public class ClassroomPayDialog extends BaseDialog {
    private Activity activity;
    private CoursePriceModel.RDataBean payData;
    private ImageView wechatCheck, aliCheck;
    private TextView wechatPriceText, aliPriceText;
    private double wechatPrice, aliPrice;

    public ClassroomPayDialog(Activity activity, CoursePriceModel.RDataBean payData) {
        super(activity);
        this.payData = payData;

        this.activity = activity;
        setTitleText("支付选择");
        setRightButtonText("确认支付", -1, (View v) -> onConfirmClick(v));
        setContentLayout(R.layout.dlg_classroom_pay);
    }

    /**
     * Stops with a network toast, without starting a payment, when OperatorUtil reports no
     * connection.
     */
    private void startPay(double mCurrentPrice, int mCurrentPayType) {
        if (!OperatorUtil.isAvailable(activity)) {
            ToastUtils.showResToast(R.string.ensure_network);
            return;
        }

        PayModel param = new PayModel();
        // The double becomes text by concatenation, so 9.9 gives "9.9" and 10 gives "10.0";
        // vipLevel is fixed at 25 for every course payment.
        param.price = mCurrentPrice + "";
        param.vipLevel = 25;
        param.payType = mCurrentPayType;
        PayManager.startPay(activity, param, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                AppUtils.showToast(getContext(), "支付成功！");
            }

            @Override
            public void onFailure() {
                AppUtils.showToast(getContext(), "支付失败！");
            }
        });
    }

    private void updateChecks(int currentPayType) {
        // Values 1 and 2 select WeChat and 0 selects Alipay; any other value clears both.
        wechatCheck.setSelected(currentPayType == 1 || currentPayType == 2);
        aliCheck.setSelected(currentPayType == 0);
    }

    private void onWechatClick(View v) {
        selectWechat(v);
    }

    private void onAliClick(View v) {
        selectAli(v);
    }

    private void onConfirmClick(View v) {
        onPayClick(v);
    }

    public void selectWechat(View view) {
        updateChecks(1);
    }

    public void onPayClick(View view) {
        // Reads the choice back from the check images: with WeChat selected it sends wechatPrice
        // with code 2, otherwise aliPrice with code 1. Relies on onCreateContent having filled the
        // views and prices.
        startPay(wechatCheck.isSelected() ? wechatPrice : aliPrice, wechatCheck.isSelected() ? 2 : 1);
        this.dismiss(); // 直接关闭dialog
    }

    public void selectAli(View view) {
        updateChecks(0);
    }

    @Override
    public void onCreateContent(View content) {
        View wechatView = content.findViewById(R.id.wechat_container);
        View aliView = content.findViewById(R.id.ali_container);

        wechatCheck = (ImageView) wechatView.findViewById(R.id.iv_check_wechat);
        aliCheck = (ImageView) aliView.findViewById(R.id.iv_check_zfb);

        int paytype = StartDataStore.loadStartData(activity).getPaytype();

        // WeChat starts selected when paytype shows only WeChat; otherwise Alipay starts selected.
        int currentPayType = paytype == 1 ? 1 : 0;
        updateChecks(currentPayType);

        // 0 shows only Alipay, 1 only WeChat and 2 both; any other value leaves the visibility of
        // the inflated layout unchanged.
        if (paytype == 0) {
            wechatView.setVisibility(View.GONE);
            aliView.setVisibility(View.VISIBLE);
        } else if (paytype == 1) {
            aliView.setVisibility(View.GONE);
            wechatView.setVisibility(View.VISIBLE);
        } else if (paytype == 2) {
            aliView.setVisibility(View.VISIBLE);
            wechatView.setVisibility(View.VISIBLE);
        }

        wechatView.setOnClickListener(v -> onWechatClick(v));
        aliView.setOnClickListener(v-> onAliClick(v));

        wechatPriceText = (TextView)wechatView.findViewById(R.id.wechat_price);
        aliPriceText = (TextView)aliView.findViewById(R.id.ali_price);
        // The prices are stored here and in the text views, so the amount paid is the one
        // displayed.
        wechatPrice = payData.getWechatPrice();
        aliPrice = payData.getAliPrice();

        wechatPriceText.setText(wechatPrice + "元");
        aliPriceText.setText(aliPrice + "元");
    }
}
