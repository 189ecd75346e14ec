/*
 * View contract for the start screen; adds nothing to ScreenNavigator.
 */
package com.syvevia.register.screen;

public interface ScreenView extends ScreenNavigator {

}
