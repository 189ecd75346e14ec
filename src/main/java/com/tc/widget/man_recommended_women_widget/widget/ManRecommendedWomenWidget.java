/*
 * Walks the user through recommended women two at a time. Each tap on a like button sends a like
 * for that card and moves to the next pair. After the last pair it triggers the push and tells the
 * host to open the main screen and that the pairs are finished. The host, set through
 * setWidgetView, supplies the JSON list and receives these signals, so it must be in place before
 * initView. setData, showNextPair and onClick share pairIndex, pairCount, womenList and the two
 * current entries. The presenter comes from getPresenter and must exist before initData and the
 * first tap.
 */
package com.tc.widget.man_recommended_women_widget.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tc.widget.man_recommended_action_widget.R;
import com.tc.widget.man_recommended_action_widget.model.RecommendWomenBean;
import com.tc.widget.man_recommended_women_widget.presenter.WomenRecommendPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.JsonUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class ManRecommendedWomenWidget extends BaseWidget implements View.OnClickListener, WomenRecommendView {

    TextView titleTextView;
    AutoRelativeLayout titleRightLayout;

    private RelativeLayout womanLayout1;

    private ImageView avatarView1;

    private TextView nameView1;

    private TextView ageView1;

    private RelativeLayout womanLayout2;

    private ImageView avatarView2;

    private TextView nameView2;

    private TextView ageView2;

    private ImageView likeButton1;
    private ImageView likeButton2;

    private WomenRecommendPresenter presenter;

    private WomenRecommendCallback widgetCallback;

    private List<RecommendWomenBean> womenList;

    private RecommendWomenBean currentWoman1;
    private RecommendWomenBean currentWoman2;

    /**
     * Number of full pairs, list size / 2; it is set only in setData, for a non-empty list.
     */
    private int pairCount;

    /**
     * Appended to each avatar URL as a query string before the image loads.
     */
    private String avatarSuffix = "?x-oss-process=image/resize,p_65";

    /**
     * 1-based number of the pair on screen. It is 0 until the first showNextPair, and each later
     * call raises it, even past pairCount.
     */
    private int pairIndex = 0;

    public ManRecommendedWomenWidget(Context context) {
        super(context);
    }

    public ManRecommendedWomenWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManRecommendedWomenWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.tv_title_name);
        titleRightLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right);

        womanLayout1 = (RelativeLayout) findViewById(R.id.re_women_1);

        avatarView1 = (ImageView) findViewById(R.id.iv_women_1);

        nameView1 = (TextView) findViewById(R.id.tv_womenname_1);

        ageView1 = (TextView) findViewById(R.id.tv_womenage_1);

        womanLayout2 = (RelativeLayout) findViewById(R.id.re_women_2);

        avatarView2 = (ImageView) findViewById(R.id.iv_women_2);

        nameView2 = (TextView) findViewById(R.id.tv_womenname_2);

        ageView2 = (TextView) findViewById(R.id.tv_womenage_2);

        likeButton1 = (ImageView) findViewById(R.id.iv_like_women_1);

        likeButton2 = (ImageView) findViewById(R.id.iv_like_women_2);

    }

    @Override
    protected void initView() {

        inflateLayout(R.layout.widget_man_recommended_women);

        initViews();

        titleTextView.setText("");
        titleRightLayout.setVisibility(View.GONE);

        String json = getManRecommendedActionBean();
        if (!TextUtils.isEmpty(json)) {
            List<RecommendWomenBean> list = JsonUtil.fromJsonList(json, RecommendWomenBean.class);
            // An odd last entry is dropped so the pairs come out even; e.g. 5 entries become 4,
            // giving 2 pairs, and a single entry becomes an empty list.
            if (list.size() % 2 != 0) {
                list.remove(list.size() - 1);
            }
            // An empty list signals the host here, and setData then still shows the 0/0 title.
            checkEmpty(list);
            setData(list);
        } else {
            // Without JSON there is nothing to show, so the host is told at once to move on.
            openMain();
            onPairsFinished();
        }

    }

    @Override
    public void setWidgetView(NetCallback view) {
        // This cast throws ClassCastException unless the host implements WomenRecommendCallback.
        widgetCallback = (WomenRecommendCallback) view;
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new WomenRecommendPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void initData() {
        // presenter is set only by getPresenter, so getPresenter has to run before this.
        presenter.playShakeAnimation(womanLayout1, womanLayout2);
    }

    @Override
    protected void initEvents() {
        likeButton1.setOnClickListener(this);
        likeButton2.setOnClickListener(this);
    }

    public void setData(List<RecommendWomenBean> list) {
        womenList = list;
        if (list == null || list.size() == 0) {
            titleTextView.setText("强烈推荐0/0");
        } else {
            pairCount = list.size() / 2;
            showNextPair();
        }
    }

    public void showNextPair() {
        // Advance first, then compare: with 2 pairs, calls 1 and 2 show pairs and call 3 ends the
        // sequence.
        pairIndex++;
        if (pairIndex <= pairCount) {
            titleTextView.setText("强烈推荐 " + pairIndex + "/" + pairCount);
            // Pair n occupies indices 2n-2 and 2n-1, e.g. pair 2 shows entries 2 and 3.
            currentWoman1 = womenList.get(pairIndex * 2 - 2);
            currentWoman2 = womenList.get(pairIndex * 2 - 1);
            GlideImageLoader.loadRoundedImage(getContext().getApplicationContext(), currentWoman1.getAvatar() + avatarSuffix, avatarView1, R.drawable.default_avatar_square_x, R.drawable.default_avatar_square_x, 10, 0);
            nameView1.setText(currentWoman1.getNickname());
            // An age of 0 shows the 保密 label instead of the number followed by 岁.
            if (currentWoman1.getAge() == 0) {
                ageView1.setText("保密");
            } else {
                ageView1.setText(currentWoman1.getAge() + "岁");
            }
            GlideImageLoader.loadRoundedImage(getContext().getApplicationContext(), currentWoman2.getAvatar() + avatarSuffix, avatarView2, R.drawable.default_avatar_square_x, R.drawable.default_avatar_square_x, 10, 0);
            nameView2.setText(currentWoman2.getNickname());
            if (currentWoman2.getAge() == 0) {
                ageView2.setText("保密");
            } else {
                ageView2.setText(currentWoman2.getAge() + "岁");
            }
        } else {
            // Past the last pair, the collected likes are pushed before the host is told to open
            // main and finish.
            presenter.pushInvitation();
            openMain();
            onPairsFinished();
        }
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
    public void openMain() {
        widgetCallback.openMain();
    }

    @Override
    public void onPairsFinished() {
        widgetCallback.onPairsFinished();
    }

    @Override
    public String getManRecommendedActionBean() {
        return widgetCallback.getManRecommendedActionBean();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a first pair has been shown; each like sends that card's uid and
        // moves to the next pair.
        if (currentWoman1 != null) {
            int id = v.getId();
            if (id == R.id.iv_like_women_1) {
                presenter.likeWoman(currentWoman1.getUid() + "");
                showNextPair();
            } else if (id == R.id.iv_like_women_2) {
                presenter.likeWoman(currentWoman2.getUid() + "");
                showNextPair();
            }
        }
    }

    private void checkEmpty(List<RecommendWomenBean> list) {
        if (list == null || list.size() == 0) {
            openMain();
            onPairsFinished();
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
