/*
 * A filter screen widget: it inflates its layout, shows a back button and a fixed title, and
 * forwards taps on the location, age and height rows to FiltrateSearchPresenter. The presenter
 * opens pickers and reports chosen values back through setLocation, setAge and setHeight. The
 * confirm tap reads the three displayed values and passes them to submitFilter. The host must hand
 * in a FiltrateSearchViewBase through setWidgetView, and getPresenter must run before initData,
 * because initData calls presenter.init() and both back paths call view.finishSearch().
 */
package com.syvevia.searchweiget.filtratesearch.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.syvevia.searchweiget.R;
import com.syvevia.searchweiget.filtratesearch.FiltrateSearchView;
import com.syvevia.searchweiget.filtratesearch.FiltrateSearchViewBase;
import com.syvevia.searchweiget.filtratesearch.presenter.FiltrateSearchPresenter;
import com.zhy.autolayout.AutoRelativeLayout;

public class FiltrateSearchWeiget extends BaseWidget implements View.OnClickListener, FiltrateSearchView {

    private Context context;
    private TextView tv_title_name;
    private AutoRelativeLayout rl_title_back;
    private AutoRelativeLayout rl_title_right_icon;
    private TextView tv_title_right;
    private AutoRelativeLayout rl_location;
    private TextView tv_location;
    private AutoRelativeLayout rl_age;
    private TextView tv_age;
    private AutoRelativeLayout rl_height;
    private TextView tv_height;
    private TextView tv_sure;
    /**
     * Host callback, set only by setWidgetView; the back tap and finishSearch both delegate to it.
     */
    private FiltrateSearchViewBase view;
    /**
     * Created lazily by getPresenter, which also calls onCreate with the widget context once.
     */
    private FiltrateSearchPresenter presenter;
    private String location;
    private String age;
    private String height;

    public FiltrateSearchWeiget(Context context) {
        super(context);
    }

    public FiltrateSearchWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FiltrateSearchWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds every child view by id; it runs from initView after inflateLayout, since findViewById
     * finds nothing before the layout is inflated.
     */
    private void initViews() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        rl_title_back = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        rl_title_right_icon = (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        rl_location = (AutoRelativeLayout) findViewById(R.id.rl_location);
        tv_location = (TextView) findViewById(R.id.tv_location);
        rl_age = (AutoRelativeLayout) findViewById(R.id.rl_age);
        tv_age = (TextView) findViewById(R.id.tv_age);
        rl_height = (AutoRelativeLayout) findViewById(R.id.rl_height);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_filtrate_search);
        context = getContext();
        initViews();
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void setWidgetView(NetCallback widgetCallback) {
        view = (FiltrateSearchViewBase) widgetCallback;
    }

    @Override
    protected void initData() {
        tv_title_name.setText("筛选");
        rl_title_back.setVisibility(View.VISIBLE);
        // The presenter must already exist here; getPresenter is the only place that creates it.
        presenter.init();
    }

    @Override
    protected void initEvents() {
        rl_title_back.setOnClickListener(this);
        rl_location.setOnClickListener(this);
        rl_age.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        // 筛选
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String error) {

    }

    @Override
    public BasePresenter getPresenter() {
        // The null check makes creation happen once, so repeated calls return the same presenter
        // and onCreate is not rerun.
        if (presenter == null) {
            presenter = new FiltrateSearchPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // All three values are read on every tap, not just on confirm, so submitFilter gets
        // exactly what is shown at that moment.
        location = tv_location.getText().toString().trim();
        age = tv_age.getText().toString().trim();
        height = tv_height.getText().toString().trim();
        int id = v.getId();
        if (id == R.id.rl_title_back) {
            view.finishSearch();
        } else if (id == R.id.rl_location) {
            presenter.showLocationPicker();
        } else if (id == R.id.rl_age) {
            presenter.showAgePicker();
        } else if (id == R.id.rl_height) {
            presenter.showHeightPicker();
        } else if (id == R.id.tv_sure) {
            // The values are the displayed text, so they carry the suffixes added by setAge and
            // setHeight; for example setAge("25") shows "25岁", and a confirm then passes "25岁".
            presenter.submitFilter(location, age, height);
        }
    }

    @Override
    public void finishSearch() {
        view.finishSearch();
    }

    @Override
    public void setLocation(String location) {
        tv_location.setText(location);
    }

    @Override
    public void setAge(String age) {
        // The suffix is added here for display; the age field is refreshed from this text on the
        // next tap.
        tv_age.setText(age + "岁");
    }

    @Override
    public void setHeight(String height) {
        tv_height.setText(height + "cm");
    }


}
