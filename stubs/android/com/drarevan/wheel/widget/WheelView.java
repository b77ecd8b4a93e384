// Stand-in for the wheel widget's WheelView: an empty View that the wheel listener
// interfaces can name; the app shows no wheel.
package com.drarevan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A wheel picker view without behaviour. */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
