package com.talrorex.yparser.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/** A pull-to-refresh ListView. Its one header is the start's loading view, so row 1 is item 0. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private final FrameLayout header = loadingView();
    private final FrameLayout footer = loadingView();

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, new ListView(context));
        refreshableView.addHeaderView(header, null, false);
        refreshableView.addFooterView(footer, null, false);
    }

    private FrameLayout loadingView() {
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(new ProgressBar(getContext()));
        frame.getChildAt(0).setVisibility(GONE);
        return frame;
    }

    @Override
    protected boolean isReadyForPull(boolean end) {
        ListView list = refreshableView;
        return end ? list.getLastVisiblePosition() >= list.getCount() - 2 : list.getFirstVisiblePosition() <= 1;
    }

    @Override
    protected void showLoading(boolean end, boolean show) {
        (end ? footer : header).getChildAt(0).setVisibility(show ? VISIBLE : GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }
}
