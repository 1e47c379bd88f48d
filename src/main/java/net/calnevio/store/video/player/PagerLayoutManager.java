/*
 * Linear layout manager that snaps to one item at a time through a PagerSnapHelper and reports
 * page changes to an OnPageChangeListener. Listener callbacks fire only in vertical orientation.
 * Attaching to a RecyclerView wires in the snap helper and two listeners: one reports each
 * attached child, the other reports the snapped item, flagging the last one, once scrolling goes
 * idle. Detaching removes both listeners but leaves the snap helper attached.
 */
package net.calnevio.store.video.player;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

public class PagerLayoutManager extends LinearLayoutManager {

    private PagerSnapHelper snapHelper;
    private OnPageChangeListener listener;
    /**
     * Recreated on every attach; onDetachedFromWindow removes whichever one is current.
     */
    private RecyclerView.OnScrollListener pageScrollListener;

    public interface OnPageChangeListener {

        /**
         * item滑动选中监听
         *
         * @param position pos
         * @param isBottom 是否滑动到底部
         * @param page     当前选中条目
         */
        void onPageSelected(int position, boolean isBottom, View page);

        /**
         * 条目附加到列表时回调
         *
         * @param page 附加的条目
         */
        void onPageAttached(View page);
    }


    private final RecyclerView.OnChildAttachStateChangeListener scrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Fires only when getOrientation() returns 1, the value the idle check compares with
            // RecyclerView.VERTICAL.
            if (listener != null && getOrientation() == 1) {
                listener.onPageAttached(view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };


    public PagerLayoutManager(Context context) {
        super(context);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Skipped when the view already has an OnFlingListener, such as this snap helper from an
        // earlier attach, because attachToRecyclerView throws IllegalStateException if a different
        // one is set.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
        // Both listeners are added on each attach and removed on detach, so a manager attached
        // again to the same view does not register them twice.
        view.addOnChildAttachStateChangeListener(scrollListener);
        pageScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a settled scroll is reported, so a fling produces one onPageSelected
                // instead of one per frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // The snap view is the child that PagerSnapHelper would center; it is null when no
                // child is laid out.
                View view = snapHelper.findSnapView(PagerLayoutManager.this);
                if (view == null) {
                    return;
                }
                // isBottom is true when position equals getItemCount() - 1; with getItemCount() at
                // 10 that is position 9.
                int position = getPosition(view);
                if (listener != null) {
                    if (getOrientation() == RecyclerView.VERTICAL) {
                        listener.onPageSelected(position, position == getItemCount() - 1, view);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        view.addOnScrollListener(pageScrollListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(scrollListener);
        view.removeOnScrollListener(pageScrollListener);
    }

    /**
     * May be null; every callback checks for null before using it.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // 忽略布局时的越界异常
        }
    }
}
