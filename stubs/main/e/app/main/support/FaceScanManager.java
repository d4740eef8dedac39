// Stand-in for the face-liveness SDK entry the app names e.app.main.support.FaceScanManager (the
// vendor SDK is nowhere in the project). No face scan is available: startScan opens the nested
// ScanActivity (in place of the vendor's scan screen), which answers RESULT_CANCELED at once, and
// getResult gives no result. ScanActivity needs a manifest entry.
package e.app.main.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FaceScanManager {
    private static final FaceScanManager INSTANCE = new FaceScanManager();

    public static FaceScanManager getInstance() {
        return INSTANCE;
    }

    /** Takes the server-given credentials the vendor SDK would use; without a scanner nothing uses them. */
    public void setup(Activity activity, String apiId, String apiSecret) {
    }

    public void startScan(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), requestCode);
    }

    /** The scan result (a face image) from the scan's answer; none without a scanner. */
    public byte[] getResult(Intent data) {
        return null;
    }

    /** The scan screen: there is no scanner, so it ends at once without a result. */
    public static class ScanActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
