/*
 * A LoadSir callback for the loading state, inflated from load_ing. Returning true from
 * onReloadEvent stops taps on it from reaching the reload listener.
 */
package app.ui.loading;

import android.content.Context;
import android.view.View;

import com.belnetia.wsapp.R;

import com.kingja.loadsir.callback.Callback;

public class LoadingView extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.load_ing;
    }

    @Override
    public boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
