/*
 * Extends ListView so that it measures to the full height of all its rows instead of a limited
 * height, through onMeasure; the constructors only pass their arguments on.
 */
package com.hyphenate.easeui.widget.questionpop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WrapContentListView extends ListView {


    public WrapContentListView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentListView(Context context) {
        super(context);
    }


    /**
     * The size is shifted right by two because a measure spec keeps its mode in the top two bits,
     * leaving 30 bits for the size; AT_MOST with that size lets the list grow as tall as its rows
     * need.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //用int的最大值来构造一个大小，使得高度在measure计算的时候能包含所有的孩子的高度值。
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);



    }



}
