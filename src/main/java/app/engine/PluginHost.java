package app.engine;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.face.IHost;
import com.belnetia.pluginbase.face.IPlugin;
import com.belnetia.pluginbase.face.MessageBody;
import com.belnetia.pluginbase.functions.PluginBaseApp;
import com.belnetia.pluginbase.model.FrequentlyModel;
import com.belnetia.wsapp.functions.FuncAccessibilityService1;

import app.config2.PluginPaths;
import app.events.MessageBus;
import app.plugin.host.permission.PermissionManager;
import app.ui.floatwindow.FloatWindowManager;
import app.util.AccessibilityUtils;
import app.util.PrefsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dalvik.system.DexClassLoader;

/**
 * 插件宿主：安装、加载下载的插件，并作为 IHost 提供给插件（悬浮窗、运行状态、前后台、消息）。
 * The plugin file is copied into PluginPaths' jar folder and loaded through a parent-first
 * DexClassLoader, so the host's com.belnetia.pluginbase classes are shared with the plugin.
 */
public class PluginHost implements IHost {
    private static final String TAG = "PluginHost";
    // 插件入口类，插件需提供无参构造
    public static final String PLUGIN_ENTRY_CLASS = "com.belnetia.plugin.PluginImpl";
    private static final String KEY_PLUGIN_VERSION = "Plugin_Version_Code";

    private static volatile PluginHost instance;

    private IPlugin plugin;
    private String loadedPath;
    private long loadedLength;
    private boolean ready;

    public static PluginHost getInstance() {
        if (instance == null) {
            synchronized (PluginHost.class) {
                if (instance == null) {
                    instance = new PluginHost();
                }
            }
        }
        return instance;
    }

    private static Context getContext() {
        return PluginBaseApp.App_Context;
    }

    public IPlugin getPlugin() {
        return plugin;
    }

    public int getPluginVersion() {
        Context context = getContext();
        if (context == null) {
            return PluginBaseApp.Plugin_Version_Code;
        }
        return PrefsHelper.getAppInt(context, KEY_PLUGIN_VERSION, PluginBaseApp.Plugin_Version_Code);
    }

    /**
     * Copies the downloaded file into the plugin folder (read-only, as Android 14 requires for
     * loaded dex files), records its path, version and size, and loads it.
     */
    public void installPlugin(int pluginCode, File file) {
        Context context = getContext();
        if (context == null || file == null || !file.exists()) {
            ALog.e(TAG, "installPlugin: no file");
            return;
        }
        File jarDir = PluginPaths.getJarDir(context);
        File target = new File(jarDir, pluginCode + "_" + file.getName());
        try {
            copyFile(file, target);
        } catch (IOException e) {
            ALog.e(TAG, e);
            return;
        }
        target.setReadOnly();
        // 删除旧版本插件文件
        File[] old = jarDir.listFiles();
        if (old != null) {
            for (File f : old) {
                if (!f.equals(target) && !f.getAbsolutePath().equals(loadedPath)) {
                    f.delete();
                }
            }
        }
        PrefsHelper.savePluginPath(context, target.getAbsolutePath());
        PrefsHelper.putAppInt(context, KEY_PLUGIN_VERSION, pluginCode);
        PluginBaseApp.setPluginVersionCode(pluginCode);
        PluginBaseApp.setPluginLength(target.length());
        ALog.d(TAG, "installPlugin: code=" + pluginCode + ", path=" + target.getAbsolutePath());
        loadPlugin(true);
    }

    private static void copyFile(File src, File dst) throws IOException {
        File tmp = new File(dst.getParentFile(), dst.getName() + ".tmp");
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        if (dst.exists()) {
            dst.delete();
        }
        if (!tmp.renameTo(dst)) {
            tmp.delete();
            throw new IOException("rename failed: " + dst);
        }
    }

    public void setOriginType(Context ctx, int type) {
        if (plugin != null) {
            plugin.setOriginType(ctx, type);
        }
    }

    //region IHost 消息

    @Override
    public void onNext(int param) {
        onNext(new MessageBody(param));
    }

    @Override
    public void onNext(int param, int funcType) {
        onNext(new MessageBody(param, funcType));
    }

    @Override
    public void onNext(int what, Object content) {
        MessageBody body = new MessageBody(what);
        body.content = content;
        onNext(body);
    }

    @Override
    public void onNext(MessageBody body) {
        MessageBus.getInstance().post(body);
    }
    //endregion

    //region IHost 状态

    @Override
    public void setRunState(boolean run) {
        FunctionHelper.get().setRunState(run);
    }

    @Override
    public boolean isRun() {
        return FunctionHelper.get().isRunning();
    }

    @Override
    public boolean isInitialized() {
        return plugin != null;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * True when the installed plugin file is not the one loaded (another path or size).
     */
    @Override
    public boolean pluginChanged() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        String path = PrefsHelper.getPluginPath(context);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return !TextUtils.equals(path, loadedPath) || new File(path).length() != loadedLength;
    }

    @Override
    public FrequentlyModel getFrequentlyModel(int funcType) {
        FrequentlyModel model = new FrequentlyModel();
        model.type = model.getServerTypeByFuncType(funcType);
        return model;
    }

