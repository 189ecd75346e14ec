/*
 * Shows the hot-search widget and acts as its view callback. The widget is set up after the layout
 * is inflated. Error and message callbacks become short toasts, and a profile request opens
 * PersonalActivity for the chosen user. The widget is recycled when the fragment is destroyed, so
 * onCreateView must have run first.
 */
package com.tc.tcgirlpro_core2.module.fragment_search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gardavan.ui.BaseFragment;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.PersonalActivity;
import com.widget.searchnimble.BaseSearchView;
import com.widget.searchnimble.weiget.SearchNimbleWeiget;

/**
 * 热门搜索 ui
 */
public class NimbleSearchFragment extends BaseFragment implements
        BaseSearchView {
    private SearchNimbleWeiget nimbleWidget;
    /**
     * Sent to the profile page as "eventType"; it stays 2 for every profile opened from this
     * fragment.
     */
    private int eventType = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.fragment_nimble_search,
                container, false);
        nimbleWidget = (SearchNimbleWeiget) contentView.findViewById(R.id.fg_hot_widget);
        nimbleWidget.setWidgetView(this);
        nimbleWidget.initWidget();
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        showToast(error);
    }

    /**
     * 打开 个人资料 页面
     */
    @Override
    public void openProfile(String targetId, int position) {
        // The extras keys, including the spelling "toUsreId", must match exactly what
        // PersonalActivity reads, or the target id and card position are lost.
        Intent i = new Intent(getActivity(), PersonalActivity.class);
        Bundle b = new Bundle();
        b.putString("toUsreId", targetId);
        b.putInt("eventType", eventType);
        b.putInt("cardPosition", position);
        i.putExtras(b);
        getActivity().startActivity(i);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * 显示 toast 信息
     *
     * @param msg
     */
    private void showToast(String msg) {
        // getContext is null once the fragment is detached, so late callbacks are dropped instead
        // of crashing on the toast.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes onCreateView ran and set nimbleWidget; otherwise this throws a
        // NullPointerException.
        nimbleWidget.recycle();
    }
}
