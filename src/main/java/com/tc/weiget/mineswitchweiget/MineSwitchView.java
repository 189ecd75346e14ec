/*
 * Combines MineSwitchBaseView for the switch widget and its presenter.
 */
package com.tc.weiget.mineswitchweiget;

public interface MineSwitchView extends MineSwitchBaseView {

}
