package app.engine;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.face.IBaseFunction;
import com.belnetia.pluginbase.face.IPlugin;
import com.belnetia.pluginbase.face.IPopResult;
import com.belnetia.pluginbase.face.MessageBody;
import com.belnetia.pluginbase.functions.ForegroundCallbacks;
import com.belnetia.pluginbase.functions.IFunctionManager;
import com.belnetia.pluginbase.model.BaseParamModel;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.pluginbase.util.ConstantUtils;
import com.belnetia.wsapp.functions.FuncAccessibilityService1;
import com.belnetia.wsapp.functions.FunctionCallbacks;

import app.events.MessageBus;
import app.plugin.host.permission.PermissionManager;
import app.ui.floatwindow.FloatWindowManager;
import app.util.AccessibilityUtils;
import app.util.PrefsHelper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能管理：界面调用的入口（权限检测、参数交给插件），以及无障碍服务驱动插件功能时的运行状态。
 * The accessibility service calls the IFunctionManager methods; results reach the top
 * FunctionCallbacks pushed by the screens.
 */
public class FunctionHelper implements IFunctionManager, MessageBus.Subscriber {
    private static final String TAG = "FunctionHelper";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private static final FunctionHelper instance = new FunctionHelper();

    private ForegroundCallbacks foregroundCallbacks;
    private final Deque<FunctionCallbacks> callbacksStack = new ArrayDeque<>();

    private boolean started;
    private boolean running;
    private boolean monitoring;
    private int funcType;
    private IBaseFunction handler;
    // 每个功能最近一次上报的进度位置
    private final Map<Integer, Integer> progressMap = new HashMap<>();

    public static FunctionHelper get() {
        return instance;
    }

    //region 界面调用

    /**
     * Called once from DexInit at application start.
     */
    public static void init(Application app, String configInfo, boolean isDebug) {
        ALog.debug(isDebug);
        instance.foregroundCallbacks = ForegroundCallbacks.init(app);
        instance.foregroundCallbacks.setFrontAndBackgroundListener(instance);
        MessageBus.getInstance().register(instance);
    }

    /**
     * A screen pushes itself when created and pushes null when destroyed, which drops the top.
     */
    public static void pushCallbacks(FunctionCallbacks callbacks) {
        synchronized (instance.callbacksStack) {
            if (callbacks != null) {
                instance.callbacksStack.push(callbacks);
            } else if (!instance.callbacksStack.isEmpty()) {
                instance.callbacksStack.pop();
            }
        }
    }

    static FunctionCallbacks getCallbacks() {
        synchronized (instance.callbacksStack) {
            return instance.callbacksStack.peek();
        }
    }

    /**
     * Checks the overlay permission and the accessibility service, then shows the control window
     * and opens WeChat. False when the function cannot start now.
     */
    public static boolean startFunction(Activity activity, int funcType) {
        PluginHost host = PluginHost.getInstance();
        if (host.getPlugin() == null) {
            host.loadPlugin(true);
        }
        // The starting screen answers, so FixPermissionActivity's result comes back to it.
        FunctionCallbacks callbacks = activity instanceof FunctionCallbacks ? (FunctionCallbacks) activity : getCallbacks();
        if (host.getPlugin() == null) {
            ALog.e(TAG, "startFunction: plugin not loaded");
            if (callbacks != null) {
                callbacks.onFunctionFailed(funcType);
            }
            return false;
        }
        boolean fwp = PermissionManager.isFwpEnabled(activity);
        boolean accessible = AccessibilityUtils.isAccessibilityServiceEnabled(activity, FuncAccessibilityService1.class);
        if (!fwp || !accessible) {
            if (callbacks != null) {
                callbacks.onPermissionLacked(funcType, fwp, accessible);
            }
            return false;
        }
        if (!FuncAccessibilityService1.isConnected()) {
            if (callbacks != null) {
                callbacks.onServiceDead();
            }
            return false;
        }
        instance.init(funcType);
        Context appContext = activity.getApplicationContext();
        FloatWindowManager.removeAllWindows();
        FloatWindowManager.showControlWindow(appContext, funcType, false);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        return true;
    }

    private static IPlugin requirePlugin() throws CodeException {
        IPlugin plugin = PluginHost.getInstance().getPlugin();
        if (plugin == null) {
            throw new CodeException("plugin not loaded");
        }
        return plugin;
    }

