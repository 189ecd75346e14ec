/*
 * Two-tab pay screen: a ViewPager of host-supplied fragments under a MagicIndicator tab strip,
 * with a back button. initView reads the requested URL from the host and picks the title order
 * from it. It then builds one fragment per title whose arguments point at either the
 * buyMasonryPath or the monthlyLetterPath page, and wires the adapter, indicator and pager binding
 * after that. Nearly every FlexiblePayBaseView getter here simply forwards to the host callback.
 * That host must therefore be set through setWidgetView before initView calls these getters.
 */
package com.tc.weiget.flexiblepaywebviewwidget.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.tc.weiget.flexiblepaywebviewwidget.adapter.PayFragmentPagerAdapter;
import com.tc.weiget.flexiblepaywebviewwidget.presenter.FlexiblePayPresenter;
import com.tc.weiget.paywebviewweiget.R;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.BaseUrl;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class FlexiblePayWebViewWidget extends BaseWidget implements View.OnClickListener,
        FlexiblePayView {
    private MagicIndicator indicator;
    private AutoRelativeLayout titleBack;
    private ViewPager viewPager;
    private FlexiblePayPresenter presenter;
    /**
     * Host callback; the URL, id, fragment and close methods below all delegate to it.
     */
    private FlexiblePayBaseView view;
    private PayFragmentPagerAdapter adapter;
    /**
     * Title orders for the two entry pages; index 0 is always the tab for the requested page.
     */
    private String[] monthlyFirstTitles = {"\u5305\u6708\u5199\u4fe1", "\u8d2d\u4e70\u94bb\u77f3"};
    private String[] diamondFirstTitles = {"\u8d2d\u4e70\u94bb\u77f3", "\u5305\u6708\u5199\u4fe1"};
    /**
     * Fallback when the URL matches neither page: two null entries, so the loop still builds two
     * fragments.
     */
    private String[] titles = new String[monthlyFirstTitles.length];
    /**
     * Filled in initView and shared with the adapter, so it must be complete before setAdapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Handler handler = new SafeHandler(getContext()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
        }
    };

    public FlexiblePayWebViewWidget(Context context) {
        super(context);
    }

    public FlexiblePayWebViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexiblePayWebViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        indicator = (MagicIndicator) findViewById(R.id.table_layout);
        titleBack = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.widget_flexible_pay_web_view);
        bindViews();
        // Read once and compared against two full URLs, each built as loveUrl + "/v1" + path.
        String url = getUrl();
        // tab order follows which pay page was requested
        if ((BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath).equals(url)) {
            this.titles = diamondFirstTitles;
        } else if ((BaseUrl.loveUrl + "/v1" + BaseUrl.monthlyLetterPath).equals(url)) {
            this.titles = monthlyFirstTitles;
        }
        for (int i = 0; i < this.titles.length; i++) {
            // getFragments is called once per title, and each result receives its own argument
            // Bundle.
            Fragment fragment = getFragments();
            Bundle bundle = new Bundle();
            // For tab 0 payUrl ends up as the requested URL in every case, matched or not.
            String payUrl = getUrl();
            if (i == 0) {
                if ((BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath).equals(url)) {
                    payUrl = url;
                } else if ((BaseUrl.loveUrl + "/v1" + BaseUrl.monthlyLetterPath).equals(url)) {
                    payUrl = url;
                }
            } else {
                // Tab 1 gets the other page: the monthlyLetterPath URL unless that was requested,
                // in which case buyMasonryPath; an unmatched URL therefore also yields the monthly
                // page.
                payUrl = !(BaseUrl.loveUrl + "/v1" + BaseUrl.monthlyLetterPath).equals(url)
                        ? BaseUrl.loveUrl + "/v1" + BaseUrl.monthlyLetterPath
                        : BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath;
            }
            // Each fragment gets its page URL, the host's behavior and id values, and two fixed
            // "1" flags, all stored as Serializable strings.
            bundle.putSerializable("payUrl", payUrl);
            bundle.putSerializable("oppositeBehavior", getBehavior());
            bundle.putSerializable("oppositeId", getFid());
            bundle.putSerializable("COMMON_WEBVIEW_TYPE", "1");
            bundle.putSerializable("PAY_WEBVIEW_CARRIER", "1");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Wired only after the list is full; the adapter holds this same list.
        adapter = new PayFragmentPagerAdapter(getSupportFragmentManagers(), fragments);
        viewPager.setAdapter(adapter);
        // initIndicator builds the tab strip, then bindIndicator ties it to page changes and
        // selects tab 0.
        initIndicator(viewPager, indicator);
        bindIndicator(viewPager, indicator);
    }

    private void initIndicator(final ViewPager pager, MagicIndicator magicIndicator) {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setFollowTouch(true);
        navigator.setScrollPivotX(0.65F);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows titles, which has two entries on every path through initView.
                return FlexiblePayWebViewWidget.this.titles == null ? 0 : FlexiblePayWebViewWidget.this.titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                // The title index matches the pager position, so title i and fragment i describe
                // the same page.
                titleView.setText(FlexiblePayWebViewWidget.this.titles[index]);
                titleView.setTextSize(16.0F);
                titleView.setNormalColor(context.getResources().getColor(R.color.color_white));
                titleView.setSelectedColor(context.getResources().getColor(R.color.color_font_FF437E));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        // Tapping a title switches the pager, and the indicator follows through
                        // the ViewPagerHelper binding.
                        pager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setMode(1);
                lineIndicator.setColors(context.getResources().getColor(R.color.color_font_FF437E));
                lineIndicator.setStartInterpolator(new AccelerateInterpolator());
                lineIndicator.setEndInterpolator(new DecelerateInterpolator(1.6F));
                // The line height is 2 dp converted to pixels for the device density.
                lineIndicator.setLineHeight(UIUtil.dip2px(FlexiblePayWebViewWidget.this.getContext()
                        .getApplicationContext(), 2.0));
                return lineIndicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        LinearLayout titleContainer = navigator.getTitleContainer();
        // Dividers go only between titles, so two tabs get exactly one gap.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // transparent divider used only as spacing between titles
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // Reporting an intrinsic width gives the otherwise sizeless ColorDrawable its 52
                // dp width, converted to pixels.
                return UIUtil.dip2px(FlexiblePayWebViewWidget.this.getContext()
                        .getApplicationContext(), 52.0);
            }
        });
    }

    private void bindIndicator(ViewPager pager, MagicIndicator magicIndicator) {
        // Binding makes the indicator track pager scrolls and selection; setCurrentItem(0) then
        // opens the requested page's tab.
        ViewPagerHelper.bind(magicIndicator, pager);
        pager.setCurrentItem(0);
    }

    @Override
    public void setWidgetView(NetCallback netCallback) {
        view = (FlexiblePayBaseView) netCallback;
    }

    @Override
    protected void initData() {
        // initData only reveals and wires the back button; no data is loaded here.
        showBackButton();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            // Built once on first request and given the widget's Context.
            presenter = new FlexiblePayPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    private void showBackButton() {
        titleBack.setVisibility(View.VISIBLE);
        titleBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_title_back) {
            // Closing is left to the host through closePage.
            closePage();
        }
    }

    @Override
    public String getUrl() {
        // Requires setWidgetView to have supplied the host first; initView calls this twice per
        // fragment plus once up front.
        return view.getUrl();
    }

    @Override
    public String getBehavior() {
        return view.getBehavior();
    }

    @Override
    public String getFid() {
        return view.getFid();
    }

    @Override
    public void closePage() {
        view.closePage();
    }

    @Override
    public Activity getActivitys() {
        return view.getActivitys();
    }

    @Override
    public FragmentManager getSupportFragmentManagers() {
        return view.getSupportFragmentManagers();
    }

    @Override
    public Fragment getFragments() {
        // Called once per tab during initView; each call's result gets its own arguments.
        return view.getFragments();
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
    public void requestDataFail(String s) {

    }

    /**
     * Holds the Context only through a WeakReference, so the handler itself does not keep it
     * reachable.
     */
    private static class SafeHandler extends Handler {
        private final WeakReference<Context> contextRef;

        public SafeHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }
    }
}
