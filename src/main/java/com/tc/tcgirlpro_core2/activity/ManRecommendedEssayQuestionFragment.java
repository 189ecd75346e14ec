/*
 * Hosts the essay-question widget in a fragment and serves as its navigator. onCreateView inflates
 * the layout, finds the widget, registers this fragment as its view and then calls initWidget. The
 * widget calls back to open MainActivity, to finish the host activity when the questions end, and
 * to read the action bean string from the fragment arguments. The network and request callbacks do
 * nothing.
 */
package com.tc.tcgirlpro_core2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.widget.man_recommended_essay_questionbean_widget.widget.EssayQuestionNavigator;
import com.tc.widget.man_recommended_essay_questionbean_widget.widget.ManRecommendedEssayQuestionWidget;
import com.gardavan.ui.BaseFragment;

public class ManRecommendedEssayQuestionFragment extends BaseFragment implements EssayQuestionNavigator {


    private ManRecommendedEssayQuestionWidget essayQuestionWidget;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_manrecommendedessayquestion, container, false);
        essayQuestionWidget = (ManRecommendedEssayQuestionWidget) rootView.findViewById(R.id.widegt_man_essay_question);
        essayQuestionWidget.setWidgetView(this);
        essayQuestionWidget.initWidget();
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
        startActivity(new Intent(getContext(), MainActivity.class));
    }

    @Override
    public void finishQuestions() {
        // Closes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public String getManRecommendedActionBean() {
        // Defaults to an empty string so a failed read returns "" instead of throwing, for example
        // when no arguments were set. Only the exception message is logged.
        String manRecommendedActionBean = "";
        try {
            manRecommendedActionBean = getArguments().getString("man_recommended_action_bean_key");
        } catch (Exception e) {
            Logger.d(e.getMessage(), new Object[0]);
        }

        return manRecommendedActionBean;
    }


}
