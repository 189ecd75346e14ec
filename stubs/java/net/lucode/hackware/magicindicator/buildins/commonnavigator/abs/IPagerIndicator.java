package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator's indicator type (not served): told which page is selected.
 */
public interface IPagerIndicator {

    void onPageSelected(int position);
}
