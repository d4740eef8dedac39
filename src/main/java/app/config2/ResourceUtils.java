package app.config2;

import androidx.annotation.AnimRes;
import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belnetia.wsapp.app.MyApp;

/**
 * Android资源
 */
public final class ResourceUtils {

    /**
     * Static-only holder; even reflective construction throws.
     */
    private ResourceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Darkens a color by a given factor.
     *
     * @param color  The color to darken
     * @param factor The factor to darken the color
     * @return darker version of specified color
     */
    public static int darkenColor(int color, float factor) {
        // Keep factor within 0..1. Only negative results are clamped to 0, and channels above 255
        // are not capped. For example, 0.8 turns red 200 into 160.
        return Color.argb(
                Color.alpha(color),
                Math.max((int) (Color.red(color) * factor), 0),
                Math.max((int) (Color.green(color) * factor), 0),
                Math.max((int) (Color.blue(color) * factor), 0));
    }

    /**
     * @param id The desired resource identifier
     * @return Animation object associated with the specified id
     */
    public static Animation loadAnimation(@AnimRes int id) {
        return AnimationUtils.loadAnimation(MyApp.getInstance(), id);
    }

    /**
     * @param id The desired resource identifier
     * @return A single color value in the form 0xAARRGGBB associated with the specified id
     */
    public static int getColor2(@ColorRes int id) {
        // The single-argument call uses no theme, so theme-dependent colors resolve without one.
        return getResources2().getColor(id);
    }

    /**
     * @param id The desired resource identifier
     * @return ColorStateList object associated with the specified id
     */
    public static ColorStateList getColorStateList3(@ColorRes int id) {
        return getResources2().getColorStateList(id);
    }

    /**
     * @param id The desired resource identifier
     * @return Dimension object associated with the specified id
     */
    public static float getDimension2(@DimenRes int id) {
        return getResources2().getDimension(id);
    }

    /**
     * @param id The desired resource identifier
     * @return Dimension object associated with the specified id
     */
    public static int getDimensionPixelOffset2(@DimenRes int id) {
        // Truncates the pixel value; getDimensionPixelSize rounds instead and gives at least 1 for
        // a nonzero size. For example, 10.6 px gives offset 10 and size 11.
        return getResources2().getDimensionPixelOffset(id);
    }

    /**
     * @param id The desired resource identifier
     * @return Dimension object associated with the specified id
     */
    public static int getDimensionPixelSize2(@DimenRes int id) {
        return getResources2().getDimensionPixelSize(id);
    }

    /**
     * @param id The desired resource identifier
     * @return Drawable object associated with the specified id
     */
    public static Drawable getDrawable2(@DrawableRes int id) {
        Drawable drawable;
        // Context.getDrawable exists only from API 21; older devices take the Resources call.
        if (Build.VERSION.SDK_INT < 21) {
            drawable = getResources2().getDrawable(id);
        } else {
            drawable = MyApp.getInstance().getDrawable(id);
        }
        return drawable;
    }

    /**
     * @param context The context that will be used
     * @param id      The desired resource identifier
     * @return Drawable object associated with the specified id
     */
    public static Drawable getDrawableWithContext(Context context, @DrawableRes int id) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT < 21) {
            drawable = AppCompatResources.getDrawable(context, id);
        } else {
            drawable = context.getDrawable(id);
        }
        return drawable;
    }

    /**
     * @param context The context that will be used
     * @param id      The desired resource identifier
     * @return Drawable object associated with the specified id
     */
    public static Drawable[] getDrawables(Context context, @ArrayRes int id) {
        // Entries without a resource id stay null, so indexes still match the XML array.
        TypedArray typedArray = getResources2().obtainTypedArray(id);
        Drawable[] drawables = new Drawable[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            int resId = typedArray.getResourceId(i, 0);
            if (resId != 0) {
                drawables[i] = ContextCompat.getDrawable(context, resId);
            }
        }
        // Must come after the loop; a recycled TypedArray cannot be read.
        typedArray.recycle();
        return drawables;
    }

    /**
     * Retrieve the drawable identified by <var>index</var> in <var>typedArray</var>.
     * If the attribute is not defined, returns null.
     *
     * @param context    The context that will be used
     * @param typedArray The styled attribute information
     * @param index      Index of attribute to retrieve.
     * @return Drawable for the attribute, or null if not defined
     */
    public static Drawable getDrawableAt(Context context, TypedArray typedArray, @StyleableRes int index) {
        // Both paths return null when the attribute is undefined.
        if (Build.VERSION.SDK_INT < 21) {
            int resId = typedArray.getResourceId(index, -1);
            if (resId != -1) {
                return AppCompatResources.getDrawable(context, resId);
            } else {
                return null;
            }
        } else {
            return typedArray.getDrawable(index);
        }
    }

    /**
     * @param id The desired resource identifier
     * @return An array of integers associated with the specified id
     */
    public static int[] getIntArray2(@ArrayRes int id) {
        return getResources2().getIntArray(id);
    }

    /**
     * @return Returns the top-level resources associated with an application
     */
    public static Resources getResources2() {
        // Every helper built on this resolves against application resources, so Activity-level
        // configuration and theme are not applied.
        return MyApp.getInstance().getResources();
    }

    /**
     * @param id The desired resource identifier
     * @return String object associated with the specified id
     */
    public static String getString3(@StringRes int id) {
        return getResources2().getString(id);
    }

    /**
     * @param id The desired resource identifier
     * @return String[] object associated with the specified id
     */
    public static String[] getStringArray2(@ArrayRes int id) {
        return getResources2().getStringArray(id);
    }

    public static Drawable getCompatDrawable(Context context, @DrawableRes int id) {
        if (Build.VERSION.SDK_INT < 21) {
            return AppCompatResources.getDrawable(context, id);
        } else {
            return context.getDrawable(id);
        }
    }

    /**
     * @return whether to enable rtl
     */
    public static boolean isRtl() {
        // Layout direction exists only from API 17; older devices always report left-to-right.
        if (Build.VERSION.SDK_INT < 17) {
            return false;
        } else {
            return getResources2().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
    }

    /**
     * 参数说明：0<factor<1,factor越接近0颜色变浅的越明显。
     *
     * @param color  要提浅的颜色
     * @param factor 提浅因子
     * @return 提浅后的颜色，alpha通道不变
     */
    public static int lightenColor(int color, float factor) {
        // Each channel moves toward 255 as c + (255 - c)·factor. Factor 0 leaves the color
        // unchanged and 1 gives white. For example, factor 0.5 turns red 100 into 177.
        int redValue = Color.red(color);
        int blueValue = Color.blue(color);
        int greenValue = Color.green(color);

        redValue = (int) ((redValue * (1 - factor) / 255 + factor) * 255);
        blueValue = (int) ((blueValue * (1 - factor) / 255 + factor) * 255);
        greenValue = (int) ((greenValue * (1 - factor) / 255 + factor) * 255);

        return Color.argb(Color.alpha(color), redValue, greenValue, blueValue);
    }
}
