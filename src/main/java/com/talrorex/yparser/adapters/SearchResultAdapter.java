/*
 * Turns each SearchItem into a row view, for a ListView and also for a page of
 * DetailFragmentViewPager. A row is inflated from R.layout.row only when no recycled view is
 * passed.
 */
package com.talrorex.yparser.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talrorex.yparser.R;

import java.util.List;

/** Shows each SearchItem as a row: thumbnail, title and description. Keeps the very list given. */
public class SearchResultAdapter extends ArrayAdapter<SearchItem> {
    public SearchResultAdapter(Context context, List<SearchItem> items) {
        super(context, R.layout.row, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row, parent, false);
        }
        SearchItem item = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.description)).setText(item.getDescription());
        // Picasso fills the ImageView later, off the main thread; on a recycled row it drops the
        // earlier load for that view.
        Picasso.with(getContext()).load(item.getThumbnail()).into((ImageView) view.findViewById(R.id.thumbnail));
        return view;
    }
}
