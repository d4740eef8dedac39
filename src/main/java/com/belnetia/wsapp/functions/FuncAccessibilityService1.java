package com.belnetia.wsapp.functions;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.face.IBaseFunction;
import com.belnetia.pluginbase.face.MessageBody;
import com.belnetia.pluginbase.util.ConstantUtils;

import app.engine.FunctionHelper;
import app.events.MessageBus;

/**
 * 功能无障碍服务：插件的功能处理器在此服务上操作微信。
 * While connected it takes the run messages from MessageBus (start, progress, stop, the
 * frequently window's answers) and feeds WeChat's accessibility events to the running handler.
 */
public class FuncAccessibilityService1 extends AccessibilityService implements MessageBus.Subscriber {
    private static final String TAG = "FuncAccessibilityService1";

    private static FuncAccessibilityService1 service;

    public static boolean isConnected() {
        return service != null;
    }

    public static FuncAccessibilityService1 getService() {
        return service;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        service = this;
        MessageBus.getInstance().register(this);
        ALog.d(TAG, "onServiceConnected");
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        FunctionHelper manager = FunctionHelper.get();
        IBaseFunction handler = manager.getRunningHandler();
        if (handler == null) {
            return;
        }
        if (handler.userStop()) {
            manager.funcUserStop(this, manager.getFuncType());
        } else {
            handler.start(this);
        }
    }

    @Override
    public void onInterrupt() {
        ALog.d(TAG, "onInterrupt");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        disconnect();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    private void disconnect() {
        MessageBus.getInstance().unregister(this);
        if (service == this) {
            service = null;
        }
        FunctionHelper manager = FunctionHelper.get();
        if (manager.isRunning()) {
            manager.funcFailed(this, manager.getFuncType());
        }
    }

    private static Bundle bundleOf(MessageBody body) {
        Bundle bundle = body.content instanceof Bundle ? (Bundle) body.content : new Bundle();
        if (!bundle.containsKey(ConstantUtils.Func_Type) && body.funcType > 0) {
            bundle.putInt(ConstantUtils.Func_Type, body.funcType);
        }
        return bundle;
    }

    @Override
    public void onMessage(MessageBody body) {
        FunctionHelper manager = FunctionHelper.get();
        switch (body.what) {
            case MessageBus.MSG_START:
                // A start without funcType continues the current function.
                manager.start(this, body.funcType > 0 ? body.funcType : manager.getFuncType());
                break;
            case MessageBus.MSG_PROGRESS: {
                Bundle bundle = bundleOf(body);
                manager.updateProgress(this, bundle.getInt(ConstantUtils.Func_Count), bundle.getString(ConstantUtils.Result_Text));
                break;
            }
            case MessageBus.MSG_STOP:
                manager.funcFinalStop(this, bundleOf(body));
                break;
            case MessageBus.MSG_USER_STOP:
                manager.funcUserStop(this, body.funcType);
                break;
            case MessageBus.MSG_FAILED:
                manager.funcFailed(this, body.funcType);
                break;
            case MessageBus.MSG_FREQUENTLY_CANCEL:
                manager.pauseCancel(body.funcType);
                break;
            case MessageBus.MSG_FREQUENTLY_SURE:
                manager.removeFrequentlyWindow(body.funcType);
                break;
            default:
                break;
        }
    }
}
