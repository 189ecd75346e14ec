/*
 * Shows recommended women two at a time as a pair of cards. initData creates the presenter, starts
 * the load, animates the two card layouts and shows the host's wait indicator. setWomenList takes
 * the loaded list, hides the wait indicator, counts full pairs and shows the first one. Tapping
 * either like button sends that woman's uid to the presenter and moves to the next pair. Once
 * every pair has been shown, the widget cancels the host's network check and releases the
 * presenter. The wait and cancel calls all forward to the host view set through setWidgetView.
 */
package com.tc.widget.recommendwomenwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tc.widget.questionwidget.R;
import com.tc.widget.recommendwomenwidget.bean.RecommendWomenBean;
import com.tc.widget.recommendwomenwidget.presenter.RecommendWomenPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class RecommendWomenWidget extends BaseWidget implements View.OnClickListener, RecommendWomenView {
    TextView titleView;
    AutoRelativeLayout titleRightLayout;
    private RelativeLayout womanLayout1;
    private ImageView womanAvatar1;
    private TextView womanName1;
    private TextView womanAge1;
    private RelativeLayout womanLayout2;
    private ImageView womanAvatar2;
    private TextView womanName2;
    private TextView womanAge2;
    private ImageView likeButton1;
    private ImageView likeButton2;
    /**
     * Appended to every avatar URL in showNextPair.
     */
    private String imageSuffix = "?x-oss-process=image/resize,p_65";
    /**
     * 1-based index of the pair on screen after the first showNextPair call; 0 means no pair has
     * been shown yet.
     */
    private int pageIndex = 0;
    /**
     * Number of complete pairs in the list, set in setWomenList.
     */
    private int pageCount;
    private List<RecommendWomenBean.DataBean> women;
    private RecommendWomenUi view;
    /**
     * Both stay null until the first pair is shown; onClick checks them to ignore taps that come
     * before any data.
     */
    private RecommendWomenBean.DataBean leftWoman;
    private RecommendWomenBean.DataBean rightWoman;
    private RecommendWomenPresenter presenter;
    private Toast toast;

    public RecommendWomenWidget(Context context) {
        super(context);
    }

    public RecommendWomenWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendWomenWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void initView() {
        inflateLayout(R.layout.recommend_widget);
        bindViews();
        // 标题
        titleView.setText("");
        // The right-hand title area is hidden because this widget uses no title button.
        titleRightLayout.setVisibility(INVISIBLE);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title_name);
        titleRightLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right);

        womanLayout1 = (RelativeLayout) findViewById(R.id.re_women_1);
        womanAvatar1 = (ImageView) findViewById(R.id.iv_women_1);
        womanName1 = (TextView) findViewById(R.id.tv_womenname_1);
        womanAge1 = (TextView) findViewById(R.id.tv_womenage_1);

        womanLayout2 = (RelativeLayout) findViewById(R.id.re_women_2);
        womanAvatar2 = (ImageView) findViewById(R.id.iv_women_2);
        womanName2 = (TextView) findViewById(R.id.tv_womenname_2);
        womanAge2 = (TextView) findViewById(R.id.tv_womenage_2);

        likeButton1 = (ImageView) findViewById(R.id.iv_like_women_1);
        likeButton2 = (ImageView) findViewById(R.id.iv_like_women_2);
    }

    @Override
    public void setWidgetView(NetCallback view) {
        // The host view must implement RecommendWomenUi or this cast throws. It must be set before
        // initData, because showWait, hideWait and cancelNetCheck all forward to it.
        this.view = (RecommendWomenUi) view;
    }

    @Override
    protected void initData() {
        getPresenter();
        presenter.loadRecommendWomen();
        // The card animation starts right after the request is made, so it does not wait for the
        // data.
        presenter.animateCardsRotation(womanLayout1, womanLayout2);
        // Forwards to the host view, so setWidgetView must have been called by this point.
        showWait();
    }

    @Override
    protected void initEvents() {
        likeButton1.setOnClickListener(this);
        likeButton2.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created lazily and only once, so repeated calls share one instance and
        // onCreate gives it the context only once.
        if (presenter == null) {
            presenter = new RecommendWomenPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    public void setWomenList(List<RecommendWomenBean.DataBean> womenList) {
        women = womenList;
        // 初始化右上角按钮
        hideWait();
        if (womenList == null || womenList.size() == 0) {
            // With no data, the title shows 0/0 and no pair is set, so the like buttons do
            // nothing.
            titleView.setText("强烈推荐 0/0");
        } else {
            // Integer division drops an unpaired last entry; for example, 5 women give pageCount
            // 2, and the fifth is never shown.
            pageCount = womenList.size() / 2;
            showNextPair();
        }
    }

    public void showNextPair() {
        // The index is incremented before the check, so the first call shows page 1 and a call
        // after the last page takes the else branch.
        pageIndex++;
        if (pageIndex <= pageCount) {
            titleView.setText("强烈推荐 " + pageIndex + "/" + pageCount);
            // Page n uses indexes 2n-2 and 2n; page 2 shows entries 2 and 3.
            leftWoman = women.get(pageIndex * 2 - 2);
            rightWoman = women.get(pageIndex * 2 - 1);
            GlideImageLoader.loadRoundedImage(getContext().getApplicationContext(), leftWoman.getAvatar() + imageSuffix,
                    womanAvatar1, R.drawable.default_avatar_square_x, R.drawable.default_avatar_square_x, 10, 0);
            womanName1.setText(leftWoman.getNickname());
            // The age is shown as a number followed by the "岁" suffix.
            womanAge1.setText(leftWoman.getAge() + "岁");
            GlideImageLoader.loadRoundedImage(getContext().getApplicationContext(), rightWoman.getAvatar() + imageSuffix,
                    womanAvatar2, R.drawable.default_avatar_square_x, R.drawable.default_avatar_square_x, 10, 0);
            womanName2.setText(rightWoman.getNickname());
            womanAge2.setText(rightWoman.getAge() + "岁");
        } else {
            // 所有推荐已展示完
            cancelNetCheck();
            presenter.release();
        }
    }

    public void showToast(String msg) {
        // A single Toast is reused, so a new message replaces the visible text instead of queueing
        // another toast.
        if (toast == null) {
            toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(msg);
            toast.show();
        }
    }

    @Override
    public void showWait() {
        view.showWait();
    }

    @Override
    public void hideWait() {
        view.hideWait();
    }

    @Override
    public void cancelNetCheck() {
        view.cancelNetCheck();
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
    public void onClick(View v) {
        // Only the two like buttons register this listener, in initEvents.
        int viewId = v.getId();
        if (viewId == R.id.iv_like_women_1) {
            if (leftWoman != null) {
                // The uid is turned into a string and sent through the presenter before the next
                // pair replaces leftWoman.
                presenter.loadWomenByLocation("" + leftWoman.getUid());
                showNextPair();
            }
        } else if (viewId == R.id.iv_like_women_2) {
            if (rightWoman != null) {
                // Same flow for the right card: send its uid, then advance.
                presenter.loadWomenByLocation("" + rightWoman.getUid());
                showNextPair();
            }
        }
    }

}
