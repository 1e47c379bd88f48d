/*
 * Builds a horizontal title bar holding two text tabs, a local-rank and a global-rank label, with
 * a small divider between them. The three-argument constructor runs initView, which creates the
 * views, sets their start margins and adds them in order. Tapping a tab passes that tab's label
 * text to the registered OnCharClickListener. Each click reads the listener field at that moment,
 * so it may be set or replaced at any time after construction.
 */
package net.calnevio.store.widget.toptitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.calnevio.store.R;
import app.context.AppContext;

public class TopCharsTitle extends LinearLayout {
    private TextView localRankView;
    private TextView globalRankView;

    /**
     * Null until setClickListener is called. While it is null, taps on either tab do nothing.
     */
    private OnCharClickListener clickListener;


    public TopCharsTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Receives the label of the tapped tab, so a caller tells the tabs apart by comparing it with
     * the local_rank or global_rank string.
     */
    public interface OnCharClickListener {
        void onCharSelected(String str);
    }



    /**
     * The tab wraps its text in width and fills the bar's height. The click listener is attached
     * only when it is non-null.
     */
    private TextView createTab(String title, Context context, OnClickListener clickListener) {
        TextView textView = new TextView(context);
        textView.setTextSize(18.f);
        if (null != clickListener) {
            textView.setOnClickListener(clickListener);
        }
        textView.setText(title);
        textView.setTextColor(getResources().getColor(R.color.instant_text_color2));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * Builds a fixed-size bar, sized by the dp2 and dp12 dimensions, filled with
     * text_primary_color.
     */
    private View createDivider(Context context) {
        int w = AppContext.getResources2().getDimensionPixelSize(R.dimen.dp2);
        int h = AppContext.getResources2().getDimensionPixelSize(R.dimen.dp12);
        View separatorView = new View(context);
        LinearLayout.LayoutParams params = new LayoutParams(w, h);
        separatorView.setLayoutParams(params);
        separatorView.setBackgroundResource(R.color.text_primary_color);
        return separatorView;
    }

    private void initView(Context context) {
        // The local tab gets the dp16 start margin. The divider and the global tab each get the
        // dp11 margin, which sets their spacing after the preceding view.
        int separatorMarginStart = AppContext.getResources2().getDimensionPixelSize(R.dimen.dp16);
        int tabMarginStart = AppContext.getResources2().getDimensionPixelSize(R.dimen.dp11);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        String localRankText = AppContext.getResources2().getString(R.string.local_rank);
        localRankView = createTab(localRankText, context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onCharSelected(localRankText);
                }
            }
        });
        ViewGroup.LayoutParams preLayoutParams = localRankView.getLayoutParams();
        // createTab sets LinearLayout params, so this check passes. With any other params type,
        // the margin would be skipped.
        if (preLayoutParams instanceof LayoutParams) {
            ((LayoutParams) preLayoutParams).setMarginStart(separatorMarginStart);
        }

        View separatorView = createDivider(context);
        ViewGroup.LayoutParams separatorParams = separatorView.getLayoutParams();
        if (separatorParams instanceof LayoutParams) {
            ((LayoutParams) separatorParams).setMarginStart(tabMarginStart);
        }

        String globalRankText = AppContext.getResources2().getString(R.string.global_rank);
        globalRankView = createTab(globalRankText, context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onCharSelected(globalRankText);
                }
            }
        });
        ViewGroup.LayoutParams layoutParams = globalRankView.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            ((LayoutParams) layoutParams).setMarginStart(tabMarginStart);
        }


        // Adding order fixes the start-to-end layout: local tab, divider, global tab.
        addView(localRankView);
        addView(separatorView);
        addView(globalRankView);
    }

    public void setClickListener(OnCharClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * initView runs after super, so the layout methods it calls act on a fully constructed
     * LinearLayout.
     */
    public TopCharsTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
