/*
 * Shows the recommendation chosen at login. The widget asks for the recommendation JSON passed by
 * the login screen. showRecommendedAction parses it and adds the matching fragment, or opens the
 * main screen and finishes when there is nothing to show. The fragment is tagged with the extra
 * key, so a repeated call does not add it twice.
 */
package com.tc.tcgirlpro_core2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.widget.man_recommended_action_widget.model.ManRecommendedActionBean;
import com.tc.widget.man_recommended_action_widget.widget.ActionWidgetContract;
import com.tc.widget.man_recommended_action_widget.widget.ManRecommendedActionWidegt;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.JsonUtil;

public class ManRecommendedActionActivity extends YFBaseActivity implements ActionWidgetContract{

    private ManRecommendedActionWidegt widget;

    @Override
    protected BaseWidget onCreateWidget() {
        widget = (ManRecommendedActionWidegt) findViewById(R.id.widegt_man_recommended_action);
        widget.bindWidgetView(this);
        widget.setWidgetView(this);
        return widget;
    }

    public void openMain() {
        // Opening the main screen does not finish this one. Callers pair it with close.
        startActivity(new Intent(this, MainActivity.class));

    }

    public void close() {
        finish();
    }

    //返回传递过来的推荐数据Json字符串
    @Override
    public String getManRecommendedActionBean() {
        // The extra was stored as a String. Reading it through getSerializableExtra and casting
        // back works because String is Serializable, and the result is null when the extra is
        // absent.
        final String getValue = (String)getIntent().getSerializableExtra("man_recommended_action_bean_key");
        com.orhanobut.logger.Logger.d("getValue" + getValue);
        return (String) getIntent().getSerializableExtra("man_recommended_action_bean_key");
    }

    @Override
    public void showRecommendedAction(int fragmentContainer) {
        // 获取传递过来的Json字符串
        final String bean = getManRecommendedActionBean();
        // Null or empty JSON skips parsing and goes straight to the main screen.
        if (TextUtils.isEmpty(bean)) {
            openMain();
            close();
        } else {
            //解析后,决定哪一个Fragment加入到容器中
            ManRecommendedActionBean.DataBean body = JsonUtil.fromJson(bean, ManRecommendedActionBean.DataBean.class);
            FragmentManager manager = getSupportFragmentManager();
            // A fragment already under this tag, such as one restored after recreation, is left in
            // place and nothing new is added.
            Fragment fragment = manager.findFragmentByTag("man_recommended_action_bean_key");
            if (fragment == null) {
                // Only recommend 1 and 3 have screens here, matching the values for which login
                // passes the JSON. Any other value leaves for the main screen before a transaction
                // starts.
                switch (body.getRecommend()) {
                    case 1: {
                        fragment = new ManRecommendedEssayQuestionFragment();
                        break;
                    }
                    case 3: {
                        fragment = new ManRecommendedWomenFragment();
                        break;
                    }
                    default: {
                        openMain();
                        close();
                        return;
                    }
                }

                // The fragment receives only the extra part of the recommendation, under the same
                // key that is used as its tag.
                Bundle bundle = new Bundle();
                bundle.putSerializable("man_recommended_action_bean_key",
                        body.getExtra());
                fragment.setArguments(bundle);
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(fragmentContainer, fragment, "man_recommended_action_bean_key");
                transaction.commit();
            }
        }
    }



}
