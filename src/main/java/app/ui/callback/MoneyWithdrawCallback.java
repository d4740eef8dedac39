/*
 * Handles the two buttons of the cash-out dialog for MoneyActivity. Confirm shows a loading state
 * and submits a refund request built from the money detail given at construction and the form
 * values. When the response arrives, loading is hidden. A status of 1 closes the form, shows a
 * confirmation dialog and reloads the money detail into the activity; any other status toasts the
 * server message. Cancel closes the form and calls the activity's withdraw again.
 */
package app.ui.callback;

import android.app.Dialog;

import com.alibaba.fastjson.JSONException;
import com.belnetia.wsapp.model.MoneyDetail;
import com.belnetia.wsapp.model.StatusResponse;
import com.belnetia.wsapp.ui.activity.MoneyActivity;

import app.api.ResultCallback;
import app.api.UserApi;
import app.config2.EventReporter;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.CashOutDialog2;
import app.util.AppUtils;

public class MoneyWithdrawCallback implements CashOutDialog2.CashOutCallback {

    public final MoneyActivity activity;

    /**
     * Snapshot sent with the refund request; a success updates the activity's own moneyDetail, not
     * this field.
     */
    public final MoneyDetail moneyDetail;


    /**
     * Only handed back to activity.withdraw when the dialog is cancelled.
     */
    public final String sourceTag;


    public MoneyWithdrawCallback(MoneyActivity activity, MoneyDetail moneyDetail, String sourceTag) {

        this.activity = activity;
        this.moneyDetail = moneyDetail;
        this.sourceTag = sourceTag;

    }

    @Override
    public void onConfirm(final Dialog dialog, String alipay, String name, String phone, String money) {
        this.activity.showLoading("正在提交……");

        // Form values go in refundMoney's order: name, phone, money, then the first string
        // onConfirm received.
        UserApi.refundMoney(this.activity, this.activity.vipDataRect.invitationCode, this.moneyDetail, name, phone, money, alipay, new ResultCallback<StatusResponse>() {
            @Override
            public void onError(Throwable error) {
                MoneyWithdrawCallback.this.activity.setLoadingVisible(false);
                AppUtils.showToast(activity, "提交失败，请稍后重试");
            }

            @Override
            public void onSuccess(StatusResponse refundResponse) {

                MoneyWithdrawCallback.this.activity.setLoadingVisible(false);
                try {


                    // Status 1 is the only success case; every other status is treated as a
                    // rejection and shows the server's message.
                    if (refundResponse.getStatus() == 1) {

                        EventReporter.reportEventLabel(MoneyWithdrawCallback.this.activity, "mob_make_money", "key_click", "我要赚钱_提现成功");
                        dialog.dismiss();

                        BaseDialog dialog2 = new BaseDialog(activity);
                        // Not dismissable, so the user must press the single button to close the
                        // notice.
                        dialog2.setDismissable(false);
                        dialog2.setTitleText("提交成功");
                        dialog2.setContentText("我们将会在7个工作日内处理您的提现申请，处理结果请留意提现记录，如有其他疑问可直接联系客服。");
                        dialog2.setRightButtonText("确定", -1, view -> dialog2.dismiss());
                        dialog2.show();

                        // Refreshes the withdrawable amount after a success; a null result leaves
                        // the old data and text in place.
                        UserApi.getMoneyDetail(MoneyWithdrawCallback.this.activity, MoneyWithdrawCallback.this.activity.vipDataRect.invitationCode, new ResultCallback<MoneyDetail>() {
                            @Override
                            public void onError(Throwable error) {

                            }

                            @Override
                            public void onSuccess(MoneyDetail money) {
                                if (money != null) {
                                    MoneyWithdrawCallback.this.activity.moneyDetail = money;
                                   MoneyWithdrawCallback.this.activity.cashText.setText("" + money.getCanGetMoney());
                                }
                            }
                        });

                    } else {
                        EventReporter.reportEventLabel(MoneyWithdrawCallback.this.activity, "mob_make_money", "key_click", "我要赚钱_提现失败");
                        AppUtils.showToast(activity, refundResponse.getMessage());
                    }
                } catch (JSONException e) {
                    AppUtils.showToast(activity, "提交失败，请稍后重试");
                    e.printStackTrace();
                }


            }
        });


    }


    @Override
    public void onCancel(final Dialog dialog) {
        dialog.dismiss();
        // Passes the activity's current moneyDetail, which a success may have refreshed, not the
        // snapshot held here.
        this.activity.withdraw(this.activity.moneyDetail, this.sourceTag);
    }
}
