/*
 * Sends user, account, payment, version and product requests to the app's backend. Most methods
 * start from the shared parameter map that e(context) builds. They add endpoint-specific fields,
 * then give a fresh ApiRequest the EnvConfig URL, the map and, usually, a response class matching
 * the callback's type. A few methods build their own map instead (requestByIds, reportProxyClick,
 * reportProxy, reportCaptureList, loginByWeixin, getAppData), so those requests carry none of the
 * stored token fields. getAppData and uploadFiles return their parsed result directly, and the
 * download helpers go straight through OkGo's FileCallback. Some callbacks store responses through
 * PrefsHelper before anything else sees them.
 */
package app.api;

import androidx.annotation.NonNull;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.functions.PluginBaseApp;
import com.belnetia.pluginbase.model.HProductButton;
import com.belnetia.pluginbase.model.LoginRect;
import com.belnetia.pluginbase.model.ProductModel;
import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.pluginbase.model.VersionResultBean;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.WxPayAppOrderResult;
import com.belnetia.wsapp.app.MyApp;
import com.belnetia.wsapp.model.AppDataBean;
import com.belnetia.wsapp.model.BaiduIpModel;
import com.belnetia.wsapp.model.CaptureBean;
import com.belnetia.wsapp.model.ExposureModel;
import com.belnetia.wsapp.model.FaceAuthResponse;
import com.belnetia.wsapp.model.FuncTrailModel;
import com.belnetia.wsapp.model.ListUserAwardModel;
import com.belnetia.wsapp.model.MoneyDetail;
import com.belnetia.wsapp.model.PhoneLoginModel;
import com.belnetia.wsapp.model.ProxyUserInfoModel;
import com.belnetia.wsapp.model.StartDataModel;
import com.belnetia.wsapp.model.StatusResponse;
import com.belnetia.wsapp.model.ValiTypeModel;
import com.belnetia.wsapp.model.VerifyInfoResponse;
import com.belnetia.wsapp.model.WxLoginModel;
import com.belnetia.wsapp.web.http.HttpData;

