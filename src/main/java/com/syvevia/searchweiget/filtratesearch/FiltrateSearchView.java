/*
 * Receives picker results as text for the location, age and height fields.
 */
package com.syvevia.searchweiget.filtratesearch;

public interface FiltrateSearchView extends FiltrateSearchViewBase {

    void setLocation(String result);

    void setAge(String result);

    void setHeight(String result);


}
