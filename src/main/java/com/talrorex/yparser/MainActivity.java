/*
 * Hosts one content frame that starts with a home list for the query music. Each action in the
 * search box swaps in a SearchFragment for the box's text, kept on the support back stack so Back
 * returns to the list before it.
 */
package com.talrorex.yparser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talrorex.yparser.fragments.HomeFragment;
import com.talrorex.yparser.fragments.SearchFragment;

/** Shows the home list, and a SearchFragment for the query submitted in the search box. */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a first start, because after recreation the fragment manager restores the
        // frame's fragment itself, and adding here would stack a second home list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, HomeFragment.newInstance("music")).commit();
        }
        ((TextView) findViewById(R.id.search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // actionId and event are not checked, so any editor action starts a search, even
                // with empty text.
                Bundle args = new Bundle();
                args.putString("SQuery", view.getText().toString());
                Fragment fragment = new SearchFragment();
                fragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                return true;
            }
        });
    }

    /** The detail opens on the platform FragmentManager, so its back stack is popped first. */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
