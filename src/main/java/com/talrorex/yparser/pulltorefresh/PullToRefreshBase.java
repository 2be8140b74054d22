package com.talrorex.yparser.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a view that loads more when pulled: once the view shows its start (or, in PULL_FROM_END, its
 * end), a drag past a threshold shows the loading view and calls the listener once, until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<V extends View> extends FrameLayout {
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final V refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<V> listener;
    private boolean refreshing;
    private float startY;

    public PullToRefreshBase(Context context, AttributeSet attrs, V refreshableView) {
        super(context, attrs);
        this.refreshableView = refreshableView;
        addView(refreshableView);
    }

    protected abstract boolean isReadyForPull(boolean end);

    protected abstract void showLoading(boolean end, boolean show);

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<V> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        showLoading(mode == Mode.PULL_FROM_END, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean end = mode == Mode.PULL_FROM_END;
        float pulled = end ? startY - event.getY() : event.getY() - startY;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || !isReadyForPull(end)) {
            startY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && listener != null
                && pulled > 60 * getResources().getDisplayMetrics().density) {
            refreshing = true;
            showLoading(end, true);
            if (end) {
                listener.onPullUpToRefresh(this);
            } else {
                listener.onPullDownToRefresh(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
