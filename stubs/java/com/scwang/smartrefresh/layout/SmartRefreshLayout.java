/*
 * Stand-in for SmartRefreshLayout 1.0.x (not served): a ViewGroup around its content view (the
 * child that is no header or footer), with a header above it and a footer below it. Dragging down
 * past the header's height while the content is at its top, or autoRefresh(), starts a refresh;
 * dragging up past the footer's height at the content's bottom, or autoLoadmore(), starts a
 * load-more, unless setLoadmoreFinished(true). finishRefresh/finishLoadmore end them at once.
 * No animations: header, content and footer just move together.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * This stub is no nested-scrolling parent, so only touches that reach this layout itself drive a
 * pull, whereas the library also follows nested scrolls of its content.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private OnMultiPurposeListener multiPurposeListener;
    private RefreshState state = RefreshState.None;
    private boolean loadmoreFinished;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private boolean dragDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorId) {
        primaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        if (header != null) {
            header.setPrimaryColors(primaryColors);
            footer.setPrimaryColors(primaryColors);
        }
    }

    /** Starts a refresh as a pull past the header does; false while a refresh or load-more runs. */
    public boolean autoRefresh() {
        setup();
        if (state != RefreshState.None) {
            return false;
        }
        pull(true, header.getView().getHeight());
        startRefresh();
        return true;
    }

    /** Starts a load-more as a pull past the footer does; false while busy or when all is loaded. */
    public boolean autoLoadmore() {
        setup();
        if (state != RefreshState.None || loadmoreFinished) {
            return false;
        }
        pull(false, footer.getView().getHeight());
        startLoadmore();
        return true;
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    /**
     * Only the multi-purpose listener hears of the finish here; the library also calls the
     * header's own onFinish and waits the delay it returns before hiding the header.
     */
    public void finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderFinish(header, success);
            }
            move(0);
            setState(RefreshState.None);
        }
    }

    public void finishLoadmore() {
        finishLoadmore(true);
    }

    public void finishLoadmore(boolean success) {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterFinish(footer, success);
            }
            move(0);
            setState(RefreshState.None);
        }
    }

    /** True when there is no more to load: load-more is then off and the footer says so. */
    public void setLoadmoreFinished(boolean finished) {
        setup();
        loadmoreFinished = finished;
        footer.setLoadmoreFinished(finished);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setup();
    }

    /** Sorts the children into header, footer and content, making a header and footer if missing. */
    private void setup() {
        if (header != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            header = headerCreater != null ? headerCreater.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addView(header.getView());
        }
        if (footer == null) {
            footer = footerCreater != null ? footerCreater.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addView(footer.getView());
        }
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
            footer.setPrimaryColors(primaryColors);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    child instanceof RefreshHeader || child instanceof RefreshFooter
                            ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                            : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = child.getMeasuredHeight();
            int top = child instanceof RefreshHeader ? -height : child instanceof RefreshFooter ? b - t : 0;
            child.layout(0, top, r - l, top + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    /** Follows a vertical drag that starts at the content's top (pulling down) or bottom (up). */
    private boolean drag(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only from the idle state here, so a header or footer shown by a
                // running refresh or load-more cannot be pushed back, which the library allows.
                if (!dragging && state == RefreshState.None && Math.abs(dy) > touchSlop) {
                    dragDown = dy > 0;
                    dragging = dragDown ? !canScroll(-1) : !loadmoreFinished && !canScroll(1);
                }
                if (dragging) {
                    // Half the finger distance with no upper bound; the library damps the pull
                    // progressively and stops it at a multiple of the header or footer height.
                    pull(dragDown, Math.max(0, (int) (dragDown ? dy : -dy) / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                dragging = false;
                break;
        }
        return dragging;
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    /** Shows the header (down) or footer pulled out by offset pixels. */
    private void pull(boolean down, int offset) {
        if (down) {
            int height = header.getView().getHeight();
            move(offset);
            setState(offset >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderPulling(header, offset / (float) Math.max(height, 1), offset, height, height);
            }
        } else {
            int height = footer.getView().getHeight();
            move(-offset);
            setState(offset >= height ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterPulling(footer, offset / (float) Math.max(height, 1), offset, height, height);
            }
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadmore();
        } else {
            // Called once with a zero offset as the view snaps back; the library calls the
            // releasing hooks repeatedly with shrinking offsets while it animates the return.
            if (multiPurposeListener != null && state == RefreshState.PullDownToRefresh) {
                int height = header.getView().getHeight();
                multiPurposeListener.onHeaderReleasing(header, 0, 0, height, height);
            } else if (multiPurposeListener != null && state == RefreshState.PullToUpLoad) {
                int height = footer.getView().getHeight();
                multiPurposeListener.onFooterReleasing(footer, 0, 0, height, height);
            }
            move(0);
            setState(RefreshState.None);
        }
    }

    private void startRefresh() {
        int height = header.getView().getHeight();
        move(height);
        setState(RefreshState.Refreshing);
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderStartAnimator(header, height, height);
            multiPurposeListener.onRefresh(this);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        int height = footer.getView().getHeight();
        move(-height);
        setState(RefreshState.Loading);
        if (multiPurposeListener != null) {
            multiPurposeListener.onFooterStartAnimator(footer, height, height);
            multiPurposeListener.onLoadmore(this);
        }
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    private void move(int spinner) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState != newState) {
            state = newState;
            header.onStateChanged(this, oldState, newState);
            footer.onStateChanged(this, oldState, newState);
            if (multiPurposeListener != null) {
                multiPurposeListener.onStateChanged(this, oldState, newState);
            }
        }
    }
}
