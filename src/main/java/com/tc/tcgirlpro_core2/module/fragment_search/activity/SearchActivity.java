/*
 * Shows the search screen by placing a SearchFragment into the layout's frame container. The
 * window is marked secure, and the activity is registered in the shared activity stack when
 * created and cleared from it when destroyed.
 */
package com.tc.tcgirlpro_core2.module.fragment_search.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_search.fragment.SearchFragment;
import com.gardavan.util.ActivityStack;

/**
 * 搜索 activity
 */
public class SearchActivity extends AppCompatActivity {

    private FrameLayout container;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The secure window flag stops Android from taking screenshots of this screen or showing
        // it on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_search);
        // Pushed here and removed again in onDestroy, so the stack holds this activity only while
        // it is alive.
        ActivityStack.getInstance().push(this);
        container = (FrameLayout) findViewById(R.id.framelayout_container);
        addSearchFragment();
    }

    private void addSearchFragment() {
        // replace rather than add, so the container never holds more than one fragment under this
        // tag, even when the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, new SearchFragment(), "load_search_activity").commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishSameActivity(this);
    }
}
