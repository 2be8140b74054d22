/*
 * Wraps one child view and watches the touches sent to it. Whenever the content's end isn't
 * showing, the drag's start is reset to the finger, so only the part of an upward drag made after
 * the end shows counts. Past 60 dp the loading view shows and the listener is told once, until
 * onRefreshComplete clears the flag.
 */
package com.talrorex.yparser.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a view that loads more when pulled: in PULL_FROM_END, once the view shows its end, a drag up
 * past a threshold shows the loading view and calls onPullUpToRefresh once, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<V extends View> extends FrameLayout {
    public enum Mode {
        PULL_FROM_END
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final V refreshableView;
    private Mode mode;
    private OnRefreshListener2<V> listener;
    private boolean refreshing;
    private float startY;

    public PullToRefreshBase(Context context, AttributeSet attrs, V refreshableView) {
        super(context, attrs);
        this.refreshableView = refreshableView;
        addView(refreshableView);
    }

    protected abstract boolean isReadyForPullEnd();

    protected abstract void showLoading(boolean show);

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<V> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        showLoading(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // At density 1, moves from y 400 to 340 give 60, which is not past the threshold; the next
        // move to 280 gives 120 and fires.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || !isReadyForPullEnd()) {
            startY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mode == Mode.PULL_FROM_END && !refreshing
                && listener != null && startY - event.getY() > 60 * getResources().getDisplayMetrics().density) {
            refreshing = true;
            showLoading(true);
            listener.onPullUpToRefresh(this);
        }
        // Every event still goes on to the wrapped view, so the list keeps scrolling during a
        // pull.
        return super.dispatchTouchEvent(event);
    }
}
