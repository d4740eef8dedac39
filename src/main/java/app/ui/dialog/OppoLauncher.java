/*
 * Adds nothing to LauncherBase; returned for its RomDetector check.
 */
package app.ui.dialog;

public class OppoLauncher extends LauncherBase {
}
