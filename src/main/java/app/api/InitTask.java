/*
 * Loads VIP data and product information in the background through UserApi, then reports whether
 * both calls returned without throwing. The listener is invoked from onPostExecute, which
 * AsyncTask runs on the main thread, and the context reference is dropped there first.
 */
package app.api;

import android.content.Context;
import android.os.AsyncTask;

import com.belnetia.pluginbase.face.ALog;

@Deprecated
public class InitTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = InitTask.class.getSimpleName();

    public interface InitResultListener {
        void onResult(boolean success);
    }

    private Context context;

    private InitResultListener listener;

    public InitTask(Context context, InitResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            UserApi.getVipData(context, null);
            UserApi.getProductInfo(context);
            return true;
        } catch (Exception e) {
            // Any exception from either call is logged and turned into a false result.
            ALog.i(TAG, "e:" + e.toString());
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean success) {
        // Clearing the context once the work is done means the finished task holds no reference to
        // it.
        if (context != null) {
            context = null;
        }
        if (listener != null) {
            listener.onResult(success);
        }
    }
}
