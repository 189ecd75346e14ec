/*
 * Filter-screen callbacks; the presenter calls finishSearch after a filter is saved.
 */
package com.syvevia.searchweiget.filtratesearch;

import com.gardavan.ui.NetCallback;

public interface FiltrateSearchViewBase extends NetCallback {

    void finishSearch();

}
