/*
 * Click listener that holds two image views, two text views and a positions array from
 * AgentWebActivity. On each click it passes them, together with the clicked view, to one activity
 * method that handles the option selection.
 */
package app.ui.callback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetia.wsapp.ui.activity.AgentWebActivity;

public final class WebImageClickListener implements View.OnClickListener {
    public final AgentWebActivity activity;
    public final ImageView firstImage, secondImage;
    public final TextView firstText;
    public final double[] positions;
    public final TextView secondText;

    public WebImageClickListener(AgentWebActivity activity, ImageView firstImage, ImageView secondImage,
    TextView firstText, double[] positions, TextView secondText) {
        this.activity = activity;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.positions = positions;
        this.secondText = secondText;
    }

    @Override
    public final void onClick(View view) {
        activity.selectAlipayOption(firstImage, secondImage, firstText, positions, secondText, view);
    }
}
