/*
 * Contract for one call that submits a user id together with an array of girl ids.
 */
package com.tc.widget.man_recommended_one_click_greeting_widget.sender;

public interface GreetingSender {

    void send(String uid, String[] girls);

}
