package app.picker;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion with the system display density; rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
