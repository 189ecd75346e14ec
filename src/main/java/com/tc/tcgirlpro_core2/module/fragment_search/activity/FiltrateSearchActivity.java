/*
 * Hosts the condition-filter search widget: it finds the widget in its layout, hands it this
 * activity as its view, and closes the screen when the widget calls finishSearch.
 */
package com.tc.tcgirlpro_core2.module.fragment_search.activity;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.gardavan.ui.BaseWidget;
import com.syvevia.searchweiget.filtratesearch.FiltrateSearchViewBase;
import com.syvevia.searchweiget.filtratesearch.weiget.FiltrateSearchWeiget;

/**
 * 条件筛选 activity
 */
public class FiltrateSearchActivity extends YFBaseActivity implements
        FiltrateSearchViewBase {
    private FiltrateSearchWeiget searchWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        // The widget is returned to the base activity. The cast assumes the view with this id in
        // the layout is a FiltrateSearchWeiget.
        searchWidget = (FiltrateSearchWeiget) findViewById(R.id.filtrate_search_weiget);
        searchWidget.bindWidgetView(this);
        searchWidget.setWidgetView(this);
        return searchWidget;
    }

    @Override
    public void finishSearch() {
        finish();
    }
}
