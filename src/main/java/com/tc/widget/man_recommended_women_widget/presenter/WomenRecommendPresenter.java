/*
 * Connects the pair-by-pair recommendation widget to WomenRecommendModelImpl. The constructor
 * builds the model, which calls back into getAppContext for shared preferences and the channel.
 * Likes and the final push are forwarded unchanged to the model. The view given at construction
 * also serves as the NetCallback returned by getIView.
 */
package com.tc.widget.man_recommended_women_widget.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tc.widget.man_recommended_women_widget.model.WomenRecommendModel;
import com.tc.widget.man_recommended_women_widget.model.WomenRecommendModelImpl;
import com.tc.widget.man_recommended_women_widget.widget.WomenRecommendView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

public class WomenRecommendPresenter extends BasePresenter {

    private WomenRecommendView widgetView;

    private WomenRecommendModel model;

    public WomenRecommendPresenter(WomenRecommendView widgetView) {
        this.widgetView = widgetView;
        model = new WomenRecommendModelImpl(this);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return widgetView;
    }

    // 点喜欢
    public void likeWoman(String fid) {
        model.likeWoman(fid);
    }

    /**
     * Tilts the first card to 4 degrees and the second to -8 degrees, over 300 ms each. When the
     * second animation ends, both cards are made visible. The rotation stays at those angles,
     * since no reverse animation runs.
     */
    public void playShakeAnimation(final RelativeLayout layout1, final RelativeLayout layout2) {
        ObjectAnimator shake1 = ObjectAnimator.ofFloat(layout1, "rotation", 0, 4);
        shake1.setDuration(300);
        shake1.start();

        ObjectAnimator shake2 = ObjectAnimator.ofFloat(layout2, "rotation", 0, -8);
        shake2.setDuration(300);
        shake2.start();
        shake2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility is set only when the second animation ends; a cancel leaves it
                // unchanged.
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    // 打招呼后的推送
    public void pushInvitation() {
        model.pushInvitation();
    }

    public Context getAppContext() {
        return widgetView.getApplicationContexts();
    }

}
