/*
 * Hosts the one-click greeting widget in a fragment and serves as its callback. onCreateView
 * inflates the layout, finds the widget, registers this fragment with it and then calls
 * initWidget. When the widget reports that it has no data, the fragment posts an event on the
 * default EventBus so subscribers elsewhere can react. The fragment also hands the widget the
 * action bean string from its arguments.
 */
package com.tc.tcgirlpro_core2.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.eventbean.ManRecommendedOneClickGreetingEvent;
import com.tc.tcgirlpro_core2.R;
import com.tc.widget.man_recommended_one_click_greeting_widget.widget.GreetingWidgetCallback;
import com.tc.widget.man_recommended_one_click_greeting_widget.widget.ManRecommendedOneClickGreetingWidget;
import com.gardavan.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class ManRecommendedOneClickGreetingFragment extends BaseFragment implements GreetingWidgetCallback {


    private ManRecommendedOneClickGreetingWidget greetingWidget;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_manrecommendedoneclickgreeting, container, false);
        greetingWidget = (ManRecommendedOneClickGreetingWidget) rootView.findViewById(R.id.widegt_man_recommended_one_click_greeting);
        greetingWidget.setWidgetView(this);
        greetingWidget.initWidget();
        return rootView;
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
    public void requestDataFail(String message) {

    }

    @Override
    public void showNoData() {
        // The event carries "1", and every subscriber to ManRecommendedOneClickGreetingEvent on
        // the default bus receives it.
        EventBus.getDefault().post(new ManRecommendedOneClickGreetingEvent("1"));
    }

    @Override
    public String getManRecommendedActionBean() {
        // Reads the action bean under the same argument key that the essay and women fragments
        // use.
        return getArguments().getString("man_recommended_action_bean_key");
    }

}
