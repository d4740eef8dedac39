/*
 * Wraps another ResultCallback for VIP data. On success it marks the data as not local, saves it
 * through WeChatContactDao, posts a change notice via AppInitializer, and then forwards it. Errors
 * are only forwarded, and the delegate may be null.
 */
package app.api;

import android.content.Context;

import com.belnetia.pluginbase.model.VipDataRect;

import app.config.WeChatContactDao;
import app.config2.AppInitializer;

public final class VipDataCallback extends ResultCallback<VipDataRect> {
    public final ResultCallback delegate;

    public VipDataCallback(Context context, ResultCallback resultCallback) {
        this.context = context;
        this.delegate = resultCallback;
    }

    @Override
    public void onError(Throwable throwable) {
        BaseCallback callback = this.delegate;
        if (callback != null) {
            callback.onError(throwable);
        }

    }

    @Override
    public void onSuccess(VipDataRect vipDataRect) {
        vipDataRect.localData = false;
        WeChatContactDao.saveVipData(context, vipDataRect);

        AppInitializer.postVipDataChanged();

        BaseCallback callback = this.delegate;
        if (callback != null) {
            callback.onSuccess(vipDataRect);
        }

    }

    public final Context context;
}
