/*
 * A LoadSir state callback whose view is inflated from the load_empty layout.
 */
package app.ui.loading;

import com.belnetia.wsapp.R;

import com.kingja.loadsir.callback.Callback;

public class LoadEmptyView extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.load_empty;
    }
}
