/*
 * Shows a short centered toast whose prompt view uses the given drawable as its background;
 * constructing an instance displays it at once, and the object keeps no state.
 */
package app.config2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.belnetia.wsapp.R;

/**
 * 以图片为背景的自定义Toast
 */

public class CustomToast {
    public CustomToast(Context context,@androidx.annotation.DrawableRes int res) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        View view = View.inflate(context, R.layout.toast_custom, null);
        view.findViewById(R.id.tv_prompt).setBackgroundResource(res);
        toast.setView(view);
        // 居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
