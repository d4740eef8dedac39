/*
 * Adds nothing to LauncherBase; LauncherFactory's last-resort choice.
 */
package app.ui.dialog;

public final class DefaultLauncher extends LauncherBase {
}
