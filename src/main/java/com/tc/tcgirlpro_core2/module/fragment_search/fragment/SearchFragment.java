/*
 * Main search page: it inflates the search widget, makes itself the widget's view, and answers its
 * callbacks. A right-button click opens the filter search activity. When the widget reports a view
 * state, the state is saved as the search mode and a NimbleSearchFragment is added to the given
 * container.
 */
package com.tc.tcgirlpro_core2.module.fragment_search.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gardavan.ui.BaseFragment;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_search.activity.FiltrateSearchActivity;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.searchweiget.search.SearchView;
import com.syvevia.searchweiget.search.weiget.SearchWeiget;

/**
 * 搜索
 */
public class SearchFragment extends BaseFragment implements SearchView {
    private SearchWeiget searchWidget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_search,
                container, false);
        searchWidget = (SearchWeiget) contentView.findViewById(R.id.search_weiget);
        searchWidget.setWidgetView(this);
        searchWidget.initWidget();
        return contentView;
    }

    @Override
    public void netUnable() {
    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String error) {

    }

    @Override
    public void onRightClick() {
        // Opens FiltrateSearchActivity on top; that activity ends itself through finishSearch.
        startActivity(new Intent(getContext(), FiltrateSearchActivity.class));
    }

    @Override
    public void showToast(String msg) {
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getTitleName() {
        return getString(R.string.sousuo);
    }

    /**
     * 保存搜索模式 并添加 热门搜索 页面
     */
    @Override
    public void setViewState(int resId, int state) {
        // Stored under "searchModels" in shared preferences, so the chosen mode is kept across
        // launches.
        SharedPrefsHelper.getInstance(getContext()).putInt("searchModels", state);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // add, not replace: each call stacks another NimbleSearchFragment in the same container.
        ft.add(resId, new NimbleSearchFragment());
        ft.commit();
    }

    @Override
    public Activity getActivitys() {
        return getActivity();
    }
}