import e.j.b.j.http.ApiRequest;
import app.config.UserPrefs;
import app.config2.AppInitializer;
import app.config2.RequestSigner;
import app.engine.PluginHost;
import app.splash.SplashManager;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.Base642;
import app.util.DateUtils;
import app.util.EnvConfig;
import app.util.Md5Utils;
import app.util.PrefsHelper;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserApi {
    /**
     * Log tag that the anonymous callbacks in checkVersion and getProductInfo reach through
     * getTag() when they log an error message.
     */
    private static final String TAG = "g";

    public static String getTag() {
        return TAG;
    }

    // 日志中隐藏令牌类参数
    private static Map<String, String> maskSecrets(Map<String, String> params) {
        // A null map gives null, so a logging call such as Gson.toJson(maskSecrets(null)) still
        // gets a value to print.
        if (params == null) {
            return null;
        }
        // Works on a copy, so the "***" placeholders go only into the log line and the map that is
        // actually sent keeps its real values.
        Map<String, String> masked = new HashMap<>(params);
        // Only these four keys are replaced, and only when present. A missing key is not added, so
        // loginByWeixin's map, which has no "md5", gets none in its log output.
        for (String key : new String[]{"token", "md5", "accessToken", "refreshToken"}) {
            if (masked.containsKey(key)) {
                masked.put(key, "***");
            }
        }
        return masked;
    }

    /**
     * 构建请求参数
     */
    public static Map<String, String> e(Context context) {

        // A new map on every call, so each caller can add or overwrite fields without touching
        // another request's parameters.
        Map<String, String> map = new HashMap<>();
        // The stored user model's userId and token are read directly below, so this assumes
        // UserPrefs.getUser returns a non-null model.
        UserModel userModel = UserPrefs.getUser(context);

        map.put("productId", "1");
        map.put("uniqueId", userModel.userId);
        // The stored token goes out twice, under "md5" here and under "token" below.
        map.put("md5", userModel.token);
        map.put("packageName", context.getPackageName());
        map.put("model", Build.BRAND+"_"+Build.MODEL);
        map.put("mdUniqueId", AppConfig.getDeviceUniqueId(context));
        // The key "androidId" carries the SDK level as a decimal string, for example "33".
        map.put("androidId", Build.VERSION.SDK_INT + "");
        map.put("imei", AppConfig.getImei(context));
        map.put("token", userModel.token);
        map.put("versionCode", AppConfig.getVersionCode(context) + "");
        // Joins three parts with underscores. App version "2.1", plugin code 5 and plugin length
        // 1024 give "2.1_5_1024". A null version name becomes the text "null" through string
        // concatenation.
        map.put("versionName", AppConfig.getVersionName(context) + "_" + PluginBaseApp.Plugin_Version_Code + "_" + PluginBaseApp.Plugin_Length);
        // Channel is read from the manifest meta-data entry named UMENG_CHANNEL. The same lookup
        // feeds getAppData, reportProxyClick and reportProxy.
        map.put("channelId", AppConfig.getMetaData(context, "UMENG_CHANNEL"));

        // With no logged-in user, userId falls back to the device's unique id, while "uniqueId"
        // above still holds the empty stored value.
        if (TextUtils.isEmpty(userModel.userId)) {
            map.put("userId", AppConfig.getUniqueId(context));
        } else {
            map.put("userId", userModel.userId);
        }
        return map;
    }

    @Deprecated
    public static void requestByIds(String ids, StringCallback stringCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("ids", ids);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/requestByIds"));
        request.params(map);
        request.send(stringCallback);
    }


    @Deprecated
    public static void sendSmsCode(Context context, String mobile, int sendReason, StringCallback stringCallback) {
        // Adds the phone number and the numeric reason, for example 1 becomes "1", to the shared
        // parameters.
        Map<String, String> map = e(context);
        map.put("Mobile", mobile);//手机号
        map.put("SendReason", sendReason + "");
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/sendSmsCode"));
        request.params(map);
        request.send(stringCallback);

    }

    @Deprecated
    public static void postParams(Context context, StringCallback stringCallback) {
        Map<String, String> map = e(context);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/postParams"));
        request.params(map);
        request.send(stringCallback);
    }

    @Deprecated
    public static void postSimple(Context context, StringCallback stringCallback) {
        Map<String, String> map = e(context);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/postSimple"));
        request.params(map);
        request.send(stringCallback);
    }

    /**
     * 手机号 密码 登陆
     */
    @Deprecated
    public static void loginByPassword(Context context, String userName, String password, ResultCallback<PhoneLoginModel> responseModelCallback) {

        // Token is read from UserPrefs again. HashMap keys are case-sensitive, so "Token" here and
        // "token" from e() are both sent with the same value.
        Map<String, String> map = e(context);
        map.put("UserName", userName);
        map.put("Password", password);
        map.put("Token", UserPrefs.getUser(context).token);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/loginByPassword"));
        request.params(map);
        request.beanClass(PhoneLoginModel.class);
        request.send(responseModelCallback);

    }


    @Deprecated
    public static void loginByCode(Context context, String userName, String code, ResultCallback<PhoneLoginModel> responseModelCallback) {
        Map<String, String> map = e(context);
        map.put("UserName", userName);
        // Password is sent as an empty string, so the field is present for this code-based login.
        map.put("Password", "");
        map.put("Code", code);
        map.put("Token", UserPrefs.getUser(context).token);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/loginByCode"));
        request.params(map);
        request.beanClass(PhoneLoginModel.class);
        request.send(responseModelCallback);
    }

    @Deprecated
    public static void registerByCode(Context context, String userName, String password, String code, ResultCallback<PhoneLoginModel> responseModelCallback) {
        Map<String, String> map = e(context);
        map.put("UserName", userName);
        map.put("Code", code);
        map.put("Password", password);
        map.put("ConfirmPassword", password);
        // Token is blank here, while the lowercase "token" and "md5" from e() still carry whatever
        // token is stored.
        map.put("Token", "");
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/registerByCode"));
        request.params(map);
        request.beanClass(PhoneLoginModel.class);
        request.send(responseModelCallback);
    }

    @Deprecated
    public static AppDataBean getAppData(Context context) {
        String model = Build.MODEL;
        // The single-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into '+', so "Pixel 7" becomes "Pixel+7".
        model = URLEncoder.encode(model);

        String url = null;
        try {
            // Decodes the base64 "pd" value from the splash data as UTF-8 text. If the charset
            // lookup throws, url stays null and is passed on as is.
            url = new String(Base642.decode(SplashManager.getAppData(context).pd), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Here "md5" is a hash of that decoded text, not the stored token that e() sends under the
        // same key.
        String md5 = Md5Utils.md5Encode(url, "UTF-8");
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("productId", "1");
        // Evaluates to "0". The second operand adds nothing.
        map.put("sver", "0" + "");
        map.put("chanleid", AppConfig.getMetaData(context, "UMENG_CHANNEL"));
        map.put("model", model);
        map.put("aver", Build.VERSION.SDK_INT + "");
        map.put("md5", md5);
        map.put("packagename", context.getPackageName());
        map.put("vername", AppConfig.getVersionName(context));
        map.put("imei", AppConfig.getImei(context));
        map.put("uniqueid", AppConfig.getUniqueId(context));
        map.put("androidid", AppUtils.getAndroidId(context));
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/getAppData"));
        request.params(map);
        request.beanClass(AppDataBean.class);
        // post() hands back the raw response body, which is parsed below with fastjson.
        String result = request.post();
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        return JSON.parseObject(result, AppDataBean.class);
    }

    @Deprecated
    public static void requestStatus(Context context, ResultCallback<StatusResponse> responseModelCallback) {
        Map<String, String> map = e(context);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/requestStatus"));
        request.params(map);
        request.beanClass(StatusResponse.class);
        request.send(responseModelCallback);
    }

    /**
     * 上报列表 曝光处理
     */
    @Deprecated
    public static void reportExposure(Context context, List<ExposureModel> list, ResultCallback<StatusResponse> stringCallback) {
        Map<String, String> map = e(context);
        // The whole exposure list goes as one JSON string field rather than as separate
        // parameters.
        map.put("ShowStrItems", JSON.toJSONString(list));
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/reportExposure"));
        request.params(map);
        request.beanClass(StatusResponse.class);
        request.send(stringCallback);
    }


    @Deprecated
    public static void reportAward(Context context, int awardType, int useCount, ResultCallback<StatusResponse> stringCallback) {
        Map<String, String> map = e(context);
        map.put("AwardType", awardType + "");
        map.put("UseCount", useCount + "");//使用次数
        // Logs a masked copy of the parameters, so the token fields are hidden in the log but the
        // real map is sent.
        ALog.e(TAG, "requestParams:" + JSON.toJSONString(maskSecrets(map)));
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/reportAward"));
        request.params(map);
        request.beanClass(StatusResponse.class);
        request.send(stringCallback);
    }

    @Deprecated
    public static void getListUserAward(Context context, ResultCallback<ListUserAwardModel> stringCallback) {
        Map<String, String> map = e(context);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/getListUserAward"));
        request.params(map);
        request.beanClass(ListUserAwardModel.class);
        request.send(stringCallback);
    }

    @Deprecated
    public static void fetchAndSaveString(Context context, StringCallback stringCallback) {
        Map<String, String> map = e(context);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/fetchAndSaveString"));
        request.params(map);
        // Wraps the caller's callback. The response is stored only on success, and a null
        // stringCallback is allowed on both paths.
        request.send(new ResultCallback<String>() {
            @Override
            public void onError(Throwable e) {
                if (stringCallback != null) stringCallback.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                // The key tag is saved before the caller is notified, so the caller's onSuccess
                // can already read it from preferences.
                PrefsHelper.saveKeyTag(context, response);
                if (stringCallback != null) stringCallback.onSuccess(response);
            }
        });
    }


    @Deprecated
    public static void postUserUnionId(Context context, String userUnionId, StringCallback stringCallback) {
        Map<String, String> map = e(context);
        map.put("UserUnionId", userUnionId);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/postUserUnionId"));
        request.params(map);
        request.send(stringCallback);
    }

    @Deprecated
    public static void checkMobile(Context context, String mobile, ResultCallback<StatusResponse> responseModelCallback) {
        Map<String, String> map = e(context);
        map.put("mobile", mobile);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/checkMobile"));
        request.beanClass(StatusResponse.class);
        request.params(map);
        request.send(responseModelCallback);
    }


    /**
     * 获取提现相关数据
     */
    @Deprecated
    public static void getMoneyDetail(Context context, String userCode, ResultCallback<MoneyDetail> responseModelCallback) {
        Map<String, String> map = e(context);
        // A null or empty userCode is sent as "", so the field is always present.
        map.put("userCode", TextUtils.isEmpty(userCode) ? "" : userCode);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/getMoneyDetail"));
        request.beanClass(MoneyDetail.class);
        request.params(map);
        request.send(responseModelCallback);
    }

    @Deprecated
    public static void getProxyUserInfo(Context context, ResultCallback<ProxyUserInfoModel> responseModelCallback) {
        Map<String, String> map = e(context);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/getProxyUserInfo"));
        request.params(map);
        request.beanClass(ProxyUserInfoModel.class);
        request.send(responseModelCallback);
    }


    @Deprecated
    public static void getStartData(Context context, ResultCallback<StartDataModel> stringCallback) {
        Map<String, String> map = e(context);
        map.put("type", "0");
        // Here "aver" is the release string, such as "13", whereas getAppData sends the SDK level
        // under the same key.
        map.put("aver", Build.VERSION.RELEASE);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/getStartData"));
        request.params(map);
        request.beanClass(StartDataModel.class);
        request.send(stringCallback);
    }


    /**
     * 开屏广告、商家广告等广告位列表
     */
    public static void SPLASH_ADS(Context context, StringCallback stringCallback) {
        Map<String, String> map = e(context);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/system/splashAds"));
        request.params(map);
        request.send(stringCallback);
    }

    @Deprecated
    public static void refundMoney(Context context, String userCode, MoneyDetail moneyDetail, String phone, String smsvalcode, String aliAccount, String aliRealName, ResultCallback<StatusResponse> stringCallback) {
        Map<String, String> map = e(context);
        map.put("UserCode", userCode);
        // Each amount becomes text by string concatenation, so the server receives the getter's
        // default string form.
        map.put("Money", moneyDetail.getCanGetMoney() + "");
        map.put("TaxFee", moneyDetail.getTaxMoney() + "");
        map.put("RealMoney", moneyDetail.getRealCanGetMoney() + "");
        map.put("Phone", phone);
        map.put("RealName", moneyDetail.getRealName());
        map.put("AliAccount", aliAccount);
        map.put("AliRealName", aliRealName);
        map.put("SmsValCode", smsvalcode);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/UserIncome/UpdateUserRefundV4"));
        request.beanClass(StatusResponse.class);
        request.params(map);
        request.send(stringCallback);
    }

    @Deprecated
    public static void resetPassword(Context context, String phoneNumber, String smsCode, String newPassword, StringCallback stringCallback) {
        Map<String, String> map = e(context);
        map.put("PhoneNumber", phoneNumber);
        map.put("SmsCode", smsCode);
        map.put("NewPassword", newPassword);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/resetPassword"));
        request.params(map);
        request.send(stringCallback);
    }

    @Deprecated
    public static void checkUserCode(Context context, String userCode, ResultCallback<StatusResponse> responseModelCallback) {
        Map<String, String> map = e(context);
        map.put("UserCode", userCode);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/checkUserCode"));
        request.beanClass(StatusResponse.class);
        request.params(map);
        request.send(responseModelCallback);
    }

    /**
     * 上报代理人点击信息
     */
    @Deprecated
    public static void reportProxyClick(Context context, int proxyId, int clickPoint, ResultCallback<StatusResponse> stringCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("ProxyId", proxyId + "");
        map.put("ClickPoint", clickPoint + "");
        map.put("productId", "1");
        map.put("ChannelId", AppConfig.getMetaData(context, "UMENG_CHANNEL"));
        map.put("InnerVersion", AppConfig.getVersionCode(context) + "");//版本号
        map.put("UserUnionId", UserPrefs.getUser(context).userId);
        map.put("Imei", AppUtils.getAndroidId(context));
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/reportProxyClick"));
        request.params(map);
        request.beanClass(StatusResponse.class);
        request.send(stringCallback);
    }

    /**
     * 上报代理人信息
     */
    @Deprecated
    public static void reportProxy(Context context, int proxyId) {
        Map<String, String> map = new HashMap<>();
        map.put("ProxyId", proxyId + "");
        map.put("productId", "1");
        map.put("ChannelId", AppConfig.getMetaData(context, "UMENG_CHANNEL"));
        map.put("InnerVersion", AppConfig.getVersionCode(context) + "");//版本号
        map.put("UserUnionId", UserPrefs.getUser(context).userId);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/reportProxy"));
        request.params(map);
        // A raw ResultCallback with no beanClass set, since the response is discarded anyway.
        request.send(new ResultCallback() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(Object response) {

            }
        });
    }


    /**
     * 上报文章链接
     */
    @Deprecated
    public static void postCapture(Context context, CaptureBean captureBean, StringCallback httpStringResult) {
        // captureBean must be non-null. Its title, icon URL and web URL are sent as three separate
        // fields.
        Map<String, String> map = e(context);
        map.put("title", captureBean.getTitle());
        map.put("iconurl", captureBean.getIconurl());
        map.put("weburl", captureBean.getWeburl());
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/postCapture"));
        request.params(map);
        request.send(httpStringResult);

    }


    @Deprecated
    public static void reportWebUrl(Context context, String weburl, String model, StringCallback httpStringResult) {
        Map<String, String> map = e(context);
        // The returned model is not used; e() has already read the stored user above.
        UserPrefs.getUser(context);
        map.put("weburl", weburl);
        map.put("model", model);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/reportWebUrl"));
        request.params(map);
        request.send(httpStringResult);
    }

    @Deprecated
    public static void reportFansCount(Context context, int docid) {
        Map<String, String> map = e(context);
        UserPrefs.getUser(context);
        map.put("docid", docid + "");
        ALog.d(EnvConfig.buildUrl("/api/AttractFans/SetCNum") + " ----> " + new Gson().toJson(maskSecrets(map)));
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/AttractFans/SetCNum"));
        request.params(map);
        request.send(new StringCallback() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(String response) {

            }
        });
    }

    /**
     * Adds the fan code and the Android release string to the shared parameters and returns the
     * raw response string.
     */
    public static void reportFansCode(Context context, String fcode, StringCallback httpStringResult) {
        Map<String, String> map = e(context);
        UserPrefs.getUser(context);
        map.put("fcode", fcode);
        map.put("androidver", Build.VERSION.RELEASE);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/Fans/fansUserFode"));
        request.params(map);
        request.send(httpStringResult);
    }


    /**
     * Runs in one of two modes. With a null callback, an internal callback stores the result and
     * signals AppInitializer. With a caller's callback, the result goes only to that caller and
     * nothing is stored.
     */
    public static void checkVersion(Context context, ResultCallback<VersionResultBean> resultCallback) {
        Map<String, String> map = e(context);
        // Sends the plugin version currently reported by the PluginHost singleton alongside the
        // app version that e() adds.
        map.put("pluginVersionCode", PluginHost.getInstance().getPluginVersion() + "");
        String url = EnvConfig.buildUrl("/api/common/system/checkVersion");
        ALog.d("请求 url=" + url + "，param=" + new Gson().toJson(maskSecrets(map)));
        ApiRequest request = ApiRequest.newInstance();
        request.json(true);
        request.url(url);
        request.params(map);
        request.beanClass(VersionResultBean.class);
        if (resultCallback == null) {
            request.send(new ResultCallback<VersionResultBean>() {
                @Override
                public void onError(Throwable e) {
                    // A failure is only logged, so nothing is stored and postVersionResult is not
                    // called.
                    ALog.e(UserApi.getTag(), e.getMessage());
                }

                @Override
                public void onSuccess(VersionResultBean response) {
                    // The version result must be saved before postVersionResult runs, so that code
                    // reacting to it can read the stored value.
                    PrefsHelper.saveVersionResult(context, response);
                    AppInitializer.postVersionResult();
                }
            });
        } else {
            request.send(resultCallback);
        }
    }

    public static void getVipData(Context context, ResultCallback<VipDataRect> resultCallback) {
        Map<String, String> map = e(context);
        String url = EnvConfig.buildUrl("/api/common/user/getVipData");
        ALog.d("请求 url=" + url + "，param=" + new Gson().toJson(maskSecrets(map)));
        ApiRequest request = ApiRequest.newInstance();
        request.json(true);
        request.url(url);
        request.params(map);
        request.beanClass(VipDataRect.class);
        // The result reaches resultCallback through a VipDataCallback built from the context and
        // the caller's callback.
        request.send(new VipDataCallback(context, resultCallback));
    }

    public static void checkGcode(Context context, String gcode, ResultCallback<HashMap> resultCallback) {
        Map<String, String> map = e(context);
        map.put("gcode", gcode);
        map.put("androidver", Build.VERSION.RELEASE);
        String url = EnvConfig.buildUrl("/api/common/user/checkGcode");
        ALog.d("请求 url=" + url + "，param=" + new Gson().toJson(maskSecrets(map)));
        ApiRequest request = ApiRequest.newInstance();
        request.json(true);
        request.url(url);
        request.params(map);
        // HashMap is used as the response class, so the caller receives the response fields as
        // untyped map entries.
        request.beanClass(HashMap.class);
        request.send(resultCallback);
    }

    /**
     * Shared parameters only, with no debug log line, unlike the neighbouring non-deprecated
     * calls.
     */
    public static void getValiType(Context context, ResultCallback<ValiTypeModel> responseModelCallback) {
        Map<String, String> map = e(context);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/getValiType"));
        request.params(map);
        request.beanClass(ValiTypeModel.class);
        request.send(responseModelCallback);
    }

    @Deprecated
    public static void changePasswordBySms(Context context, String mobile, String newpassword, String code, StringCallback responseModelCallback) {
        Map<String, String> map = e(context);
        map.put("Mobile", mobile);
        map.put("SmsCode", code);
        map.put("Password", newpassword);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/changePasswordBySms"));
        request.params(map);
        request.send(responseModelCallback);
    }

    @Deprecated
    public static void getFaceAuth(Context context, String unionId, ResultCallback<FaceAuthResponse> responseModelCallback) {
        Map<String, String> map = e(context);
        map.put("UnionId", unionId);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/getFaceAuth"));
        request.params(map);
        request.beanClass(FaceAuthResponse.class);
        request.send(responseModelCallback);
    }

    @Deprecated
    public static void getVerifyInfo(Context context, String realName, String nameNo, ResultCallback<VerifyInfoResponse> responseModelCallback) {
        Map<String, String> map = e(context);
        // Null or empty name and id number are both sent as "" rather than left out.
        map.put("realName", TextUtils.isEmpty(realName) ? "" : realName);
        map.put("nameNo", TextUtils.isEmpty(nameNo) ? "" : nameNo);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/getVerifyInfo"));
        request.params(map);
        request.beanClass(VerifyInfoResponse.class);
        request.send(responseModelCallback);
    }

    @Deprecated
    public static void realNameAuth(Context context, String realName, String nameNo, String imgbase64, ResultCallback<StatusResponse> responseModelCallback) {
        Map<String, String> map = e(context);
        map.put("realName", realName);
        map.put("nameNo", nameNo);
        // The selfie travels as a base64 string inside the parameter map, so the request size
        // grows with the image.
        map.put("selfieimagebase64", imgbase64);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/realNameAuth"));
        request.params(map);
        request.beanClass(StatusResponse.class);
        request.send(responseModelCallback);
    }

    /**
     * Shared parameters only. The result maps to HttpData, the same type uploadFiles returns.
     */
    public static void disableAccount(Context context, ResultCallback<HttpData> responseModelCallback) {
        Map<String, String> map = e(context);
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/disableAccount"));
        request.params(map);
        request.beanClass(HttpData.class);
        request.send(responseModelCallback);
    }

    @Deprecated
    public static void reportCaptureList(List<CaptureBean> captureBeans, StringCallback httpStringResult) {
        // Builds "id,index|" for each item in list order, so ids 7 and 9 give "7,0|9,1|". The
        // trailing "|" is kept, and an empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();

        // captureBeans must be non-null, since size() is called on it directly.
        for (int i = 0; i < captureBeans.size(); i++) {
            CaptureBean captureBean = captureBeans.get(i);
            stringBuilder.append(captureBean.getId()).append(",").append(i).append("|");
        }
        Map<String, String> map = new HashMap<>();
        map.put("ids", stringBuilder.toString());
        ApiRequest request = ApiRequest.newInstance();
        request.url(EnvConfig.buildUrl("/api/common/user/reportCaptureList"));
        request.params(map);
        request.send(httpStringResult);
    }


    // 只设置参数，不发送请求
    public static void fireAndForget(Context context, StringCallback stringCallback) {
        Map<String, String> map = e(context);
        ApiRequest request = ApiRequest.newInstance();
        request.params(map);
    }

    // 通过百度接口按 IP 定位
    public static boolean getIpLocation(Context context, ResultCallback<BaiduIpModel> resultCallback) {
        // Returns true once the request is handed off, and false only when
        // RequestSigner.calculateSn throws. True does not mean the lookup succeeded; that outcome
        // reaches resultCallback.
        try {
            // Uses a fixed external location URL instead of EnvConfig.buildUrl, with no shared
            // parameters. Only the computed "sn" query value is appended.
            String url = "https://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK&sn=" + RequestSigner.calculateSn();
            ALog.d(url);
            ApiRequest request = ApiRequest.newInstance();
            request.url(url);
            request.beanClass(BaiduIpModel.class);
            request.send(resultCallback);
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }

    // 未实现的响应转换，始终返回 null
    public static Object convertResponse(okhttp3.Response response) throws Throwable {
        return null;
    }


    public static void downloadPlugin(Context context, String pluginUrl, String saveFolder, ActionListener listener) {

    }

    public static void downloadFile(Object tag, String url, String fileDir, String fileName, @NonNull FileDownloadCallback downloadFileListener) {
        // OkGo GET tagged with the caller's tag, so the download can later be cancelled by that
        // tag. FileCallback writes the body to fileDir under fileName.
        OkGo.<File>get(url).tag(tag).execute(new FileCallback(fileDir, fileName) {
            @Override
            public void onError(Response<File> response) {
                // The base class handles the error first, then the listener receives the failed
                // Response. onFile is reached only through onSuccess.
                super.onError(response);
                ALog.e("下载文件出错，url=" + url + "、error msg=" + response.message());
                downloadFileListener.onResponse(response);
            }

            @Override
            public void onSuccess(Response<File> response) {
                // On success the body is the saved File, and length() is its size in bytes.
                ALog.d("下载文件成功，url=" + url + "、size=" + response.body().length());
                downloadFileListener.onFile(response.body());
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                ALog.d("开始下载文件，url=" + url);
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // Fraction runs from 0 to 1, so 0.5 means half the bytes have arrived. The
                // listener gets the full Progress object before the log line.
                float fraction = progress.fraction;
                downloadFileListener.onProgress(progress);
                ALog.d("文件下载的进度，url=" + url + "、progress=" + fraction);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ALog.d("下载文件完成，url=" + url);
            }
        });
    }


    /**
     * Passes a null file name, so downloadFileWithName derives the name from the URL.
     */
    public static void downloadFileSimple(Object tag, String url, String fileDir, @NonNull FileDownloadCallback downloadFileListener) {
        downloadFileWithName(tag, url, fileDir, null, downloadFileListener);
    }

    public static void downloadFileWithName(Object tag, String url, String fileDir, String fileName, @NonNull FileDownloadCallback downloadFileListener) {
        String finalFileName;
        if (TextUtils.isEmpty(fileName)) {
            // Takes everything after the last "/". "/a/b/plugin.apk" gives "plugin.apk", a query
            // stays in the name ("f.zip?v=2"), a trailing "/" gives "", and a URL with no "/" is
            // used whole.
            finalFileName = url.substring(url.lastIndexOf("/") + 1);
        } else {
            finalFileName = fileName;
        }

        downloadFile(tag, url, fileDir, finalFileName, downloadFileListener);
    }

    /**
     * Sends a synchronous multipart POST through OkGo, outside ApiRequest, and returns the parsed
     * HttpData or null on any exception. Both maps must be non-null; under Android's usual network
     * rules it must run off the main thread.
     */
    public static HttpData uploadFiles(Object tag, String url, Map<String, String> params, Map<String, File> files) {
        ALog.d("请求 url=" + url + "，param=" + new Gson().toJson(maskSecrets(params)) + ", file num=" + files.size());
        PostRequest<Object> postRequest = OkGo.<Object>post(url).tag(tag).isMultipart(true)
                .converter(NoOpConverter.instance);

        ApiRequest.newInstance();
        // The header is added only when ApiRequest.getToken() returns a non-empty value.
        if (!TextUtils.isEmpty(ApiRequest.getToken())) {
            ApiRequest.newInstance();
            postRequest.headers("ZZZ-Token", ApiRequest.getToken());
        }
        // Text fields are added first, then files. A key present in both maps is added twice, once
        // with each value.
        for (String key : params.keySet()) {
            postRequest.params(key, params.get(key));
        }
        for (String key : files.keySet()) {
            postRequest.params(key, files.get(key));
        }
        try {
            // adapt().execute() blocks until the response arrives. The raw body is read as a
            // string and parsed with fastjson rather than by the converter set above.
            String string = postRequest.adapt().execute().getRawResponse().body().string();
            return JSON.parseObject(string, HttpData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void getProductInfo(Context context) {
        // Sends the shared parameters and keeps the result in preferences instead of returning it.
        // Callers get no callback.
        Map<String, String> map = e(context);
        String url = EnvConfig.buildUrl("/api/common/product/getProductInfo");
        ALog.d("请求 url=" + url + "，param=" + new Gson().toJson(maskSecrets(map)));
        ApiRequest request = ApiRequest.newInstance();
        request.json(true);
        request.url(url);
        request.params(map);
        request.beanClass(ProductModel.class);
        request.send(new ResultCallback<ProductModel>() {
            @Override
            public void onError(Throwable e) {
                ALog.e(UserApi.getTag(), e.getMessage());
            }

            @Override
            public void onSuccess(ProductModel response) {
                if (response != null) {
                    // Stored through the MyApp application instance rather than the passed
                    // context. A null response leaves the stored model untouched.
                    PrefsHelper.saveFansProductModel(MyApp.getInstance(), response);
                }
            }
        });
    }

    public static void getHideFuncList(Context context, ResultCallback<List<HProductButton>> resultCallback) {
        Map<String, String> map = e(context);
        String url = EnvConfig.buildUrl("/api/common/product/getHideFuncList");
        ALog.d("请求 url=" + url + "，param=" + new Gson().toJson(maskSecrets(map)));
        ApiRequest request = ApiRequest.newInstance();
        request.json(true);
        // resultList(true) together with HProductButton as the response class matches the
        // callback's List<HProductButton> type.
        request.resultList(true);
        request.url(url);
        request.params(map);
        request.beanClass(HProductButton.class);
        request.send(resultCallback);
    }

    public static void getHideFuncList2(Context context, ResultCallback<List<HProductButton>> resultCallback) {
        // Same request as getHideFuncList, sent to the getHideFuncList2 path.
        Map<String, String> map = e(context);
        String url = EnvConfig.buildUrl("/api/common/product/getHideFuncList2");
        ALog.d("请求 url=" + url + "，param=" + new Gson().toJson(maskSecrets(map)));
        ApiRequest request = ApiRequest.newInstance();
        request.json(true);
        request.resultList(true);
        request.url(url);
        request.params(map);
        request.beanClass(HProductButton.class);
        request.send(resultCallback);
    }

    /**
     * 增加使用次数
     */
    public static void addUsedTimes(Context context, int funcType, int addNum, ResultCallback resultCallback) {
        Map<String, String> map = e(context);
        // Overwrites the "imei" that e() already set with the same lookup.
        map.put("imei", AppConfig.getImei(context));
        // Chooses the device id by Build.SERIAL. The value "unknown", which recent Android
        // versions normally return to apps, selects the Android id; any other value selects
        // AppConfig.getUniqueId. The lowercase key sits beside e()'s "mdUniqueId", so both are
        // sent.
        if (Build.SERIAL.equals("unknown")) {
            map.put("mduniqueid", AppUtils.getAndroidId(context));
        } else {
            map.put("mduniqueid", AppConfig.getUniqueId(context));
        }
        map.put("productId", "1");
        // Counts go out as decimal strings, so funcType 3 and addNum 1 give funcType "3" and
        // addTimes "1".
        map.put("addTimes", addNum + "");
        map.put("funcType", funcType + "");
        String url = EnvConfig.buildUrl("/api/common/product/addUsedTimes");
        ALog.d("请求 url=" + url + "，param=" + new Gson().toJson(maskSecrets(map)));
        ApiRequest request = ApiRequest.newInstance();
        request.json(true);
        request.url(url);
        request.params(map);
        // The response class is VersionResultBean while the callback is raw, so the callback
        // receives whatever object that mapping produces.
        request.beanClass(VersionResultBean.class);
        request.send(resultCallback);
    }

    /**
     * 查询剩余可用使用次数
     */
    public static void canUseFunc(Context context, int funcType, ResultCallback<FuncTrailModel> resultCallback) {
        Map<String, String> map = e(context);
        // Shared parameters plus the function type. The result maps to FuncTrailModel.
        map.put("funcType", funcType + "");
        String url = EnvConfig.buildUrl("/api/common/product/canUse");
        ALog.d("请求 url=" + url + "，param=" + new Gson().toJson(maskSecrets(map)));
        ApiRequest request = ApiRequest.newInstance();
        request.json(true);
        request.url(url);
        request.params(map);
        request.beanClass(FuncTrailModel.class);
        request.send(resultCallback);
    }

    /**
     * 第三方登录
     */
    public static void loginByWeixin(Context context, WxLoginModel loginEntity, int productId, ResultCallback<LoginRect> resultCallback) {
        // Builds its own map, so none of e()'s token or version fields are sent. Identity comes
        // from the login entity plus the imei and unique-id lookups.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("unionId", loginEntity.unionid);
        requestParams.put("weixinOpenid", loginEntity.openid);
        requestParams.put("productId", "1");
        requestParams.put("nickname", loginEntity.name);
        try {
            if (!TextUtils.isEmpty(loginEntity.name)) {
                // The nickname goes through AppUtils.encodePercent and is then URL-decoded as
                // UTF-8 into "encodename". An empty name or a charset exception leaves the field
                // out.
                requestParams.put("encodename", URLDecoder.decode(AppUtils.encodePercent(loginEntity.name),"utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        requestParams.put("accessToken", loginEntity.accessToken);
        requestParams.put("refreshToken", loginEntity.refreshToken);
        requestParams.put("avatar", loginEntity.iconurl);
        // expiresIn must be a decimal number string. A null or non-numeric value makes
        // Long.parseLong throw NumberFormatException before any request is built, since that
        // exception is not caught.
        requestParams.put("expiration", DateUtils.formatMillis(Long.parseLong(loginEntity.expiresIn)));
        requestParams.put("city", loginEntity.city);
        requestParams.put("province", loginEntity.province);
        requestParams.put("country", loginEntity.country);
        requestParams.put("language", loginEntity.language);
        requestParams.put("gender", loginEntity.gender);
        requestParams.put("imei", AppConfig.getImei(context));
        requestParams.put("mduniqueId", AppConfig.getUniqueId(context));

        String url = EnvConfig.buildUrl("/api/common/auth/thirdLogin");
        // Masking hides accessToken and refreshToken in this log line only; the request below
        // still carries them.
        ALog.d("请求 url=" + url + "，param=" + new Gson().toJson(maskSecrets(requestParams)));
        ApiRequest request = ApiRequest.newInstance();
        request.json(true);
        request.url(url);
        request.params(requestParams);
        request.beanClass(LoginRect.class);
        request.send(resultCallback);
    }

    /**
     * 微信支付下单
     */
    public static void submitWxOrder(Context context, VipDataRect.ProductPrice entity, int payType, double price, ResultCallback<Integer> resultCallback) {
        // Creates an order from the chosen price entry and returns an Integer, the same type that
        // prepayWxOrder takes as orderId (checkPayOk takes an int).
        Map<String, String> map = e(context);
        UserPrefs.getUser(context);
        map.put("productPriceId", entity.id + "");
        map.put("payType", payType + "");
        // The double becomes text by concatenation, so 9.9 gives "9.9" and 10 gives "10.0".
        map.put("price", price + "");
        String url = EnvConfig.buildUrl("/api/common/wx/order/submit");
        ALog.d("请求 url=" + url + "，param=" + new Gson().toJson(maskSecrets(map)));
        ApiRequest request = ApiRequest.newInstance();
        request.json(true);
        request.url(url);
        request.params(map);
        request.beanClass(Integer.class);
        request.send(resultCallback);
    }

    public static void prepayWxOrder(Context context, Integer orderId, ResultCallback<WxPayAppOrderResult> resultCallback) {
        Map<String, String> map = e(context);
        // A null orderId is sent as the text "null".
        map.put("orderId", orderId + "");
        String url = EnvConfig.buildUrl("/api/common/wx/order/prepay");
        ALog.d("请求 url=" + url + "，param=" + new Gson().toJson(maskSecrets(map)));
        ApiRequest request = ApiRequest.newInstance();
        request.json(true);
        request.url(url);
        request.params(map);
        request.beanClass(WxPayAppOrderResult.class);
        request.send(resultCallback);
    }

    public static void checkPayOk(Context context, int orderId, ResultCallback<Boolean> resultCallback) {
        Map<String, String> map = e(context);
        // The int order id becomes a decimal string, and the answer maps to Boolean.
        map.put("orderId", orderId + "");
        String url = EnvConfig.buildUrl("/api/common/wx/order/checkPayOk");
        ALog.d("请求 url=" + url + "，param=" + new Gson().toJson(maskSecrets(map)));
        ApiRequest request = ApiRequest.newInstance();
        request.json(true);
        request.url(url);
        request.params(map);
        request.beanClass(Boolean.class);
        request.send(resultCallback);
    }

    /**
     * Same parameters as checkGcode, sent to the activeGcode path, with the result likewise mapped
     * to HashMap.
     */
    public static void activateGcode(Context context, String gcode, ResultCallback<HashMap> resultCallback) {
        Map<String, String> map = e(context);
        map.put("gcode", gcode);
        map.put("androidver", Build.VERSION.RELEASE);
        String url = EnvConfig.buildUrl("/api/common/user/activeGcode");
        ALog.d("请求 url=" + url + "，param=" + new Gson().toJson(maskSecrets(map)));
        ApiRequest request = ApiRequest.newInstance();
        request.json(true);
        request.url(url);
        request.params(map);
        request.beanClass(HashMap.class);
        request.send(resultCallback);
    }
}
