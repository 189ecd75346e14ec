/*
 * Adds to ApproveCallback a hook for displaying the current verification states.
 */
package com.syvevia.approveweiget;

public interface ApproveView extends ApproveCallback {

    void showAuthStatus(int videoState,boolean phoneState);


}
