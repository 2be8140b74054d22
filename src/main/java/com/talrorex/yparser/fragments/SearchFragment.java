/*
 * Shows a list of results for the query in the "SQuery" argument, loaded page by page over HTTP.
 * The JSON is parsed with Gson into SearchItem rows. onCreateView reads the query, builds the
 * views and requests page 1. A pull past the end calls getdata, which picks the base or token URL,
 * checks connectivity and starts sendRequest. Its onSuccess callback sets NextpageToken, advances
 * page and fills searchlist, which the adapter draws. Tapping a row opens DetailFragmentViewPager
 * with the list and the chosen index.
 */
package com.talrorex.yparser.fragments;

import android.app.FragmentManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrorex.yparser.Constants;
import com.talrorex.yparser.Parser.yparserroot;
import com.talrorex.yparser.R;
import com.talrorex.yparser.adapters.SearchItem;
import com.talrorex.yparser.adapters.SearchResultAdapter;
import com.talrorex.yparser.pulltorefresh.PullToRefreshBase;
import com.talrorex.yparser.pulltorefresh.PullToRefreshListView;
import com.talrorex.yparser.smoothprogressbar.SmoothProgressBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {
    /**
     * Index into searchlist of the tapped row, handed to the detail screen.
     */
    private int clickpostion;
    private SmoothProgressBar msmoothProgressBar;
    private Gson gson;
    private ImageView notfoud;
    private PullToRefreshListView listview;
    /**
     * List shared with the adapter; after each change the adapter is notified so the rows are
     * redrawn.
     */
    private final List<SearchItem> searchlist = new ArrayList<>();
    private SearchResultAdapter adapter;
    /**
     * Page of the next request: 1 means the base search URL, higher values mean the token URL.
     */
    private int page = 1;
    /**
     * Query given to the URL builders. This initial value is kept only when there is no arguments
     * bundle, since a bundle without the key makes getString return null.
     */
    private String SQuery = "raj";
    /**
     * Next-page token, cleared at each successful response and used whenever page is above 1.
     */
    private String NextpageToken;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // Any exception while reading the arguments is swallowed, leaving SQuery at its initial
        // value.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                SQuery = getArguments().getString("SQuery");
            }
        } catch (Exception e) {
        }
        msmoothProgressBar = rootView.findViewById(R.id.gradient);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Response dates are read as ISO-8601 with milliseconds and a literal Z.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        gson = gsonBuilder.create();
        notfoud = rootView.findViewById(R.id.image_view);
        listview = rootView.findViewById(R.id.listview);
        // Only pulling past the end starts a load; the pull-down callback does nothing.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new SearchResultAdapter(getActivity(), searchlist);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // One is subtracted, so the row at position 3 maps to searchlist index 2.
                clickpostion = position - 1;
                DetailFragmentViewPager fragment = new DetailFragmentViewPager();
                Bundle bundle = new Bundle();
                // searchlist is created as an ArrayList, so this cast succeeds.
                bundle.putParcelableArrayList("searchlist", (ArrayList<? extends Parcelable>) searchlist);
                bundle.putInt("clickpostion", clickpostion);
                fragment.setArguments(bundle);
                final FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the page already raised by onSuccess. Without a usable token, page stays 1
                // and the first page replaces the list; after a later page, nothing loads.
                if (page > 1 && NextpageToken == null) {
                    listview.onRefreshComplete();
                } else {
                    getdata(page, true);
                }
            }
        });
        // The initial load replaces the list contents rather than extending them.
        getdata(1, false);
        return rootView;
    }

    /**
     * Records p as the current page first, so the URL choice and onSuccess's page++ both build on
     * it. No network, or an exception while starting the request, shows the not-found image in
     * place of the list.
     */
    private void getdata(int p, boolean addmore) {
        page = p;
        String newurl;
        if (page == 1) {
            newurl = Constants.GetBaseUrlSearch(SQuery);
        } else {
            // The token comes from the previous success; the pull handler calls here with page
            // above 1 only when it is non-null.
            newurl = Constants.GetPagingTokenUrlSearch(SQuery, NextpageToken);
        }


        if (isNetworkAvailable()) {
            try {
                msmoothProgressBar.setVisibility(View.VISIBLE);
                // The request runs asynchronously; its outcome arrives in the handler below.
                sendRequest(newurl, addmore);
            } catch (Exception e) {
                notfoud.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                msmoothProgressBar.setVisibility(View.GONE);
            }
        } else {
            notfoud.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            msmoothProgressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Creates a client per request and fetches JSONUrl. lp true appends the new rows, false
     * replaces the list.
     */
    private void sendRequest(String JSONUrl, final boolean lp) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(JSONUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                yparserroot posts = gson.fromJson(new String(responseBody), yparserroot.class);
                // A token longer than 5 characters raises page, so the next pull fetches by token.
                // A null or short token keeps page as it is. The token is null unless the server
                // reports more results than the list holds.
                NextpageToken = null;
                // With totalResults 100 and 60 rows held, the token is read; once the list holds
                // 100 it stays null and a pull from page 2 or later ends without loading.
                if (posts.getPageInfo().getTotalResults() > searchlist.size()) {
                    NextpageToken = posts.getNextPageToken();
                    if (NextpageToken != null && NextpageToken.length() > 5) {
                        page++;
                    }
                }

                // A first load clears the list; an append also clears it when page is still 1,
                // because the base URL was fetched again and its rows would otherwise repeat.
                if (!lp) {
                    searchlist.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    if (page == 1) {
                        searchlist.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                // Reads resultsPerPage entries, so 20 gives indices 0 to 19. A bad or absent
                // item is skipped on its own.
                for (int i = 0; i < posts.getPageInfo().getResultsPerPage(); i++) {
                    try {
                        // A row is built from title, description, high thumbnail URL and video id.
                        searchlist.add(new SearchItem(posts.getItems().get(i).getSnippet().getTitle(), posts.getItems().get(i).getSnippet().getDescription(), posts.getItems().get(i).getSnippet().getThumbnails().getHigh().getUrl(), posts.getItems().get(i).getId().getVideoId()));
                    } catch (Exception e) {
                    }
                }
                msmoothProgressBar.setVisibility(View.GONE);

                // With no rows the list is hidden and the not-found image shown.
                if (searchlist.size() == 0) {
                    notfoud.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    notfoud.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    // Stops the pull indicator so further pulls are accepted.
                    listview.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure hides the progress bar and ends the refresh, so a later pull tries
                // again. The list and image keep their previous state.
                msmoothProgressBar.setVisibility(View.GONE);
                listview.onRefreshComplete();
            }
        });
    }

    /**
     * Reports true only for an active, connected network; a null active network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Clears all child views from the activity's content frame, then runs the base teardown.
     */
    @Override
    public void onDestroyView() {
        ViewGroup mContainer = getActivity()
                .findViewById(R.id.content_frame);
        mContainer.removeAllViews();
        super.onDestroyView();
    }
}
