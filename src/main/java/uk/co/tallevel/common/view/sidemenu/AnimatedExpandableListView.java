package uk.co.tallevel.common.view.sidemenu;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;

/**
 * An ExpandableListView whose groups can open and close with a sliding animation. While a group
 * animates, its children are drawn together by one stand-in row whose height grows from nothing
 * or shrinks to nothing; afterwards the real child rows take over again. Its adapter must extend
 * AnimatedExpandableListAdapter, which supplies the real child rows.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 300;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
            this.adapter.setParent(this);
        } else {
            throw new ClassCastException(adapter + " must extend AnimatedExpandableListAdapter");
        }
    }

    /**
     * Expands the group, sliding its children open when the group row is on screen.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        if (canAnimate(groupPos)) {
            adapter.startAnimation(groupPos, true);
        }
        return expandGroup(groupPos);
    }

    /**
     * Collapses the group, sliding its children shut first when the group row is on screen.
     */
    public boolean collapseGroupWithAnimation(int groupPos) {
        if (!canAnimate(groupPos)) {
            return collapseGroup(groupPos);
        }
        // The group stays expanded until the animation ends and collapses it.
        adapter.startAnimation(groupPos, false);
        adapter.notifyDataSetChanged();
        return isGroupExpanded(groupPos);
    }

    /**
     * An animation is only worth running once the list has a size and the group row is visible
     * above the bottom edge.
     */
    private boolean canAnimate(int groupPos) {
        if (adapter == null || getWidth() == 0 || !isShown()) {
            return false;
        }
        int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
        int childIndex = groupFlatPos - getFirstVisiblePosition();
        if (childIndex < 0 || childIndex >= getChildCount()) {
            return false;
        }
        return getChildAt(childIndex).getBottom() < getHeight();
    }

    /**
     * Animation state of one group.
     */
    private static class GroupInfo {
        boolean animating = false;
        boolean expanding = false;
        DummyView dummyView;
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private static final int STATE_ANIMATING_TYPE = 0;

        private SparseArray<GroupInfo> groupInfo = new SparseArray<GroupInfo>();
        private AnimatedExpandableListView parent;

        private void setParent(AnimatedExpandableListView parent) {
            this.parent = parent;
        }

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        private GroupInfo getGroupInfo(int groupPosition) {
            GroupInfo info = groupInfo.get(groupPosition);
            if (info == null) {
                info = new GroupInfo();
                groupInfo.put(groupPosition, info);
            }
            return info;
        }

        private void startAnimation(int groupPosition, boolean expanding) {
            GroupInfo info = getGroupInfo(groupPosition);
            info.animating = true;
            info.expanding = expanding;
            info.dummyView = null;
        }

        private void stopAnimation(int groupPosition) {
            GroupInfo info = getGroupInfo(groupPosition);
            info.animating = false;
            info.dummyView = null;
        }

        /**
         * The stand-in row has its own view type, so the list never hands it to getRealChildView
         * for reuse.
         */
        @Override
        public int getChildType(int groupPosition, int childPosition) {
            return getGroupInfo(groupPosition).animating ? STATE_ANIMATING_TYPE : 1;
        }

        @Override
        public int getChildTypeCount() {
            return 2;
        }

        @Override
        public final View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final GroupInfo info = getGroupInfo(groupPosition);

            if (!info.animating) {
                return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }

            // The list asks for its rows again on every layout pass of the animation, so the
            // stand-in is built and its animation started only once.
            if (info.dummyView != null) {
                return info.dummyView;
            }

            final DummyView dummyView = new DummyView(parent.getContext());
            dummyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            info.dummyView = dummyView;

            // Lay out every real child at the list's width to learn the full height.
            int width = this.parent.getWidth();
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            int count = getRealChildrenCount(groupPosition);
            for (int i = 0; i < count; i++) {
                View child = getRealChildView(groupPosition, i, i == count - 1, null, parent);
                child.measure(widthSpec, heightSpec);
                child.layout(0, 0, width, child.getMeasuredHeight());
                totalHeight += child.getMeasuredHeight();
                dummyView.addFakeView(child);
                // Rows past the bottom of the list would never be seen.
                if (totalHeight >= this.parent.getHeight()) {
                    break;
                }
            }

            final int startHeight = info.expanding ? 0 : totalHeight;
            final int endHeight = info.expanding ? totalHeight : 0;
            dummyView.getLayoutParams().height = startHeight;

            ExpandAnimation animation = new ExpandAnimation(dummyView, startHeight, endHeight);
            animation.setDuration(ANIMATION_DURATION);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    boolean expanding = info.expanding;
                    stopAnimation(groupPosition);
                    if (!expanding) {
                        AnimatedExpandableListAdapter.this.parent.collapseGroup(groupPosition);
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            dummyView.startAnimation(animation);

            return dummyView;
        }

        /**
         * A group that is animating shows the single stand-in row.
         */
        @Override
        public final int getChildrenCount(int groupPosition) {
            GroupInfo info = getGroupInfo(groupPosition);
            return info.animating ? 1 : getRealChildrenCount(groupPosition);
        }
    }

    /**
     * Draws a stack of already laid out child rows, clipped to its own animated height.
     */
    private static class DummyView extends View {

        private ArrayList<View> views = new ArrayList<View>();

        public DummyView(Context context) {
            super(context);
        }

        public void addFakeView(View childView) {
            views.add(childView);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight());
            for (View view : views) {
                view.draw(canvas);
                canvas.translate(0, view.getMeasuredHeight());
            }
            canvas.restore();
        }
    }

    /**
     * Moves a view's layout height from one value to another.
     */
    private static class ExpandAnimation extends Animation {

        private final View view;
        private final int baseHeight;
        private final int delta;

        private ExpandAnimation(View view, int startHeight, int endHeight) {
            this.view = view;
            this.baseHeight = startHeight;
            this.delta = endHeight - startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            view.getLayoutParams().height = baseHeight + (int) (delta * interpolatedTime);
            view.requestLayout();
        }
    }
}
