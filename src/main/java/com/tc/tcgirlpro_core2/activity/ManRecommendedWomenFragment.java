/*
 * Hosts the recommended-women widget in a fragment and acts as its callback. onCreateView inflates
 * the layout, finds the widget, registers this fragment and then calls initWidget. Through the
 * callback the widget can open MainActivity, close the host activity once the pairs are finished,
 * and read the action bean string from the fragment arguments. The network and request callbacks
 * do nothing.
 */
package com.tc.tcgirlpro_core2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardavan.ui.BaseFragment;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.widget.man_recommended_women_widget.widget.ManRecommendedWomenWidget;
import com.tc.widget.man_recommended_women_widget.widget.WomenRecommendCallback;

public class ManRecommendedWomenFragment extends BaseFragment implements WomenRecommendCallback {


    private ManRecommendedWomenWidget womenWidget;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_manrecommendedwomen, container, false);
        womenWidget = (ManRecommendedWomenWidget) rootView.findViewById(R.id.widegt_man_recommended_women);
        womenWidget.setWidgetView(this);
        womenWidget.initWidget();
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
    public void openMain() {
        // Opens MainActivity without finishing the host; closing is left to onPairsFinished.
        startActivity(new Intent(getContext(), MainActivity.class));
    }

    @Override
    public void onPairsFinished() {
        // Finishes the host activity rather than removing only this fragment.
        getActivity().finish();
    }

    @Override
    public String getManRecommendedActionBean() {
        return getArguments().getString("man_recommended_action_bean_key");
    }


}
