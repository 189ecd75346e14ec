/*
 * Switches the page shown inside RoamingLocationContainerWidget when the widget calls showPage
 * with a page number. "1" selects RoamingLocationSettingsFragment and "2" selects
 * RoamingLocationFragment. The number also serves as the fragment tag, so a fragment already held
 * under that tag is reused. Empty or unknown numbers are only logged.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.app.activity.YFBaseActivity;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_mine.fragments.RoamingLocationFragment;
import com.tc.tcgirlpro_core2.module.fragment_mine.fragments.RoamingLocationSettingsFragment;
import com.tc.widget.roaminglocationcontainerwidget.widget.ContainerView;
import com.tc.widget.roaminglocationcontainerwidget.widget.RoamingLocationContainerWidget;
import com.gardavan.ui.BaseWidget;

public class RoamingLocationActivity extends YFBaseActivity implements ContainerView {
    private RoamingLocationContainerWidget containerWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        containerWidget = (RoamingLocationContainerWidget) findViewById(R.id.widget_roaming_location_container);
        containerWidget.bindWidgetView(this);
        containerWidget.setWidgetView(this);
        return containerWidget;
    }

    @Override
    public void showPage(String pageNumber) {
        if (TextUtils.isEmpty(pageNumber)) {
            Logger.d("切换页面有问题--pageNumber==" + pageNumber);
        } else {
            Logger.d("切换页面--pageNumber==" + pageNumber);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // A fragment still registered under this tag is reused, so the page keeps that
            // instance instead of getting a new one.
            Fragment fragment = fragmentManager.findFragmentByTag(pageNumber);
            if (fragment == null) {
                switch (pageNumber) {
                    case "1":
                        fragment = new RoamingLocationSettingsFragment();
                        break;
                    case "2":
                        fragment = new RoamingLocationFragment();
                        break;
                    default:
                        // Unknown numbers return here, so no transaction runs.
                        Logger.d("切换页面有问题--pageNumber==" + pageNumber);
                        return;
                }
            }
            if (fragment != null ) {
                // The tag is pageNumber, so the lookup above finds this fragment next time.
                // commit() schedules the replace rather than running it at once.
                fragmentManager.beginTransaction().replace(containerWidget.getFragmentId(), fragment, pageNumber).commit();
            } else {
                Logger.d("切换页面有问题--pageNumber==" + pageNumber);
            }
        }
    }
}
