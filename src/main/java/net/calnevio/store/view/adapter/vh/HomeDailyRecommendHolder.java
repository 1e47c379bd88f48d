/*
 * Full-width home banner that pages through a topic's items in a looping ViewPager2. bindData
 * removes ad slots with no native ads and builds a fresh BannerAdapter. When there is more than
 * one page, it starts mid-loop. It wires up the indicator, the ad refresh helper and
 * lifecycle-bound auto scroll, then sizes the pager to the selected item's aspect ratio. A
 * page-change callback keeps currentPosition, the toolbar color, the head gradient and the pager
 * height in step with the selected page. clear() and release() both disable auto scroll and drop
 * that callback, which is why a repeat bind registers it again.
 */
package net.calnevio.store.view.adapter.vh;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.image.RequestFactory;
import list.ListItem;
import app.model.ViewState;
import net.calnevio.store.R;
import net.calnevio.store.ad.AdHolderHelper;
import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ahacomponent.DataNode;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.bean.TopicChildDataResponse;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.helpers.AdRefreshable;
import net.calnevio.store.helpers.HomeAdRefreshHelper;
import net.calnevio.store.helpers.BannerAutoScrollHelper;
import net.calnevio.store.helpers.ToolbarColorListener;
import net.calnevio.store.statistics.LaunchTimer;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.widget.banner.BannerAdapter;
import net.calnevio.store.widget.banner.BannerIndicator;
import net.calnevio.store.widget.banner.BannerPayload;
import app.feed.registry.ViewHolderHost;

public class HomeDailyRecommendHolder extends FullSpanViewHolder<TopicDataWrap> {
    private static final boolean DEBUG = AdLoader.DEBUG;

    public final BannerAutoScrollHelper autoScrollHelper;

    public final ViewPager2 pager;
    private GradientDrawable gradientDrawable;
    public final BannerIndicator indicator;
    /**
     * ViewState is reused as a size record: values holds the min and max ratio, scale the fallback
     * ratio, endPos the pager width, and mode and startPos the item's width and height.
     */
    private final ViewState ratioHelper;
    private ViewPager2.OnPageChangeCallback pageChangeListener;
    protected View gradientHeadView;

    /**
     * Real, unwrapped index of the selected page; it stays -1 until onPageSelected first fires.
     */
    private int currentPosition = -1;

    public HomeDailyRecommendHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        ratioHelper = new ViewState(pager = itemView.findViewById(R.id.view_pager), new float[]{1.3333334F, 2.3376622F});
        ratioHelper.endPos = AppContext.getResources2().getDisplayMetrics().widthPixels;
        ratioHelper.scale = 1.7821782F;

