package app.ui.dialog;

/**
 * No-op listener for callers that need nothing after the settings button is clicked.
 */
public class DefaultFloatWindowSettingListener implements FloatWindowPermissionHelper.FloatWindowSettingListener {

    @Override
    public void onSettingClicked() {
    }
}
