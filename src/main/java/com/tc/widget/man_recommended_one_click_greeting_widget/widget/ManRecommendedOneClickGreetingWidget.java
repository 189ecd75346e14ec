/*
 * Shows up to eight recommended users in a four-column grid and sends one greeting to all of them
 * on a tap. The host is set through setWidgetView and must be in place before initView runs,
 * because both the JSON list and the empty-state signal come from it. initView inflates the
 * layout, binds the views, parses the JSON and then either fills the grid or reports no data.
 * initEvents wires the tap, and onClick passes the full parsed list to the presenter that
 * getPresenter creates lazily.
 */
package com.tc.widget.man_recommended_one_click_greeting_widget.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tc.widget.man_recommended_action_widget.R;
import com.tc.widget.man_recommended_action_widget.model.RecommendWomenBean;
import com.tc.widget.man_recommended_one_click_greeting_widget.adapter.ManRecommendedOneClickGreetingAdapter;
import com.tc.widget.man_recommended_one_click_greeting_widget.presenter.GreetingPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ManRecommendedOneClickGreetingWidget extends BaseWidget implements View.OnClickListener,GreetingWidgetView{
	
	private RecyclerView recyclerView;
	
	private TextView detailsNumberView;
	
	private TextView greetingButton;
	
	private RelativeLayout backgroundLayout;
	
	private TextView titleView;
	
	/**
	 * Full parsed list; the grid may show fewer entries, but greetings go to every entry held
	 * here.
	 */
	private List<RecommendWomenBean> womenList;
	
	private GreetingPresenter greetingPresenter;
	
	private GreetingWidgetCallback greetingCallback;
	
	private String imageSuffix = "?x-oss-process=image/resize,p_65";
	
	public ManRecommendedOneClickGreetingWidget(Context context) {
		super(context);
	}
	
	public ManRecommendedOneClickGreetingWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ManRecommendedOneClickGreetingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	private void initViews(){
		backgroundLayout = (RelativeLayout) findViewById(R.id.rl_background);
		titleView = (TextView) findViewById(R.id.tv_title);
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		
		detailsNumberView = (TextView) findViewById(R.id.tv_details_number);
		
		greetingButton = (TextView) findViewById(R.id.tv_one_click_greeting);
		
	}
	
	@Override
	protected void initView() {
		inflateLayout(R.layout.widget_man_recommended_one_click_greeting);
		
		initViews();
		
		String json = getManRecommendedActionBean();
		if (!TextUtils.isEmpty(json)) {
			womenList = JsonUtil.fromJsonList(json, RecommendWomenBean.class);
			// An empty list reports no data, and showGreetings still runs afterwards.
			checkEmpty(womenList);
			showGreetings(womenList);
		} else {
			showNoData();
		}
		
	}
	
	@Override
	public void setWidgetView(NetCallback view) {
		// This cast throws ClassCastException unless the host implements GreetingWidgetCallback.
		greetingCallback = (GreetingWidgetCallback) view;
	}
	
	@Override
	public BasePresenter getPresenter() {
		if (greetingPresenter == null) {
			greetingPresenter = new GreetingPresenter(this);
		}
		return greetingPresenter;
	}
	
	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void initEvents() {
		
		backgroundLayout.setOnClickListener(this);
	}
	
	public void showGreetings(List<RecommendWomenBean> womenList) {
		// The count shown is the fixed value 15 inserted into the details_number format, whatever
		// the list size.
		detailsNumberView.setText(String.format(getResString(R.string.details_number), "15"));
		ManRecommendedOneClickGreetingAdapter adapter;
		if (womenList.size() > 8) {  // only the first 8 entries are shown
			List<RecommendWomenBean> newList = new ArrayList<RecommendWomenBean>();
			for (int i = 0; i < 8; i++) {
				newList.add(womenList.get(i));
			}
			adapter = new ManRecommendedOneClickGreetingAdapter(getContext(), R.layout.item_man_recommended_one_click_greeting_widget, newList);
		} else {
			adapter = new ManRecommendedOneClickGreetingAdapter(getContext(), R.layout.item_man_recommended_one_click_greeting_widget, womenList);
		}
		// Four columns, so the at most eight items fill no more than two rows.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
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
	public void requestDataFail(String str) {
		
	}
	
	@Override
	public void showNoData() {
		greetingCallback.showNoData();
	}
	
	@Override
	public String getManRecommendedActionBean() {
		return greetingCallback.getManRecommendedActionBean();
	}
	
	private long lastClickTime;
	
	@Override
	public void onClick(View v) {
		// Debounce: a tap within 2000 ms of the last accepted one is ignored. E.g. if a tap is
		// accepted at 10000, a tap at 11500 is dropped and one at 12001 goes through.
		// lastClickTime starts at 0, so the first tap always passes.
		if (System.currentTimeMillis() - lastClickTime > 2000) {
			lastClickTime = System.currentTimeMillis();
			// greetingPresenter is assigned only in getPresenter, so getPresenter must have run
			// before a tap arrives.
			greetingPresenter.sendGreetings(womenList);
			// After sending, the host's empty-state callback fires, just as it does when there is
			// nothing to show.
			showNoData();
		}
	}
	
	private void checkEmpty(List<RecommendWomenBean> list) {
		if (list == null || list.size() == 0) {
			showNoData();
		}
	}
	
	public Context getContexts() {
		return getContext();
	}
	
	@Override
	public Context getApplicationContexts() {
		return getContexts().getApplicationContext();
	}
	
}
