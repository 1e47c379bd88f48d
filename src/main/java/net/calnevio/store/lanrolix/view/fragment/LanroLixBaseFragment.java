/*
 * Shows a horizontal list of task items and a "continue sign-in" line whose day ordinal is colored
 * and bolded. initView creates the list adapter and sets up the views. observeData takes
 * LanroLixViewModel through the activity and pushes each task list it emits into that adapter, so
 * initView has to run before the first list arrives. When the host is LanroLixActivity, the cover
 * layer is moved below the toolbar and status bar.
 */
package net.calnevio.store.lanrolix.view.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.BaseStatFragment;
import viewmodel.ViewModels;
import list.ListItem;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.HorizontalScrollOfRecyclerView;
import net.calnevio.store.lanrolix.view.activity.LanroLixActivity;
import net.calnevio.store.lanrolix.viewmodel.LanroLixViewModel;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.DisplayUtils;
import resources.ColorResourceIds;
import app.resources2.StringResourceIds;
import resources.ViewResourceIds;

import java.util.List;

abstract public class LanroLixBaseFragment extends BaseStatFragment {
    /**
     * Created in initView and fed by the task-list observer in observeData.
     */
    private AhaListAdapter adapter;

    /**
     * Maps 0 to "0", 1 to "1st", 2 to "2nd" and 3 to "3rd". Values ending in 1, 2 or 3 get the same
     * suffixes except 11 to 13 of each hundred; every other value gets "th", so 5 gives "5th".
     */
    public static String toOrdinal(int i) {
        return i == 0 ? "0" : (i % 100 >= 11 && i % 100 <= 13) ? i + "th" : i % 10 == 1 ? i + "st" : i % 10 == 2 ? i + "nd" : i % 10 == 3 ? i + "rd" : i + "th";
    }

    /**
     * Formats the resource string with toOrdinal(days), then colors and bolds the ordinal where it
     * first appears, for example "3rd" for days = 3. Returns null when the ordinal is not found in
     * the formatted text.
     */
    public static SpannableStringBuilder buildContinueSignInText(Context context, int days) {
        String ordinal = toOrdinal(days);
        String str = context.getString(StringResourceIds.pc_continue_sign_in_desc, ordinal);
        final SpannableStringBuilder builder = new SpannableStringBuilder(str);
        //获取高亮颜色
        int highlightColor = context.getResources().getColor(ColorResourceIds.text_pc_theme);
        // indexOf gives the first match, so if the same characters appear earlier in the resource
        // text, that earlier run is the one styled.
        int index = str.indexOf(ordinal);
        if (index >= 0) {
            //处理高亮部分
            builder.setSpan(new ForegroundColorSpan(highlightColor), index, index + ordinal.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //处理加粗部分
            builder.setSpan(new StyleSpan(Typeface.BOLD), index, index + ordinal.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return builder;
        }
        return null;
    }

    @Override
    public void observeData() {
        // Here the view model comes from the activity, whereas LanroLixFragment gets its own from
        // the fragment.
        ViewModels.of(getActivity()).get(LanroLixViewModel.class).getTaskList().observe(this, new Observer<List<ListItem<?>>>() {
            @Override
            public void onChanged(List<ListItem<?>> listItems) {
                adapter.submitList(listItems);
            }
        });
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = view.findViewById(ViewResourceIds.recycler_view);
        // Scrolls sideways in normal, not reversed, order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int dp11 = DisplayUtil.dpToPx(11);
        int dp9 = DisplayUtil.dpToPx(9);
        // Spacing is given as 11, 11 and 9 dp, converted to pixels first.
        recyclerView.addItemDecoration(new HorizontalScrollOfRecyclerView.SpacingDecoration(dp11, dp11, dp9));
        adapter = new AhaListAdapter(this, null);
        recyclerView.setAdapter(adapter);
        View coverView = view.findViewById(ViewResourceIds.view_cover_layer);
        FragmentActivity activity = getActivity();
        // The cover view is pushed below toolbar plus status bar only under LanroLixActivity
        // with margin layout params. Otherwise its layout margins stay as they are.
        if (activity instanceof LanroLixActivity) {
            int headerHeight = ((LanroLixActivity) activity).getToolbarHeight();
            int statusBarHeight = DisplayUtils.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, headerHeight + statusBarHeight, 0, 0);
            }
        }
        TextView textView = view.findViewById(ViewResourceIds.tv_continue_sign_in);
        //设置默认的文案
        textView.setText(buildContinueSignInText(view.getContext(), 0));
    }
}
