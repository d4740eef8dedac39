/*
 * Picks a Launcher for the current ROM and runs it. create asks RomDetector in a fixed order and
 * returns a new instance for the first check that passes, so a device matching several checks gets
 * the earliest. With none it uses DefaultFloatWindowSettingListener if that setting check passes,
 * otherwise DefaultLauncher.
 */
package app.ui.dialog;

import android.content.Context;

public class LauncherFactory {
    public static Launcher create() {
        if (RomDetector.isFlyme()) return new FlymeLauncher();
        if (RomDetector.isMiui()) return new MiuiLauncher();
        if (RomDetector.isHuawei()) return new HuaweiLauncher();
        if (RomDetector.isOppo()) return new OppoLauncher();
        if (RomDetector.isVivo()) return new VivoLauncher();
        if (RomDetector.useDefaultFloatWindowSetting()) return new DefaultFloatWindowSettingListener();
        return new DefaultLauncher();
    }

    public static void startLauncher(Context context) {
        create().launch(context);
    }
}
