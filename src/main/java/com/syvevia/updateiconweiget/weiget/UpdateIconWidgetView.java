/*
 * Adds to the host callbacks what the presenter needs from the widget: upload progress and
 * completion, avatar display and filling the four picker fields.
 */
package com.syvevia.updateiconweiget.weiget;

import com.syvevia.updateiconweiget.UpdateIconView;

public interface UpdateIconWidgetView extends UpdateIconView{
    void onRequestFinish();
    void showIcon();
    void hideProgress();
    void updateProgress(long currentSize, long totalSize);
    void setEducation(String education);
    void setMarriage(String marriage);
    void setHeight(String height);
    void setProfession(String profession);
}
