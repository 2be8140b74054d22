/*
 * A ProgressBar in the platform's horizontal style, set indeterminate so it animates with no
 * progress value.
 */
package com.talrorex.yparser.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** An indeterminate horizontal progress bar. */
public class SmoothProgressBar extends ProgressBar {
    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(true);
    }
}
