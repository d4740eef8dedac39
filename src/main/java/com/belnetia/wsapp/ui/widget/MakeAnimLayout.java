package com.belnetia.wsapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container for animated views on the debug screen.
 */
public class MakeAnimLayout extends FrameLayout {

    public MakeAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
