/*
 * Pages through screenshot images passed in the launching intent. onCreate reads the current image
 * and the list from extras, then initPager attaches the adapter. It opens on the page whose url
 * matches the current image and keeps currentImage in step with the selected page. Tapping any
 * image triggers onBackPressed.
 */
package net.calnevio.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.calnevio.store.R;
import net.calnevio.store.bean.AppShotImage;
import net.calnevio.store.ahacomponent.view.BaseActivity;

public class ImageBrowseActivity extends BaseActivity {
    private AppShotImage currentImage;
    private ArrayList<AppShotImage> images = null;

    /**
     * The adapter is static and holds the activity explicitly, so it can reach the image loader
     * and onBackPressed.
     */
    private static class ImagePagerAdapter extends PagerAdapter {
        private final ImageBrowseActivity owner;
        private ArrayList<AppShotImage> images;
        /**
         * A single listener is shared by every page.
         */
        private final View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                owner.onBackPressed();
            }
        };

        private ImagePagerAdapter(ImageBrowseActivity owner) {
            this.owner = owner;
        }

        private void setImages(ArrayList<AppShotImage> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild its pages on notifyDataSetChanged, which is
            // how setImages refreshes the display.
            return POSITION_NONE;
        }

        // At most six images are paged.
        @Override
        public int getCount() {
            // Examples: 10 images give 6 pages, 4 images give 4, and a null list gives 0.
            return images == null ? 0 : 6 < images.size() ?
                    6 : images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(imageView);

            // position is below getCount, which never exceeds images.size(), so the lookup stays
            // in range.
            AppShotImage entry = images.get(position);
            owner.getHelper().getRequestManager().load(entry.url)
                    .into(imageView);
            imageView.setOnClickListener(closeListener);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void initPager() {
        ViewPager vpShots = findViewById(R.id.view_pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(this);
        vpShots.setAdapter(adapter);
        // The images are set before the null check, so a missing extra leaves the adapter with
        // zero pages.
        adapter.setImages(images);

        if (images == null)
            return;

        int index;
        // Linear search by url with the null-tolerant TextUtils.equals. If nothing matches, index
        // ends equal to the size, becomes -1, and the pager stays on its first page.
        for (index = 0; index < images.size(); ++index) {
            if (TextUtils.equals(currentImage.url, images.get(index).url)) {
                break;
            }
        }
        if (index >= images.size()) {
            index = -1;
        }
        if (index >= 0) {
            vpShots.setCurrentItem(index);
        }

        vpShots.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks whichever page the user settles on.
                currentImage = images.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);

        Intent intent = getIntent();
        // The current image and the full list come from two separate extras.
        currentImage = intent.getParcelableExtra("key.data");
        images = intent.getParcelableArrayListExtra("key.data.second");

        initPager();
    }
}