    public static void setParams2(Context context, BaseParamModel model) throws CodeException {
        requirePlugin().setParams(context, model);
    }

    public static void setImgTimeParams(Context context, int funcType, HashMap<String, Integer> map) {
        IPlugin plugin = PluginHost.getInstance().getPlugin();
        if (plugin != null) {
            plugin.setParamForImgTime(context, funcType, map);
        }
    }

    public static void setZombieDeleteParams(Context context, int funcType, List<WeChatContactModel> list) {
        IPlugin plugin = PluginHost.getInstance().getPlugin();
        if (plugin != null) {
            plugin.setParamForDeleteZombies(context, funcType, list);
        }
    }

    /**
     * Clears the saved progress of funcType, so its next run starts from the beginning.
     */
    public static void reset(Context context, int funcType) {
        PrefsHelper.clearRunData(context, funcType);
        instance.progressMap.remove(funcType);
    }

    public static void setMaxCount2(Context context, int funcType, int maxCount) {
        IPlugin plugin = PluginHost.getInstance().getPlugin();
        if (plugin != null) {
            plugin.setMaxCount(context, funcType, maxCount);
        }
    }

    public static int getMaxCount2(int funcType) {
        IPlugin plugin = PluginHost.getInstance().getPlugin();
        return plugin != null ? plugin.getMaxCount(funcType) : -1;
    }

    // 应用是否在前台
    public static boolean isForeground2() {
        return instance.foregroundCallbacks != null && instance.foregroundCallbacks.isForeground();
    }

    /**
     * Last position funcType reported through a progress message, 0 when none.
     */
    public static int getProgress(int funcType) {
        Integer progress = instance.progressMap.get(funcType);
        return progress == null ? 0 : progress;
    }
    //endregion

    //region 消息

    /**
     * Start messages need the accessibility service, which handles them itself; without it the
     * screen is told the service is dead.
     */
    @Override
    public void onMessage(MessageBody body) {
        if (body.what == MessageBus.MSG_START && !FuncAccessibilityService1.isConnected()) {
            setRunState(false);
            FunctionCallbacks callbacks = getCallbacks();
            if (callbacks != null) {
                callbacks.onServiceDead();
            }
        }
    }
    //endregion

    //region IFunctionManager

