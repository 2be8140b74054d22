/*
 * Builds a ViewPager whose pages are the result rows passed in the fragment's arguments, and opens
 * it at the given index. A tap on a page's thumbnail becomes a view intent for that video's watch
 * URL. Each page is a fresh row view from SearchResultAdapter, and the PagerAdapter uses that view
 * itself as the page key.
 */
package com.talrorex.yparser.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrorex.yparser.R;
import com.talrorex.yparser.adapters.SearchItem;
import com.talrorex.yparser.adapters.SearchResultAdapter;

import java.util.List;

/**
 * Pages through the "searchlist" argument from the "clickpostion" one, each page a row of the list.
 * Tapping a page's thumbnail opens the video.
 */
public class DetailFragmentViewPager extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.fragment_detail, container, false);
        final List<SearchItem> items = getArguments().getParcelableArrayList("searchlist");
        final SearchResultAdapter rows = new SearchResultAdapter(getActivity(), items);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // A null convertView makes the adapter inflate a new row each time, since the
                // pager holds several pages at once.
                View page = rows.getView(position, null, container);
                page.findViewById(R.id.thumbnail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.youtube.com/watch?v=" + items.get(position).getVideoId())));
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object page) {
                container.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                // The key that instantiateItem returns is the page view, so identity is the whole
                // test.
                return view == page;
            }
        });
        // This is set after setAdapter, because ViewPager ignores a current item while it has no
        // adapter. The index is into the list, so 3 shows its fourth item.
        pager.setCurrentItem(getArguments().getInt("clickpostion"));
        return pager;
    }
}
