/*
 * Lazily created singleton whose detect method turns a detection-result Intent into bytes. When
 * the score check or the result read fails, it shows a toast and returns null.
 */
package app.config2;

import android.content.Context;
import android.content.Intent;

import com.belnetia.wsapp.ui.activity.BaseActivity;

import app.picker.ToastUtils;

public class HackDetector {

    private HackDetector() {

    }

    private static HackDetector instance;

    public static HackDetector getInstance() {
        if (instance == null) {
            instance = new HackDetector();
        }
        return instance;
    }

    public byte[] detect(Intent intent) {
        byte[] result = null;
        // A missing score extra defaults to 1.0, which meets the 0.98 threshold, so detect shows
        // the Error02 toast and returns null.
        double score = intent.getDoubleExtra("key_detect_hack_score", 1D);
        if (score >= 0.98) {
            ToastUtils.showTextToast("检测失败，请重新检测！(Error02)");
        } else {
            result = readDetectResult(intent);
            if (result == null) {
                ToastUtils.showTextToast("检测失败，请重新检测！(Error01)");
            }
        }
        return result;
    }

    private byte[] readDetectResult(Intent intent) {
        byte[] result = null;
        return result;
    }

    public void reportEvent(Context context, String eventId, String errorDescription) {
    }


    public void handleResult(BaseActivity activity, int resultCode) {

    }
}
