/*
 * Empty interface implemented by FiltrateSearchPresenter and held by FiltrateSearchHelper.
 */
package com.syvevia.searchweiget.filtratesearch.presenter;

public interface FiltrateSearchContract {
}
