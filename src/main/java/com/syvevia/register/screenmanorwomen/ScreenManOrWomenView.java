/*
 * View contract for the gender screen; adds nothing to ScreenManOrWomenNavigator.
 */
package com.syvevia.register.screenmanorwomen;

public interface ScreenManOrWomenView extends ScreenManOrWomenNavigator{

}
