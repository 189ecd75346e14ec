/*
 * A search widget: the user types a nickname, a delete button appears while the field holds
 * non-blank text, and the search tap hides the keyboard and hands the nickname to SearchPresenter.
 * Page-level actions such as toasts, the title, the Activity and the right-hand button are
 * forwarded to the host SearchView set by setWidgetView. The widget is subscribed to EventBus from
 * initView until recycle, and switches between the result and no-result labels according to
 * ShowAndHintSearchResultEvent. On data load it fetches area data only when none is cached.
 */
package com.syvevia.searchweiget.search.weiget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.eventbean.ShowAndHintSearchResultEvent;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.KeyboardUtils;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.searchweiget.R;
import com.syvevia.searchweiget.search.SearchPageView;
import com.syvevia.searchweiget.search.SearchView;
import com.syvevia.searchweiget.search.presenter.SearchPresenter;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *@类描述 搜索视图
 */

public class SearchWeiget extends com.gardavan.ui.BaseWidget implements View.OnClickListener, SearchPageView  {


    private TextView tv_title_name;
    private AutoRelativeLayout rl_title_back;
    private AutoRelativeLayout rl_title_right_icon;
    private TextView tv_title_right;
    private AutoRelativeLayout rl_title_right;
    private AutoLinearLayout rl_nickname;
    private ImageView iv_search_icon;
    private EditText et_search_info;
    private ImageView iv_delete_icon;
    private TextView tv_nickname_search;
    private TextView tv_yes_search;
    private FrameLayout flNimbleFramework;
    private TextView tv_no_search;
    private AutoRelativeLayout rl_delete_icon;
    /**
     * Host callbacks, set by setWidgetView; the SearchView methods below forward to it, and
     * initView already dereferences it, so it must be set before the layout is initialized.
     */
    private SearchView view;
    private SearchPresenter presenter;



    public SearchWeiget(Context context) {
        super(context);
    }

    public SearchWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        rl_title_back = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        rl_title_right_icon = (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        rl_title_right = (AutoRelativeLayout) findViewById(R.id.rl_title_right);
        rl_nickname = (AutoLinearLayout) findViewById(R.id.rl_nickname);
        iv_search_icon = (ImageView) findViewById(R.id.iv_search_icon);
        et_search_info = (EditText) findViewById(R.id.et_search_info);
        iv_delete_icon = (ImageView) findViewById(R.id.iv_delete_icon);
        tv_nickname_search = (TextView) findViewById(R.id.tv_nickname_search);
        tv_yes_search = (TextView) findViewById(R.id.tv_yes_search);
        flNimbleFramework = (FrameLayout) findViewById(R.id.nimble_framework);
        tv_no_search = (TextView) findViewById(R.id.tv_no_search);
        rl_delete_icon = (AutoRelativeLayout) findViewById(R.id.rl_delete_icon);
    }
    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_search);
        // Registration here pairs with the unregister in recycle; without it the result-state
        // events never reach onShowAndInitDate.
        EventBus.getDefault().register(this);
        initViews();
        // Passes the frame's id and 1 on to the host unchanged.
        view.setViewState(R.id.nimble_framework, 1);
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void setWidgetView(NetCallback widgetCallback) {
        view = (SearchView) widgetCallback;
    }

    @Override
    protected void initData() {
        tv_title_name.setText(view.getTitleName());
        tv_title_right.setText("筛选");

        // Area data is requested only when the cache key is empty;
        // SearchPresenter.onCityDataLoaded fills it on a successful response, so later loads skip
        // the request. getPresenter must have run first.
        String searchCityData = SharedPrefsHelper.getInstance(getContext()).getString("searchCityData");
        if(TextUtils.isEmpty(searchCityData)){
            presenter.loadCityData();
        }

    }

    @Override
    protected void initEvents() {
        //初始化事件
        rl_nickname.setOnClickListener(this);
        tv_nickname_search.setOnClickListener(this);
        rl_title_right.setOnClickListener(this);
        rl_delete_icon.setOnClickListener(this);

        // All three callbacks update the delete button. afterTextChanged runs with the new
        // content, so the final state matches the text after each edit, while beforeTextChanged
        // still sees the old text.
        et_search_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateDeleteVisibility();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDeleteVisibility();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteVisibility();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Whitespace-only text counts as empty, so typing only spaces keeps the delete button hidden.
     */
    private void updateDeleteVisibility() {
        if (!TextUtils.isEmpty(et_search_info.getText().toString().trim())) {
            rl_delete_icon.setVisibility(View.VISIBLE);
        } else {
            rl_delete_icon.setVisibility(View.GONE);
        }
    }
    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String error) {

    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter once and gives it the widget context, which it needs for saving
        // searches and reading prefs.
        if(presenter==null){
            presenter = new SearchPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.rl_title_right){//筛选
            view.onRightClick();
        }else if(id==R.id.tv_nickname_search){//搜索昵称
            // Focus is cleared and the keyboard hidden before validation, so both happen even when
            // the nickname is empty.
            et_search_info.clearFocus();
            KeyboardUtils.hideKeyboard(view.getActivitys(),et_search_info);
            String nickName = et_search_info.getText().toString().trim();
            // Trimmed text is checked, so "  " shows the prompt toast instead of searching.
            if(TextUtils.isEmpty(nickName)){
                showToast("请输入搜索昵称");
            }else{
                presenter.search(nickName);
            }
        }else if(id==R.id.rl_delete_icon){
            // Clearing the text fires the watcher, which hides the delete button again.
            et_search_info.setText("");
        }
    }

    @Override
    public void onRightClick() {
        view.onRightClick();
    }

    @Override
    public void showToast(String message){
        view.showToast(message);
    }

    /**
     *
     * @return 获取标题名字
     */

    @Override
    public String getTitleName() {
        return view.getTitleName();
    }

    /**
     * 设置Viewstate
     * @param type
     * @param resID
     */
    @Override
    public void setViewState(int type, int resID) {
        view.setViewState(type,resID);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowAndInitDate(ShowAndHintSearchResultEvent event) {
        //控制搜索无结果的显示与因藏
        if (event.getModel()==1||(event.getModel()==-1&&event.getPageNumber()!=0)) {//有结果
            tv_yes_search.setVisibility(VISIBLE);
            tv_no_search.setVisibility(GONE);
        } else if (event.getModel()==-1&&event.getPageNumber()==0) {//无结果
            tv_yes_search.setVisibility(GONE);
            tv_no_search.setVisibility(VISIBLE);
        }else if(event.getModel()==2){//确定无显示
            tv_yes_search.setVisibility(GONE);
            tv_no_search.setVisibility(GONE);
        }
    }
    @Override
    public void recycle() {
        super.recycle();
        // Unregistering stops EventBus from delivering events to this widget after it is recycled.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Activity getActivitys() {
        return view.getActivitys();
    }
}
