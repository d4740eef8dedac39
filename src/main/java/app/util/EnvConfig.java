package app.util;

import android.content.Context;

import com.belnetia.wsapp.app.MyApp;

/**
 * 服务端运行环境：1 测试环境，3 正式环境（TestActivity 切换，保存在 PrefsHelper 的 WebRuntime 中）。
 * 接口地址 = 基础地址 + path；基础地址读系统属性 "wsapp.server"，未设置时为本机回环地址。
 */
public class EnvConfig {

    public static final int ENV_TEST = 1;
    public static final int ENV_PRODUCTION = 3;

    public static final String SERVER_PROPERTY = "wsapp.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    public static int envType = loadEnvType();

    private static int loadEnvType() {
        Context context = MyApp.getInstance();
        int saved = context == null ? -1 : PrefsHelper.getWebRuntimeEnv(context);
        // 未设置过时按正式环境
        return saved == -1 ? ENV_PRODUCTION : saved;
    }

    public static String getBaseUrl() {
        String base = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public static String buildUrl(String path) {
        return getBaseUrl() + path;
    }

    public static void setEnvironment(boolean isProduction) {
        envType = isProduction ? ENV_PRODUCTION : ENV_TEST;
        Context context = MyApp.getInstance();
        if (context != null) {
            PrefsHelper.setEnvWebRuntime(context, envType);
        }
    }

    public static String describeEnv() {
        return (envType == ENV_TEST ? "测试环境" : "正式环境") + " " + getBaseUrl();
    }
}
