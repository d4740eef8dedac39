/*
 * Contract that LauncherFactory returns and startLauncher calls.
 */
package app.ui.dialog;

import android.content.Context;

public interface Launcher {
    void launch(Context context);
}
