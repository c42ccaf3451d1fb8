/*
 * Feeds a WebView's vertical touch scrolling through the nested scrolling protocol. onTouchEvent
 * works on a copy of each event: on down it resets the running offset and starts a vertical nested
 * scroll, on move it offers the drag to the parent before and after the page scrolls, and on other
 * actions it stops the nested scroll. Every NestedScrollingChild method delegates to one
 * NestedScrollingChildHelper, which init creates and each constructor calls.
 */
package uk.co.tallevel.common.view.common;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that reports its vertical scrolling to a nested scrolling parent, so the app bar of
 * the CoordinatorLayout around it collapses and expands as the page scrolls.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    /**
     * The finger's y at the previous event, kept in this view's coordinates after they are
     * corrected for the parent's movement.
     */
    private int lastY;
    /**
     * Output arrays reused on every move and filled by the helper; index 1 holds the vertical
     * value.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * Total distance the parent has moved this view during the current gesture; it is reset on
     * each down.
     */
    private int nestedOffsetY;
    private NestedScrollingChildHelper childHelper;

    public NestedScrollWebView(Context context) {
        super(context);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        childHelper = new NestedScrollingChildHelper(this);
        // The helper only looks for a parent in startNestedScroll when nested scrolling is
        // enabled.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A copy, so offsetting its location leaves the caller's event untouched; it is recycled
        // before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // Read before any offset, so deltas follow the finger's raw position in the view.
        int eventY = (int) event.getY();
        // The event is shifted by how far the parent has moved this view, so the page scrolls by
        // what the parent left over.
        event.offsetLocation(0, nestedOffsetY);
        boolean returnValue;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up; for example 500 to 470 gives 30.
                int deltaY = lastY - eventY;
                // The parent takes its share first.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    // If the parent consumes 20 of a 30 px drag and moves this view up 20 (offset
                    // -20), deltaY becomes 10 and lastY becomes eventY + 20, where the finger now
                    // sits in the moved view.
                    lastY = eventY - scrollOffset[1];
                    event.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Comparing scrollY before and after gives how far the page really scrolled.
                int oldScrollY = getScrollY();
                returnValue = super.onTouchEvent(event);
                int scrolledY = getScrollY() - oldScrollY;

                // Then the parent gets whatever the page could not scroll.
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, scrollOffset)) {
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(event);
                lastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            default:
                // Up and cancel end the nested scroll.
                returnValue = super.onTouchEvent(event);
                stopNestedScroll();
                break;
        }
        // Only the copy is recycled; the original event belongs to the caller.
        event.recycle();
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
