/*
 * Presenter for a recommendation widget. loadRecommendWomen asks the repository to load and shows
 * a wait indicator. showRecommendWomen later hides the indicator and either passes the returned
 * list to the widget or shows the server message as a toast. The repository is built with this
 * presenter in the constructor. The Context is stored only when onCreate runs, so getContexts
 * returns null before that. animateCardsRotation tilts two card layouts together and makes both
 * visible when the right one finishes.
 */
package com.tc.widget.recommendwomenwidget.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tc.widget.recommendwomenwidget.RecommendWomenUi;
import com.tc.widget.recommendwomenwidget.RecommendWomenWidget;
import com.tc.widget.recommendwomenwidget.repository.RecommendWomenRepository;
import com.tc.widget.recommendwomenwidget.repository.RecommendWomenRepositoryImpl;
import com.tc.widget.recommendwomenwidget.bean.RecommendWomenBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

/**
 * Presenter
 */

public class RecommendWomenPresenter extends BasePresenter{
    private RecommendWomenUi view;
    private Context context;
    private RecommendWomenRepository model;
    public Context getContexts(){
        return context;
    }
    public RecommendWomenPresenter(RecommendWomenUi view) {
        super();
        this.view=view;
        model=new RecommendWomenRepositoryImpl(this);
    }
    @Override
    public void onCreate(Context context) {
        this.context=context;
    }

    @Override
    public void onDestroy() {


    }

    @Override
    public NetCallback getIView() {
        return view;
    }


    public void loadRecommendWomen(){
        model.loadWomen();
        // The wait indicator is shown after the load has been started, and showRecommendWomen is
        // where it is hidden again.
        view.showWait();
    }


    public void loadWomenByLocation(String location){
        model.likeWoman(location);
    }

    /**
     * Both 300 ms rotations start at once: left from 0 to 4 degrees and right from 0 to -8. The
     * end listener is added after start, which still works because the end event arrives later.
     */
    public void animateCardsRotation(final RelativeLayout left, final RelativeLayout right) {

        //两个item同时开始旋转，左边旋转到4度，右边旋转到-8度
        ObjectAnimator leftRotation = ObjectAnimator.ofFloat(left, "rotation", 0f, 4f);
        leftRotation.setDuration(300);
        leftRotation.start();

        ObjectAnimator rightRotation = ObjectAnimator.ofFloat(right, "rotation", 0f, -8f);
        rightRotation.setDuration(300);
        rightRotation.start();

        //结束后进行状态重置
        rightRotation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //将两个布局都设回可见
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


    }
    public void showRecommendWomen(RecommendWomenBean recommendWomenBean) {
        view.hideWait();
        // A null bean only hides the wait indicator. Code 0 means success, and any other code
        // shows the bean's message. Both branches cast view to RecommendWomenWidget, so the view
        // passed to the constructor must be of that class.
        if (recommendWomenBean != null) {

            if (recommendWomenBean.getCode() == 0) {

                ((RecommendWomenWidget) view).setWomenList(recommendWomenBean.getData());



            } else {
                ((RecommendWomenWidget) view).showToast(recommendWomenBean.getMessage());

            }
        }
    }

    public void release() {
        model.pushRecommend();
    }
}
