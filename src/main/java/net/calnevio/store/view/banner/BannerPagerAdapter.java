/*
 * Pages for a ViewPager with one ImageView per banner, created in instantiateItem and removed in
 * destroyItem. The image view itself is the page's key object, so isViewFromObject compares
 * identity. setBanners copies the new list, notifies the pager and jumps to the first page.
 * getItemPosition always answers POSITION_NONE, so each change rebuilds every live page. mode
 * picks the scale type.
 */
package net.calnevio.store.view.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.bean.Banner;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * The pages of a banner pager: one full-size image per banner (mode 1, the style the promo page
 * uses).
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final ViewContext page;
    private final int mode;
    private final List<Banner> banners = new ArrayList<>();

    public BannerPagerAdapter(ViewContext page, int mode) {
        this.page = page;
        this.mode = mode;
    }

    /** Replaces the banners and shows the first. */
    public void setBanners(ViewPager pager, List<Banner> newBanners) {
        banners.clear();
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the pager until setBanners is called again.
        banners.addAll(newBanners);
        notifyDataSetChanged();
        // The jump comes after the notification so that index 0 is checked against the new count.
        // false means no scroll animation.
        pager.setCurrentItem(0, false);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        // Example: mode 1 uses CENTER_CROP, which fills the page and trims the overflow. Any other
        // mode uses FIT_CENTER, which shows the whole image and may leave bars.
        image.setScaleType(mode == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The Glide request is tied to the container's context, so the load follows that context's
        // lifecycle.
        Glide.with(container.getContext()).load(banners.get(position).imageUrl).into(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its place, so after
        // notifyDataSetChanged old banner images are destroyed and the new ones instantiated.
        return POSITION_NONE;
    }
}
