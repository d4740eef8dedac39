package app.ui.loading;

import com.belnetia.wsapp.R;

import e.p.a.c.Callback;

/**
 * LoadSir state that shows the load_error layout.
 */
public class LoadErrorView extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.load_error;
    }
}
