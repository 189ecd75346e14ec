/*
 * Empty model; ScreenPresenter creates one instance and calls nothing on it.
 */
package com.syvevia.register.screen;

public class ScreenModel {

}