    /**
     * Loads the installed plugin unless the same file is already loaded. A running function keeps
     * the plugin it started with. isRun becomes the ready flag.
     */
    @Override
    public void loadPlugin(boolean isRun) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (plugin != null && (!pluginChanged() || FunctionHelper.get().isRunning())) {
            ready = isRun;
            return;
        }
        String path = PrefsHelper.getPluginPath(context);
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file == null || !file.exists()) {
            ALog.w(TAG, "loadPlugin: plugin not installed");
            return;
        }
        try {
            if (file.canWrite()) {
                file.setReadOnly();
            }
            DexClassLoader loader = PluginPaths.createDexClassLoader(context, path);
            Class<?> entry = loader.loadClass(PLUGIN_ENTRY_CLASS);
            IPlugin loaded = (IPlugin) entry.newInstance();
            loaded.init((Application) context.getApplicationContext(), getVersionName(context), false, this);
            plugin = loaded;
            loadedPath = path;
            loadedLength = file.length();
            ready = isRun;
            PluginBaseApp.setPluginVersionCode(PrefsHelper.getAppInt(context, KEY_PLUGIN_VERSION, loaded.getVersionCode()));
            PluginBaseApp.setPluginLength(loadedLength);
            ALog.d(TAG, "loadPlugin: version=" + loaded.getVersionCode());
        } catch (Exception | LinkageError e) {
            ALog.e(TAG, "loadPlugin failed: " + e);
        }
    }

    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // 无障碍服务已开启且已连接
    @Override
    public boolean checkServiceAlive(Context ctx) {
        return AccessibilityUtils.isAccessibilityServiceEnabled(ctx, FuncAccessibilityService1.class)
                && FuncAccessibilityService1.isConnected();
    }

    // 悬浮窗权限及无障碍权限
    @Override
    public boolean checkFWP(Context ctx) {
        return PermissionManager.isFwpEnabled(ctx)
                && AccessibilityUtils.isAccessibilityServiceEnabled(ctx, FuncAccessibilityService1.class);
    }

    @Override
    public boolean isForeground() {
        return FunctionHelper.isForeground2();
    }

    @Override
    public boolean isBackground() {
        return !FunctionHelper.isForeground2();
    }

    @Override
    public void moveToFront() {
        FunctionHelper.get().moveToFront();
    }

    @Override
    public void moveToBackground() {
        FunctionHelper.get().moveToBackground();
    }

    @Override
    public void setStateFlag(boolean aResult) {
        ready = aResult;
    }
    //endregion

    //region IHost 悬浮窗

    @Override
    public void removeAllFloatWindows() {
        FloatWindowManager.removeAllWindows();
    }

    @Override
    public void clearItemSelectRect() {
        FloatWindowManager.refreshRestWindow();
    }

    @Override
    public void createStopCheckWindow(Context ctx, int funcType) {
        FloatWindowManager.showStopCheckWindow(ctx, funcType);
    }

    @Override
    public void createToastWindow(Context ctx, String text) {
        FloatWindowManager.showToast(ctx, text);
    }

    @Override
    public void createCircleMenuWindow(Context ctx, int funcType) {
        FloatWindowManager.showCircleMenu(ctx, funcType);
    }

    @Override
    public void createControlWindow(Context ctx, int funcType, boolean isRun) {
        FloatWindowManager.showControlWindow(ctx, funcType, isRun);
    }

    /**
     * The rest window hands its two ints to IPlugin.restViewInitView/restViewClick as
     * (recycleNum, total), so the finished count goes first.
     */
    @Override
    public void createRestWindow(Context ctx, int totalCount, int finishedCount, String content) {
        FloatWindowManager.showRestWindow(ctx, finishedCount, totalCount, content);
    }

    @Override
    public void createContinueWindow(Context ctx, int funcType, int totalCount) {
        FloatWindowManager.showContinueWindow(ctx, funcType, totalCount);
    }

    @Override
    public void createResultWindow(Context ctx, int funcType, String msg) {
        FloatWindowManager.showResultWindow(ctx, funcType, msg);
    }

    @Override
    public void createFloatTipWindow(Context ctx, RectF rectF) {
        FloatWindowManager.showFloatTip(ctx, rectF);
    }

    @Override
    public void createFrequentlyWindow(Context ctx, int funcType, String title, String content) {
        FloatWindowManager.showFrequentlyWindow(ctx, funcType, title, content);
    }

    @Override
    public void createProgressWindow(Context ctx, int funcType) {
        FloatWindowManager.showProgressWindow(ctx, funcType);
    }

    @Override
    public void createScanResultWindow(Context ctx, Bundle bundle) {
        FloatWindowManager.showScanResult(ctx, bundle);
    }

    @Override
    public void createMarkResultWindow(Context ctx, Bundle bundle) {
        FloatWindowManager.showMarkResult(ctx, bundle);
    }

    @Override
    public void removeContinueWindow() {
        FloatWindowManager.removeContinueWindow();
    }

    @Override
    public void removeControlWindow() {
        FloatWindowManager.removeControlWindow();
    }

    @Override
    public void removeRestWindow() {
        FloatWindowManager.removeRestWindow();
    }

    @Override
    public void removeFrequentlyWindow() {
        FloatWindowManager.removeFrequentlyWindow();
    }

    @Override
    public void removeCheckStopWindow() {
        FloatWindowManager.removeStopCheckWindow();
    }

    @Override
    public void setRestSelectedView(Context ctx, Rect rect) {
        FloatWindowManager.updateRestSelectRect(ctx, rect);
    }
    //endregion
}
