package app.splash;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnetia.wsapp.model.AppDataBean;

import app.util.PrefsHelper;

/**
 * The start-up app data last received from the server, kept as JSON in the toolbox prefs under
 * "app_data". Without stored data an empty record is returned (pd = "").
 */
public class SplashManager {

    private static final String APP_DATA_KEY = "app_data";

    public static AppDataBean getAppData(Context context) {
        AppDataBean bean = null;
        String json = PrefsHelper.getToolboxString(context, APP_DATA_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = JSON.parseObject(json, AppDataBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bean == null) {
            bean = new AppDataBean();
        }
        if (bean.pd == null) {
            bean.pd = "";
        }
        return bean;
    }
}
