package net.calnevio.store.video.player;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o_2;

/**
 * A LinearLayoutManager whose snap helper reports the snapped child as the selected page once
 * scrolling goes idle.
 */
public class PagerLayoutManager extends LinearLayoutManager {

    private o_2 snapHelper;
    private OnPageChangeListener listener;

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


    private final RecyclerView.q scrollListener = new RecyclerView.q() {
        @Override
        public void b(View view) {
            // Fires only when J() returns 1, the value the idle check compares with
            // RecyclerView.VERTICAL.
            if (listener != null && J() == 1) {
                listener.onPageAttached(view);
            }
        }

        @Override
        public void a(View view) {
        }
    };


    public PagerLayoutManager(Context context) {
        super(context);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new o_2();
    }

    @Override
    public void G0(RecyclerView view) {
        super.G0(view);
        // The snap helper is attached only when the view has no fling listener yet, so an existing
        // one is kept.
        if (view.getOnFlingListener() == null) {
            snapHelper.b(view);
        }
        view.j(scrollListener);
        view.l(new RecyclerView.t() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                super.a(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                View view = snapHelper.g(PagerLayoutManager.this);
                if (view == null) {
                    return;
                }
                // isBottom is true when position equals Y() - 1; with Y() at 10 that is position
                // 9.
                int position = h0(view);
                if (listener != null) {
                    if (J() == RecyclerView.VERTICAL) {
                        listener.onPageSelected(position, position == Y() - 1, view);
                    }
                }
            }

            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                super.b(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void I0(RecyclerView view, RecyclerView.v recycler) {
        super.I0(view, recycler);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void X0(RecyclerView.v recycler, RecyclerView.z state) {
        try {
            // Only IndexOutOfBoundsException is swallowed, ending that layout pass early; other
            // exceptions still propagate.
            super.X0(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // 忽略布局时的越界异常
        }
    }
}
