/*
 * StringCallback subclass that keeps the BatchCaptureActivity it was built with; its success and
 * error handlers ignore what they receive.
 */
package app.ui.callback;

import com.belnetia.wsapp.ui.activity.BatchCaptureActivity;

import app.api.StringCallback;

public class BatchCaptureCallback extends StringCallback {

    public final BatchCaptureActivity activity;

    public BatchCaptureCallback(BatchCaptureActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onError(Throwable error) {

    }
}
