package com.talrorex.yparser.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A pull-to-refresh ListView. Its one header is the empty loading view of the pull from the start, so
 * row 1 is item 0; a loading footer shows while a pull from the end loads.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private final ProgressBar footer = new ProgressBar(getContext());

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, new ListView(context));
        refreshableView.addHeaderView(new View(context), null, false);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return refreshableView.getLastVisiblePosition() >= refreshableView.getCount() - 1;
    }

    @Override
    protected void showLoading(boolean show) {
        if (show) {
            refreshableView.addFooterView(footer, null, false);
        } else {
            refreshableView.removeFooterView(footer);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }
}
