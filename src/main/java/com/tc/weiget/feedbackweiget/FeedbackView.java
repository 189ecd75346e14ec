/*
 * Marker subtype of the feedback view contract; it adds no methods.
 */
package com.tc.weiget.feedbackweiget;

public interface FeedbackView extends FeedbackBaseView {

}
