package com.prilaria.eventdesire.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round image view, handed on to de.hdodenhof's CircleImageView.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
