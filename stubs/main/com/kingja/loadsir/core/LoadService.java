// Stand-in for LoadSir (not served): com.kingja.loadsir.core.LoadService, switches one registered
// target between its content (SuccessCallback) and the state pages.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService {
    private final Context context;
    private final FrameLayout container;
    private final View content;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();

    LoadService(Object target, Callback.OnReloadListener onReloadListener, List<Callback> callbackList,
                Class<? extends Callback> defaultCallback) {
        ViewGroup parent;
        if (target instanceof Activity) {
            parent = ((Activity) target).findViewById(android.R.id.content);
            content = parent.getChildAt(0);
        } else if (target instanceof View) {
            content = (View) target;
            parent = (ViewGroup) content.getParent();
        } else {
            throw new IllegalArgumentException("The target must be an Activity or a View");
        }
        context = content.getContext();
        this.onReloadListener = onReloadListener;
        for (Callback callback : callbackList) callbacks.put(callback.getClass(), callback);
        container = new FrameLayout(context);
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            parent.removeView(content);
            if (lp != null) parent.addView(container, index, lp);
            else parent.addView(container, index);
        }
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (defaultCallback != null && defaultCallback != SuccessCallback.class) showCallback(defaultCallback);
    }

    public void showCallback(Class<? extends Callback> callback) {
        runOnMain(() -> {
            if (callback == SuccessCallback.class) {
                show(content);
                return;
            }
            Callback state = callbacks.get(callback);
            if (state == null) throw new IllegalArgumentException("The Callback (" + callback.getName() + ") is nonexistent.");
            View page = pages.get(callback);
            if (page == null) {
                page = state.getRootView(context, onReloadListener);
                pages.put(callback, page);
                container.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            show(page);
        });
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    private void show(View visible) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.setVisibility(child == visible ? View.VISIBLE : View.GONE);
        }
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
