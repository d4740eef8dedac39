package app.picker;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers. hide/hideKeyboard/hideSoftInput, show/showKeyboard/showSoftInput and
 * toggle/toggleKeyboard are the same three jobs under the names the screens use.
 */
public class KeyboardUtil {

    public static void hide(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void show(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void toggle(Context context, View view) {
        toggleKeyboard(context, view);
    }

    /**
     * Hides the keyboard when an input is active, otherwise shows it for the view.
     */
    public static void toggleKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
