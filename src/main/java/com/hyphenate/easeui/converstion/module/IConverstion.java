/*
 * Declares the two server requests of the call log screen: a paged call record fetch and a total
 * call time fetch shown in a TextView.
 */
package com.hyphenate.easeui.converstion.module;

import android.content.Context;
import android.widget.TextView;

public interface IConverstion {
    public void requestConversitionData(final String pageNumber,String userToken,String personalId,Context context);
    public void requestConversitionCallTime(Context context,String personalId,String personalGender,final TextView calltime);
}
