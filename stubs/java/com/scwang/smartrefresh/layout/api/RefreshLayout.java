/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout (not served): the layout as its listeners
 * and header creators see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Colour resources: the first is the header's and footer's background, the second their text. */
    void setPrimaryColorsId(int... primaryColorId);
}
