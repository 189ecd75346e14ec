/*
 * Gender-choice widget with a man image, a woman image, their labels and an agreement image.
 * Tapping either image restyles both sides, saves the choice as "1" or "2" under "personalGender"
 * through SharedPrefsHelper, then tells the host navigator through onGenderSelected. Tapping the
 * agreement image reads the "agreement_url" preference and hands it to the navigator's openWebPage
 * with an empty type. The navigator arrives through setWidgetView and must be set before any tap,
 * since both forwarding methods call it directly.
 */
package com.syvevia.register.screenmanorwomen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.registerwidget.R;

public class ScreenManOrWomenWidget extends BaseWidget implements View.OnClickListener, ScreenManOrWomenView {
    private ImageView manImage;//男
    private TextView manText;
    private ImageView womenImage;//女
    private TextView womenText;
    private ImageView agreementImage ;//协议
    private ScreenManOrWomenPresenter presenter = null;

    private ScreenManOrWomenNavigator navigator = null;

    public ScreenManOrWomenWidget(Context context) {
        super(context);

    }

    public ScreenManOrWomenWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ScreenManOrWomenWidget(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Looks up the five child views; only valid after inflateLayout has run, which initView
     * ensures by calling it first.
     */
    private void initViews() {
        manImage = (ImageView) findViewById(R.id.iv_man);
        manText = (TextView) findViewById(R.id.tv_man);
        womenImage = (ImageView) findViewById(R.id.iv_women);
        womenText = (TextView) findViewById(R.id.tv_women);
        agreementImage = (ImageView) findViewById(R.id.xieyi);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.screen_man_or_women);
        initViews();
    }

    @Override
    public void setWidgetView(NetCallback id) {
        // Throws ClassCastException unless the argument implements ScreenManOrWomenNavigator.
        navigator = (ScreenManOrWomenNavigator) id;
    }

    /**
     * The host's start of the widget: sets the host as its navigator and builds the widget.
     */
    public void setNavigator(ScreenManOrWomenNavigator id) {
        bindWidgetView(id);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initEvents() {
        // Uses the views found in initView; the text labels take no clicks.
        manImage.setOnClickListener(this);
        womenImage.setOnClickListener(this);
        agreementImage.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ScreenManOrWomenPresenter(this);
            // onCreate is called once here, right after construction, so the presenter's context
            // is set on first use.
            presenter.onCreate(getContext());
        }
        return presenter;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_man) {
            // Saving and restyling happen before the host is notified, so the host sees the new
            // "personalGender" value in its callback.
            selectGender("1");
            onGenderSelected();
        } else if (id == R.id.iv_women) {
            selectGender("2");
            onGenderSelected();
        } else if (id == R.id.xieyi) {
            String xieyi = SharedPrefsHelper.getInstance(getContext().getApplicationContext()).getString("agreement_url");
            openWebPage(xieyi,"");
        }

    }

    private void selectGender(String gender) {
        // Only "1" and "2" are handled; any other value changes nothing and stores nothing.
        switch (gender) {
            case "1":
                applyGenderStyle(gender, R.drawable.nantouxiang_da, R.drawable.nvtouxiang_xiao, getResources().getColor(R.color.color_font_333333), getResources().getColor(R.color.color_font_999999));
                break;
            case "2":
                applyGenderStyle(gender, R.drawable.nantouxiang_xiao, R.drawable.nvtouxiang_da, getResources().getColor(R.color.color_font_999999), getResources().getColor(R.color.color_font_333333));
                break;
        }
    }

    /**
     * The selected side gets the _da drawable and color_font_333333, the other side the _xiao
     * drawable and color_font_999999. For example, "2" shows nantouxiang_xiao for the man and
     * nvtouxiang_da for the woman.
     */
    private void applyGenderStyle(String gender, int maleImg, int femaleImg, int maleTextColor, int femaleTextColor) {
        manImage.setBackgroundResource(maleImg);
        womenImage.setBackgroundResource(femaleImg);
        manText.setTextColor(maleTextColor);
        womenText.setTextColor(femaleTextColor);
        // 更新个人资料中的性别
        SharedPrefsHelper.getInstance(getContext()).putString("personalGender", gender);
    }

    @Override
    public void onGenderSelected() {
        navigator.onGenderSelected();
    }

    @Override
    public void openWebPage(String XieyiId,String WebViewType) {
        navigator.openWebPage(XieyiId,WebViewType);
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
    public void requestDataFail(String failMsg) {

    }
}
