package app.ui.dialog;

/**
 * No-op listener for callers that need nothing after the settings button is clicked. As the
 * Launcher LauncherFactory returns, it inherits everything from LauncherBase.
 */
public class DefaultFloatWindowSettingListener extends LauncherBase implements FloatWindowPermissionHelper.FloatWindowSettingListener {

    @Override
    public void onSettingClicked() {
    }
}
