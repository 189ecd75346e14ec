/*
 * Stand-in for the AMap search SDK's input tips: answers, on the main thread, the places of
 * PlaceList that match the keyword, those of the query's city first, with code 1000; an empty
 * keyword is an invalid parameter (code 1901, no tips).
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        final int code = query.keyword.isEmpty() ? 1901 : 1000;
        if (code == 1000) {
            for (PoiItem place : PlaceList.find(query.keyword, query.city)) {
                tips.add(new Tip(place));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, code);
                }
            }
        });
    }
}
