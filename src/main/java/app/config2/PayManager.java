/*
 * Sends WeChat Pay requests through the WeChat Open SDK. Each call creates an IWXAPI, registers
 * the app id and sends a filled PayReq. startPay uses fixed field values, while sendOrder copies
 * the order fields from a server result and returns sendReq's result.
 */
package app.config2;

import android.app.Activity;

import com.belnetia.wsapp.WxPayAppOrderResult;
import com.belnetia.wsapp.model.PayModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.events.ResultCallback;

public class PayManager {
    public static boolean registered = false;

    public static void startPay(Activity activity,
                                PayModel model, ResultCallback resultCallback) {
        // Only payType 2 sends a request; any other type returns without one.
        if (model.payType == 2) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
            api.registerApp("YOUR_WECHAT_APP_ID");

            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID";
            payReq.partnerId = "YOUR_PARTNER_ID";
            payReq.prepayId = "**********";//预支付交易会话ID
            payReq.packageValue = "Sign=WXPay";//扩展字段 暂填写固定值Sign=WXPay
            payReq.nonceStr = "*******"; //随机字符串
            payReq.timeStamp = "********"; // 时间戳
            payReq.sign = "**********"; // 签名
            api.sendReq(payReq);
        }
    }

    public static boolean sendOrder(Activity activity, WxPayAppOrderResult wxPayAppOrderResult) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = "YOUR_PARTNER_ID";
        payReq.prepayId = wxPayAppOrderResult.getPrepayId();//预支付交易会话ID
        payReq.packageValue = wxPayAppOrderResult.getPackageValue();//扩展字段
        payReq.nonceStr = wxPayAppOrderResult.getNonceStr(); //随机字符串
        payReq.timeStamp = wxPayAppOrderResult.getTimeStamp(); // 时间戳
        payReq.sign = wxPayAppOrderResult.getSign(); // 签名
        // True means the request was handed to the SDK. The payment outcome arrives later through
        // the SDK's response handling, not through this return value.
        return api.sendReq(payReq);
    }
}
