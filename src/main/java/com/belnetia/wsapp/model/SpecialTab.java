package com.belnetia.wsapp.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * Bottom tab of the main screen: an icon over a title. Checked, it shows the checked icon and
 * title colour; a red badge at the icon's top right shows a message count or, without a count,
 * a dot.
 */
public class SpecialTab extends BaseTabItem {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView badgeView;

    private int defaultDrawable;
    private int checkedDrawable;
    private int defaultTextColor = Color.GRAY;
    private int checkedTextColor = Color.BLACK;
    private boolean checked;
    private int messageNumber;
    private boolean hasMessage;

    public SpecialTab(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);

        iconView = new ImageView(context);
        int iconSize = (int) (24 * density);
        content.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badgeView.setGravity(Gravity.CENTER);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        badge.setCornerRadius(8 * density);
        badgeView.setBackground(badge);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        badgeParams.leftMargin = (int) (14 * density);
        badgeParams.topMargin = (int) (4 * density);
        addView(badgeView, badgeParams);
        badgeView.setVisibility(View.GONE);
    }

    public void initialize(int defaultRes, int checkedRes, String title) {
        defaultDrawable = defaultRes;
        checkedDrawable = checkedRes;
        titleView.setText(title);
        refresh();
    }

    public void setTextDefaultColor(int color) {
        defaultTextColor = color;
        refresh();
    }

    public void setTextCheckedColor(int color) {
        checkedTextColor = color;
        refresh();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    @Override
    public void setMessageNumber(int number) {
        messageNumber = number;
        refreshBadge();
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
        refreshBadge();
    }

    @Override
    public String getTitle() {
        return titleView.getText().toString();
    }

    private void refresh() {
        iconView.setImageResource(checked ? checkedDrawable : defaultDrawable);
        titleView.setTextColor(checked ? checkedTextColor : defaultTextColor);
    }

    /**
     * A count above 99 shows as "99+". A count wins over the dot.
     */
    private void refreshBadge() {
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = badgeView.getLayoutParams();
        if (messageNumber > 0) {
            badgeView.setText(messageNumber > 99 ? "99+" : String.valueOf(messageNumber));
            badgeView.setMinWidth((int) (16 * density));
            badgeView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            badgeView.setVisibility(View.VISIBLE);
        } else if (hasMessage) {
            badgeView.setText("");
            badgeView.setMinWidth(0);
            badgeView.setPadding(0, 0, 0, 0);
            params.width = (int) (8 * density);
            params.height = (int) (8 * density);
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
        badgeView.setLayoutParams(params);
    }
}
