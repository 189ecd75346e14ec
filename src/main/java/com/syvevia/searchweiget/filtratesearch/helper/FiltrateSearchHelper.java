/*
 * Holds the FiltrateSearchContract given to it; FiltrateSearchPresenter creates one in onCreate,
 * passing itself.
 */
package com.syvevia.searchweiget.filtratesearch.helper;

import com.syvevia.searchweiget.filtratesearch.presenter.FiltrateSearchContract;

public class FiltrateSearchHelper {

    private final FiltrateSearchContract presenter;

    public FiltrateSearchHelper(FiltrateSearchContract presenter) {
        this.presenter = presenter;
    }
}