        gradientHeadView = itemView.findViewById(R.id.view_head_gradient_bg);
        indicator = itemView.findViewById(R.id.indicator);
        autoScrollHelper = new BannerAutoScrollHelper(pager);
    }

    /**
     * Null item data leaves the current size untouched.
     */
    private void applySize(TopicChildDataResponse data) {
        if (data == null) return;
        ratioHelper.mode = data.width;
        ratioHelper.startPos = data.height;
        applySize(ratioHelper);
    }

    /**
     * Example on a 1080 px screen where 24dp is 72 px. An 800x400 item gives ratio 2.0, so the
     * height is (1080 - 72) / 2.0 = 504. A 1000x200 item clamps 5.0 to 2.3376622, giving 431. Zero
     * sizes fall back to 1.7821782, giving 565. Layout params are reset only when the width or
     * height actually changes.
     */
    public static void applySize(ViewState helper) {
        float scale = computeRatio(helper);
        ViewGroup.LayoutParams lp = helper.view.getLayoutParams();
        int width = helper.endPos;
        int height = (int) ((width - DisplayUtil.dpToPx(24.0F)) / scale);
        if (lp.width != width || lp.height != height) {
            lp.width = width;
            lp.height = height;
            helper.view.setLayoutParams(lp);
        }

    }

    /**
     * Returns width / height clamped to values[0]..values[1], or the fallback scale when either
     * dimension is zero or negative.
     */
    private static float computeRatio(ViewState helper) {
        int w = helper.mode;
        int h = helper.startPos;

        float defaultScale = helper.scale;

        if (w <= 0 || h <= 0) {
            return defaultScale;
        } else {
            float[] array = helper.values;
            float min = array[0];
            float max = array[1];
            float scale = w * 1f / h;
            if (scale > max) {
                scale = max;
            } else if (scale < min) {
                scale = min;
            }
            return scale;
        }
    }

    private void releaseAutoScroll() {
        if (autoScrollHelper != null) {
            autoScrollHelper.setEnabled(false);
        }

        if (pageChangeListener != null) {
            pager.unregisterOnPageChangeCallback(pageChangeListener);
            pageChangeListener = null;
        }
    }

    @Override
    public void clear() {
        super.clear();
        if (DEBUG) {
            Log.d("HomeDailyRecommendVH", "clear() -> ");
        }
        releaseAutoScroll();
    }

    @Override
    public void release() {
        super.release();
        if (DEBUG) {
            Log.d("HomeDailyRecommendVH", "viewRecycled() -> ");
        }
        releaseAutoScroll();
    }

    /**
     * Moves the ad refresh binding to the new context. If the previously bound context's helper
     * differs from the current one, the old helper is bound to nulls. The current helper, if any,
     * is then bound to this holder and data. Contexts that are not AdRefreshable count as having
     * no helper.
     */
    private void refreshAdHelpers(ViewHolderHost host, TopicDataWrap data) {
        ViewHolderHost holder = getBoundHolder();
        ViewContext old = holder == null ? null : holder.getContext();
        ViewContext ctx = host.getContext();

        HomeAdRefreshHelper old_ref = old instanceof AdRefreshable ? ((AdRefreshable) old).getAdRefreshHelper() : null;
        HomeAdRefreshHelper ref = ctx instanceof AdRefreshable ? ((AdRefreshable) ctx).getAdRefreshHelper() : null;

        if (old_ref != ref && old_ref != null) {
            old_ref.bindAd(null, null);
        }
        if (ref != null) {
            ref.bindAd(this, data);
        }
    }

    private void registerPageListener(BannerAdapter adapter) {
        final BannerAdapter adt = adapter;

        // The earlier callback is removed first, so this holder never has two callbacks on the
        // pager.
        if (pageChangeListener != null) {
            pager.unregisterOnPageChangeCallback(pageChangeListener);
        }

        pageChangeListener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position2) {
                // Positions are virtual in the looping banner. The real index is stored, while
                // colors and item data are looked up with the raw position2.
                int position = adapter.toRealPosition(position2);
                if (DEBUG) {
                    Log.d("HomeDailyRecommendVH", "onPageSelected() -> " + position2 + " originalPosition:" + position);
                }

                currentPosition = position;
                ViewHolderHost holder = getBoundHolder();
                if (holder != null) {
                    ViewContext ctx = holder.getContext();
                    // Toolbar color and gradient follow the page only when the bound context
                    // listens for them. The resize and the auto-scroll restart happen on every
                    // selection.
                    if (ctx instanceof ToolbarColorListener) {
                        ((ToolbarColorListener) ctx).onToolbarColorChanged(adt.getItemBackgroundColor(position2));
                        updateGradient(adt.getItemBackgroundColor(position2));
                    }
                }
                applySize(adt.getItemData(position2));
                autoScrollHelper.restart();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        pager.registerOnPageChangeCallback(pageChangeListener);
    }

    /**
     * Builds one rectangle drawable lazily and reuses it. With the colors {c, c, transparent}
     * spread top to bottom, the upper half is solid and the lower half fades out.
     */
    public void updateGradient(int color) {
        if (gradientDrawable == null) {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        }

        int[] colors = new int[3];
        colors[0] = color;
        colors[1] = color;
        colors[2] = Color.TRANSPARENT;
        gradientDrawable.setColors(colors);
        gradientHeadView.setBackground(gradientDrawable);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory factory,
                            DataWrapper<TopicDataWrap> wrapper, TopicDataWrap data, List<Object> payloads) {
        super.bindData(host, factory, wrapper, data, payloads);
        // Calls the base check directly, because this class's own isSameBinding always answers
        // false. On a repeat bind, only the page callback is restored on the existing adapter; the
        // pages and position stay as they are.
        if (super.isSameBinding(host, wrapper, payloads)) {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            if (adapter instanceof BannerAdapter) {
                registerPageListener((BannerAdapter) adapter);
            }
            return;
        }
        final LaunchTimer timer = LaunchTimer.INSTANCE;
        timer.markDataReady(data.dataFromLocal);
        timer.reportColdStart();

        if (data.wrapDatas != null) {
            // The code loops over the original list and removes from a copy. Only slots whose load
            // state has a non-null but empty nativeInfos list are dropped; a null state or null
            // list keeps the slot. The filtered copy then replaces wrapDatas on the shared data
            // object.
            List array = new ArrayList<>(data.wrapDatas);

            for (ListItem<?> item : data.wrapDatas) {
                if (item == null) continue;
                Object any = item.data;
                if (!(any instanceof DataNode)) continue;
                Object value = ((DataNode<?>) any).getData();
                if (value instanceof AdRequest) {
                    AdRequest request = (AdRequest) value;
                    AdHolderHelper helper = request.holder.getLoadState();
                    // drop ad slots whose native ad list is empty
                    if (helper != null && helper.nativeInfos != null && helper.nativeInfos.isEmpty()) {
                        array.remove(item);
                    }
                }
            }

            data.wrapDatas = array;
        }

        int count = data.wrapDatas == null ? 0 : data.wrapDatas.size();
        // With one page or none, the indicator is hidden and user swiping is turned off.
        setIndicatorVisible(count > 1);

        final BannerAdapter adapter = new BannerAdapter(
                new BannerPayload(host, factory), this, new BannerAdapter.OnCountChangedListener() {
            @Override
            public void onCountChanged(int count) {
                indicator.setupWithViewPager(pager);
            }
        });
        pager.setAdapter(adapter);
        adapter.setTopicData(data);
        refreshAdHelpers(host, data);
        pager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);

        View recyclerView = pager.getChildAt(0);
        RecyclerView.LayoutManager lm;
        // ViewPager2's first child is its internal RecyclerView; item prefetch is turned off
        // there.
        if (recyclerView != null && (lm = ((RecyclerView) recyclerView).getLayoutManager()) != null) {
            lm.setItemPrefetchEnabled(false);
        }

        ViewContext ctx = host.getContext();
        registerPageListener(adapter);

        // Integer.MAX_VALUE / 2 when the banner loops
        int selectedPosition = count > 1 ? 1073741823 : 0;
        // Jumps without animation. With two or more pages, starting mid-range lets the user swipe
        // either way; with one page, it stays at 0.
        pager.setCurrentItem(selectedPosition, false);

        indicator.setupWithViewPager(pager);

        autoScrollHelper.attachLifecycle(host.getLifecycle());

        if (ctx instanceof ToolbarColorListener) {
            int color = adapter.getItemBackgroundColor(selectedPosition);
            ((ToolbarColorListener) ctx).onToolbarColorChanged(color);
            updateGradient(color);
        }
        applySize(adapter.getItemData(selectedPosition));
    }

    @Override
    protected boolean isSyncMode() {
        return true;
    }

    public void setIndicatorVisible(boolean visible) {
        if (visible) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
        pager.setUserInputEnabled(visible);
    }

    @Override
    public boolean isSameBinding(ViewHolderHost host, DataWrapper<TopicDataWrap> wrapper, List<Object> payloads) {
        return false;
    }



    public int getCurrentPosition() {
        return currentPosition;
    }
}
