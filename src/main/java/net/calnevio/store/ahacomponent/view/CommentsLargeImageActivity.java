/*
 * Shows, in a full-screen pager, the images passed in the launching Intent, starting at the one
 * the caller selected. onCreate reads a MomentsImage parcel under key.data and finishes at once if
 * it is absent. Otherwise it stores the selected image and the list before setupViewPager builds
 * the adapter. The indicator shows a 1-based index and the total count, and each page change
 * updates both the indicator and currentImage. Pages are built on demand: URLs ending in .gif load
 * into a plain ImageView from a layout, other URLs load as a bitmap into a zoomable view, and
 * tapping any page closes the activity.
 */
package net.calnevio.store.ahacomponent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import resources.LayoutIds;
import resources.ViewIds;
import net.calnevio.store.ahacomponent.bean.MomentsImage;
import net.calnevio.store.ahacomponent.bean.MomentsImageInfo;
import net.calnevio.store.ahacomponent.widget.scale.ScalableImageView;

/**
 * 图片查看详情
 */
public class CommentsLargeImageActivity extends BaseActivity {

    /**
     * Read by setupViewPager and by the page listener; null when the parcel carries no list.
     */
    private ArrayList<MomentsImageInfo> imageList = null;
    /**
     * Starts as the image chosen by the caller and is replaced on each page selection.
     */
    private MomentsImageInfo currentImage;

    @SuppressLint("DefaultLocale")
    private void setupViewPager() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final ViewPager pager = findViewById(ViewIds.viewPager);
        final TextView indexView = findViewById(ViewIds.indexText);
        final TextView totalView = findViewById(ViewIds.totalText);
        ImagePagerAdapter adapter = new ImagePagerAdapter(this);
        pager.setAdapter(adapter);
        // The adapter is attached even when the list is null; getCount then reports 0 and the
        // pager stays empty, and the early return skips the counter and the listener.
        adapter.setImages(imageList);
        if (imageList == null) {
            return;
        }
        totalView.setText(String.format("%d", imageList.size()));
        int index = -1;
        // Matching is by URL, so with duplicate URLs the earliest position wins. For example, a
        // selected URL found at list index 2 shows 3 and opens on the third page.
        for (int i = 0; i < imageList.size(); i++) {
            if (TextUtils.equals(currentImage.imgUrl, imageList.get(i).imgUrl)) {
                index = i;
                break;
            }
        }
        // When no URL matches, the pager stays on the first page and the index text keeps its
        // layout default.
        if (index >= 0) {
            indexView.setText(String.format("%d", index + 1));
            pager.setCurrentItem(index);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onPageSelected(int position) {
                // The position always falls inside the list because the adapter count equals its
                // size.
                currentImage = imageList.get(position);
                indexView.setText(String.format("%d", (position + 1)));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityLargeImage);
        Intent intent = getIntent();
        MomentsImage momentsImage = intent.getParcelableExtra("key.data");
        if (momentsImage == null) {
            finish();
            return;
        }
        currentImage = momentsImage.momentsImageInfo;
        imageList = momentsImage.imageInfoArrayList;
        setupViewPager();
    }

    private static class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<MomentsImageInfo> images;
        private final CommentsLargeImageActivity activity;
        /**
         * One listener is shared by every page, so a tap on any image closes the viewer.
         */
        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        };

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page after
            // notifyDataSetChanged, so a list set through setImages never shows stale page views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override

        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            MomentsImageInfo imageInfo = images.get(position);
            String imgUrl = imageInfo.imgUrl;
            // The check is only a case-sensitive suffix match: a.gif takes the GIF layout, while
            // a.GIF or a.gif?x=1 takes the scalable bitmap path.
            if (imgUrl != null && imgUrl.endsWith(".gif")) {
                View v = LayoutInflater.from(context).inflate(LayoutIds.itemGif, container, false);
                ImageView imageView = v.findViewById(ViewIds.gifImage);
                container.addView(v);
                // Glide is bound to the activity, so the load follows the activity's lifecycle
                // rather than the page's.
                Glide.with(activity).load(imageInfo.imgUrl).into(imageView);
                imageView.setOnClickListener(clickListener);
                return v;
            }
            final ScalableImageView img = new ScalableImageView(context);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            container.addView(img);
            // Zoom is limited to between 0.8 and 4 whatever the view or image size.
            img.setCriticalScaleValueHook(new ScalableImageView.ScaleHook() {
                @Override
                public float getMinScale(ScalableImageView view, int width, int height,
                                         float drawableRatio) {
                    return 0.8f;
                }

                @Override
                public float getMaxScale(ScalableImageView view, int width, int height,
                                         float drawableRatio) {
                    return 4;
                }
            });
            // Decoded as a bitmap for ScalableImageView; the image is set only when loading
            // succeeds, so a failed load leaves the page blank.
            Glide.with(activity).asBitmap().load(imageInfo.imgUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap,
                                            Transition<? super Bitmap> transition) {
                    img.setImage(bitmap);
                }
            });
            img.setOnClickListener(clickListener);
            return img;
        }

        /**
         * Called from the outer activity; notifying triggers a rebuild of all pages because of
         * getItemPosition.
         */
        private void setImages(ArrayList<MomentsImageInfo> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        private ImagePagerAdapter(CommentsLargeImageActivity activity) {
            this.activity = activity;
        }
    }
}
