/*
 * Shows a single row of tag labels, stopping at the first tag that no longer fits in the width the
 * view was measured at. addTag, addTags and clearTags change the tag list and then call refresh.
 * refresh waits until onMeasure has recorded a nonzero width, then clears the row and builds one
 * styled TextView per tag in layoutTags. The styling comes from a Config, which must be set with
 * setConfig before that rebuild, because setConfig does not refresh the row. A click on a tag goes
 * to whatever listener is set at the moment of the click.
 */
package net.calnevio.store.runtime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.ahacomponent.bean.Tag;

public class TagsView extends LinearLayout {

    /**
     * Duplicates each get their own view. Null entries are kept in the list but skipped when
     * building views.
     */
    private final List<Tag> tags = new ArrayList<>();
    /**
     * Holds the width spec size from the latest onMeasure. It stays 0 until the first measure, and
     * relayout waits on that.
     */
    private int measuredWidth;
    private Config config;
    private boolean preDrawDone = false;
    private OnTagClickListener clickListener;

    public TagsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TagsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Treats width as the space still free and lowers it tag by tag. For example, with width 300
     * and spacing 10, a tag of 100 px (text plus padding) leaves 200, which is 190 after spacing,
     * so it gets a 10 px end margin and 190 remains. A tag of 185 px then leaves 5, which is -5
     * after spacing, so it is added with no margin and 5 remains. The next tag leaves a negative
     * value and the pass stops.
     */
    private void layoutTags(int width, List<Tag> list) {
        TextView textView;
        for (Tag tag : list) {
            if (tag == null) {
                continue;
            } else {
                textView = new TextView(getContext());
                int i = this.config.itemSpacing;
                textView.setPaddingRelative(this.config.paddingStart, this.config.paddingTop, this.config.paddingEnd, this.config.paddingBottom);
                textView.setText(tag.name);
                // The measureText call below reads this paint, so the size must be set before
                // measuring or the width check will be wrong.
                textView.setTextSize(this.config.textSize);
                textView.setTextColor(this.config.textColor);
                // A background of 0 means no drawable. When the config holds a Context, its
                // resources resolve the id; otherwise the view's own resources do.
                textView.setBackground(this.config.background == 0 ? null : ResourcesCompat.getDrawable((this.config.context != null ? this.config.context.getResources() : getResources()), this.config.background, null));
                // Space left in the row once this tag is placed, with and without the trailing spacing
                float remaining = width - (textView.getPaint().measureText(tag.name) + textView.getPaddingStart() + textView.getPaddingEnd());
                float remainingAfterSpacing = remaining - i;
                // Room is left even after the spacing, so the tag gets the spacing as an end
                // margin.
                if (remainingAfterSpacing > 0.0F) {
                    width = (int) remainingAfterSpacing;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMarginEnd(i);
                    textView.setLayoutParams(layoutParams);
                } else if (remaining > 0.0F) {
                    width = (int) remaining;
                } else {
                    // Returns rather than continues, so every later tag is dropped, even a shorter
                    // one that would fit.
                    return;
                }
                // The listener reads clickListener at click time, so a listener set after the
                // views exist still receives clicks.
                textView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        if (TagsView.this.clickListener != null) {
                            TagsView.this.clickListener.onTagClick(tag);
                        }
                    }
                });
                addView(textView);
            }
        }
    }

    /**
     * Clearing the flag lets a pre-draw listener queued by this call rebuild again, even if an
     * earlier listener already ran.
     */
    private void refresh() {
        preDrawDone = false;
        relayout();
    }

    /**
     * Before the first measure the width is 0, so layout waits for a one-shot pre-draw listener.
     * preDrawDone lets only one of several queued listeners rebuild. A listener that still sees
     * width 0 stays registered and waits for a later pass.
     */
    private void relayout() {
        if (this.measuredWidth == 0) {
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                public boolean onPreDraw() {
                    if (TagsView.this.measuredWidth == 0) {
                        return true;
                    }
                    TagsView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (!preDrawDone) {
                        relayout();
                        preDrawDone = true;
                    }
                    return true;
                }
            });
            return;
        }
        // Old children are removed before rebuilding so that repeated refreshes do not stack
        // duplicate views.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // With no config the row is left empty, although the old views have already been removed.
        if (this.config == null) {
            return;
        }
        int i = this.measuredWidth;
        if (i <= 0) {
            return;
        }
        layoutTags(i, this.tags);
    }

    public void addTag(Tag tag) {
        this.tags.add(tag);
        refresh();
    }

    public void addTags(List<Tag> list) {
        this.tags.addAll(list);
        refresh();
    }

    public Config getConfig() {
        return this.config;
    }

    public void clearTags() {
        this.tags.clear();
        refresh();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Records the spec size whatever its mode. This call alone does not rebuild the row; a new
     * width is only used on the next add or clear.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    public void setChildClickListener(OnTagClickListener onTagClickListener) {
        this.clickListener = onTagClickListener;
    }

    /**
     * Only views built afterwards use the new config, and no rebuild is triggered here.
     */
    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Any field that is never set stays 0. A background of 0 then means no drawable.
     */
    public static class ConfigBuilder {

        private int background;
        private int itemSpacing;
        private int paddingBottom;
        private int paddingEnd;
        private int paddingStart;
        private int paddingTop;
        private int textColor;
        private float textSize;

        public Config build() {
            return new Config(this);
        }

        public ConfigBuilder setBackground(int background) {
            this.background = background;
            return this;
        }

        public ConfigBuilder setItemSpacing(int itemSpacing) {
            this.itemSpacing = itemSpacing;
            return this;
        }

        public ConfigBuilder setPadding(int start, int top, int end, int bottom) {
            this.paddingStart = start;
            this.paddingTop = top;
            this.paddingEnd = end;
            this.paddingBottom = bottom;
            return this;
        }

        public ConfigBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public ConfigBuilder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }
    }

    /**
     * Can only be made through ConfigBuilder. The optional context, when set, is used to resolve
     * the background drawable.
     */
    public static class Config {

        private int background;
        private int textColor;

        private final float textSize;
        private final int itemSpacing;
        private final int paddingBottom;
        private final int paddingEnd;
        private final int paddingStart;
        private final int paddingTop;
        private Context context;

        /**
         * After this, background ids resolve against the view's own resources.
         */
        public void clearContext() {
            if (this.context != null) {
                this.context = null;
            }
        }

        public void setContext(Context context) {
            this.context = context;
        }

        /**
         * Affects only tag views built after this call.
         */
        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        private Config(ConfigBuilder configBuilder) {
            this.textColor = configBuilder.textColor;
            this.textSize = configBuilder.textSize;
            this.background = configBuilder.background;
            this.paddingStart = configBuilder.paddingStart;
            this.paddingTop = configBuilder.paddingTop;
            this.paddingEnd = configBuilder.paddingEnd;
            this.paddingBottom = configBuilder.paddingBottom;
            this.itemSpacing = configBuilder.itemSpacing;
        }
    }

    public interface OnTagClickListener {

        void onTagClick(Tag tag);
    }
}
