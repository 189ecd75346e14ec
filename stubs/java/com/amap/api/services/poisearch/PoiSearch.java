/*
 * Stand-in for the AMap search SDK's POI search over PlaceList: the places matching the keyword
 * (all places for an empty keyword with a bound), those of the query's city first, within the
 * bound's radius if one is set (nearest first if asked), one page of them (page 0 or 1 is the
 * first). When none match, the cities where the keyword has matches are suggested. The category is
 * not matched (the places have no types). Answers on the main thread with code 1000; an empty
 * keyword without a bound is an invalid parameter (code 1901, no result).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final int code = bound == null && query.query.isEmpty() ? 1901 : 1000;
        final PoiResult result = code == 1000 ? search() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, code);
                }
            }
        });
    }

    private PoiResult search() {
        List<PoiItem> pois = new ArrayList<>();
        for (PoiItem place : PlaceList.find(query.query, query.city)) {
            if (bound == null || PlaceList.distance(bound.center, place.getLatLonPoint()) <= bound.radius) {
                pois.add(place);
            }
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(pois, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Float.compare(PlaceList.distance(bound.center, a.getLatLonPoint()),
                            PlaceList.distance(bound.center, b.getLatLonPoint()));
                }
            });
        }
        int from = Math.min(Math.max(0, query.pageNum - 1) * query.pageSize, pois.size());
        pois = new ArrayList<>(pois.subList(from, Math.min(from + query.pageSize, pois.size())));

        List<SuggestionCity> cities = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (pois.isEmpty() && !query.query.isEmpty()) {
            for (PoiItem place : PlaceList.find(query.query, null)) {
                if (!names.contains(place.getCityName())) {
                    names.add(place.getCityName());
                    cities.add(new SuggestionCity(place.getCityName(), place.getCityCode(),
                            place.getAdCode().substring(0, 4) + "00"));
                }
            }
        }
        return new PoiResult(query, pois, cities);
    }
}
