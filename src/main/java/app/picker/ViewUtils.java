/*
 * Generic wrappers over findViewById on a view, activity or dialog; T is inferred from the
 * assignment target, so a mismatched type fails with ClassCastException where the result is
 * assigned.
 */
package app.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class ViewUtils {
    public static <T extends View> T findChildView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static <T extends View> T findActivityView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static <T extends View> T findDialogView(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

}
