package com.tc.weiget.privateaudioweiget.storage;

import android.content.Context;

/**
 * Width in px of a voice clip's bar: a fifth of the screen, growing with the length up to 60 s,
 * where it spans two thirds.
 */
public class AudioWidthCalculator {
    public static int calculateWidth(Context context, int seconds) {
        int screen = context.getResources().getDisplayMetrics().widthPixels;
        int min = screen / 5;
        int max = screen * 2 / 3;
        return min + (max - min) * Math.min(Math.max(seconds, 0), 60) / 60;
    }
}
