/*
 * Stand-in for MagicIndicator's indicator type (not served): told which page is selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {

    void onPageSelected(int position);
}