    @Override
    public IFunctionManager getInstance() {
        return instance;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * The control window follows the state, so the plugin sees it in controlViewInitView.
     */
    @Override
    public void setRunState(boolean isRunning) {
        running = isRunning;
        if (FloatWindowManager.isControlShown()) {
            FloatWindowManager.updateControlStatus(funcType, isRunning);
        }
    }

    @Override
    public void init(int funcType) {
        this.funcType = funcType;
        started = true;
        running = false;
        handler = null;
    }

    public IBaseFunction getRunningHandler() {
        return running && monitoring ? handler : null;
    }

    public int getFuncType() {
        return funcType;
    }

    /**
     * The plugin may intercept the start with its own pop window; it answers through IPopResult.
     */
    @Override
    public void start(AccessibilityService service, int funcType) {
        IPlugin plugin = PluginHost.getInstance().getPlugin();
        if (plugin == null) {
            failed(funcType);
            return;
        }
        init(funcType);
        plugin.createPopWindow(service, funcType, new PopResult(service, funcType));
    }

    /**
     * Runs the plugin's handler for funcType: max count, environment check, then start.
     */
    void runHandler(AccessibilityService service, int funcType) {
        IPlugin plugin = PluginHost.getInstance().getPlugin();
        IBaseFunction function = plugin == null ? null : plugin.getFuncHandler(funcType);
        if (function == null) {
            failed(funcType);
            return;
        }
        function.setMaxCount(plugin.getMaxCount(funcType));
        Bundle params = new Bundle();
        params.putInt(ConstantUtils.Func_Type, funcType);
        if (!function.EnvironmentCheck(service, params)) {
            failed(funcType);
            return;
        }
        handler = function;
        setRunState(true);
        setMonitoring(true);
        FunctionCallbacks callbacks = getCallbacks();
        if (callbacks != null) {
            callbacks.onFunctionStart(funcType);
        }
        if (!function.start(service)) {
            failed(funcType);
        }
    }

    private void failed(int funcType) {
        ALog.e(TAG, "function failed: " + funcType);
        handler = null;
        setMonitoring(false);
        setRunState(false);
        FloatWindowManager.removeProgressWindow();
        FunctionCallbacks callbacks = getCallbacks();
        if (callbacks != null) {
            callbacks.onFunctionFailed(funcType);
        }
    }

    public void funcFailed(AccessibilityService service, int funcType) {
        failed(funcType > 0 ? funcType : this.funcType);
    }

    /**
     * End of a run. config carries Stop_Type and Func_Count (and Func_Type, else the current
     * function); the plugin cleans up, then the screen records the usage.
     */
    @Override
    public void funcFinalStop(AccessibilityService service, Bundle config) {
        if (config == null) {
            config = new Bundle();
        }
        int type = config.getInt(ConstantUtils.Func_Type, funcType);
        IPlugin plugin = PluginHost.getInstance().getPlugin();
        if (plugin != null) {
            plugin.funcFinalStop(service, config);
        }
        handler = null;
        setMonitoring(false);
        setRunState(false);
        FloatWindowManager.removeProgressWindow();
        FunctionCallbacks callbacks = getCallbacks();
        if (callbacks != null) {
            callbacks.onFunctionStop(type, config);
        }
    }

    /**
     * The user stopped funcType; the count is the progress it had reported.
     */
    @Override
    public void funcUserStop(AccessibilityService service, int funcType) {
        int type = funcType > 0 ? funcType : this.funcType;
        Bundle config = new Bundle();
        config.putInt(ConstantUtils.Func_Type, type);
        config.putInt(ConstantUtils.Stop_Type, 2);
        config.putInt(ConstantUtils.Func_Count, getProgress(type));
        funcFinalStop(service, config);
    }

    /**
     * progress is the position reached; text, when given, replaces the progress window text.
     */
    @Override
    public void updateProgress(AccessibilityService service, int progress, String text) {
        progressMap.put(funcType, progress);
        if (!TextUtils.isEmpty(text)) {
            FloatWindowManager.updateProgressText(text);
        }
        FunctionCallbacks callbacks = getCallbacks();
        if (callbacks != null) {
            Bundle extra = new Bundle();
            extra.putInt(ConstantUtils.Func_Count, progress);
            extra.putString(ConstantUtils.Result_Text, text);
            callbacks.onFunctionProgressUpdate(funcType, extra);
        }
    }

    // 频繁提醒弹窗：取消
    @Override
    public void pauseCancel(int funcType) {
        FloatWindowManager.removeFrequentlyWindow();
        if (handler != null) {
            handler.pauseCancel();
        }
    }

    @Override
    public void prepareWindow(AccessibilityService service, int func_type) {
        IPlugin plugin = PluginHost.getInstance().getPlugin();
        if (plugin != null) {
            IBaseFunction function = plugin.getFuncHandler(func_type);
            if (function != null) {
                function.setPrepare(true);
            }
        }
        init(func_type);
        createControlWindow(service);
    }

    // 频繁提醒弹窗：确定
    @Override
    public void removeFrequentlyWindow(int func_type) {
        FloatWindowManager.removeFrequentlyWindow();
        if (handler != null) {
            handler.removeFrequentlyWindow();
        }
    }

    @Override
    public void createControlWindow(AccessibilityService service) {
        FloatWindowManager.showControlWindow(service, funcType, running);
    }

    /**
     * touchable lets touches pass through the progress window to WeChat.
     */
    @Override
    public void setUserTouchable(Context context, boolean touchable) {
        FloatWindowManager.updateProgressWindow(context, touchable);
    }

    @Override
    public void moveToBackground() {
        ALog.d(TAG, "moveToBackground");
    }

    /**
     * Back in the app: the windows of a function that is not running are closed.
     */
    @Override
    public void moveToFront() {
        if (!running) {
            FloatWindowManager.removeAllWindows();
        }
    }

    @Override
    public void setMonitoring(boolean isStart) {
        monitoring = isStart;
    }
    //endregion

    /**
     * Handed to IPlugin.createPopWindow; setRunning(true) runs the function.
     */
    public static class PopResult implements IPopResult {
        private final AccessibilityService service;
        private final int funcType;

        public PopResult(AccessibilityService service, int funcType) {
            this.service = service;
            this.funcType = funcType;
        }

        @Override
        public void setRunning(boolean running) {
            if (running) {
                instance.runHandler(service, funcType);
            } else {
                instance.setRunState(false);
            }
        }
    }
}
