// Stand-in for LoadSir (com.kingja.loadsir:loadsir, not served): com.kingja.loadsir.callback.Callback,
// one state page (loading, empty, error ...) given by its layout.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout of this state. */
    protected abstract int onCreateView();

    /** True when the state handles the tap itself, so the reload listener is not told. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Inflates the state's page; a tap on it asks for a reload unless onReloadEvent takes it. */
    public View getRootView(final Context context, final OnReloadListener onReloadListener) {
        final View root = LayoutInflater.from(context).inflate(onCreateView(), null);
        root.setOnClickListener(v -> {
            if (onReloadEvent(context, root)) return;
            if (onReloadListener != null) onReloadListener.onReload(v);
        });
        return root;
    }
}
