/*
 * Turns a list of recommended users into a one-click greeting request. sendGreetings reads the
 * sender's personalId from shared preferences and collects each user's uid as a string. It passes
 * both to a GreetingSenderImpl, which the constructor builds with this presenter. The view given
 * at construction is also the NetCallback returned by getIView and the source of the application
 * context.
 */
package com.tc.widget.man_recommended_one_click_greeting_widget.presenter;

import android.content.Context;

import com.tc.widget.man_recommended_action_widget.model.RecommendWomenBean;
import com.tc.widget.man_recommended_one_click_greeting_widget.sender.GreetingSender;
import com.tc.widget.man_recommended_one_click_greeting_widget.sender.GreetingSenderImpl;
import com.tc.widget.man_recommended_one_click_greeting_widget.widget.GreetingWidgetView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;

import java.util.List;

public class GreetingPresenter extends BasePresenter implements GreetingPresenterContract {
	
	private GreetingWidgetView greetingView;
	private GreetingSender greetingModel;
	
	public GreetingPresenter(GreetingWidgetView greetingView) {
		this.greetingView = greetingView;
		greetingModel = new GreetingSenderImpl(this);
	}
	
	@Override
	public void onCreate(Context context) {
		
	}
	
	@Override
	public void onDestroy() {
		
	}
	
	@Override
	public NetCallback getIView() {
		return greetingView;
	}
	
	//一键打招呼
	public void sendGreetings(List<RecommendWomenBean> womenList) {
		// A null or empty list sends nothing; e.g. uids 101 and 102 become receiverIds
		// {"101","102"}, in list order.
		if (womenList != null && womenList.size() > 0) {
			String mPersionId = SharedPrefsHelper.getInstance(getAppContext()).getString("personalId");
			String[] receiverIds = new String[womenList.size()];
			for (int i = 0; i < womenList.size(); i++) {
				receiverIds[i] = womenList.get(i).getUid() + "";
			}
			greetingModel.send(mPersionId, receiverIds);
		}
	}
	
	public Context getAppContext() {
		return greetingView.getApplicationContexts();
	}

}
