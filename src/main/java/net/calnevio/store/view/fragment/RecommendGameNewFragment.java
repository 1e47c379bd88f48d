/*
 * Renders the new-style recommended games sheet: a dated header, a game list fed by
 * RecommendGameViewModel, and an animated install-all button. initStat reads the show type and
 * page style from the arguments and registers statistics tagged with the A/B value. initView wires
 * up the views, the clicks and the two looping button animations. loadData styles the header,
 * observes the list data and asks the view model to load games for the page style. Skip, a tap
 * outside or install-all finishes the host activity, and onDestroy hands any games taken by
 * install-all to BatchInstaller.
 */
package net.calnevio.store.view.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.transsion.aha.viewholder.AhaComponentVHTypes;
import com.transsion.aha.viewholder.bean.DataNotify;
import com.transsion.aha.viewholder.bean.WrapData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.calnevio.store.util.DisplayUtils;
import module.app.common.viewmodel.RecommendGameViewModel;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.CategoryAdapter;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.PlaceHolderParams;
import net.calnevio.store.ahacomponent.view.BaseFragment;
import viewmodel.ViewModels;
import net.calnevio.store.bean.GameRmdHeadStyle;
import net.calnevio.store.bean2.RecommendShowType;
import app.context.AppContext;
import net.calnevio.store.repo.impl.BatchInstaller;
import net.calnevio.store.statistics.LifecycleStat;
import net.calnevio.store.statistics.StatisticsManager;
import net.calnevio.store.statistics.frame.EventBuilder;

public class RecommendGameNewFragment extends BaseFragment implements View.OnClickListener {
    private RecommendShowType showType;
    private String pageStyle;
    private View container;
    private TextView dateText, titleText;
    private CategoryAdapter adapter;
    private String abTest;
    /**
     * Stays null unless install-all is clicked, which fills it from the view model just before the
     * page closes.
     */
    private List<Game> games;
    private LottieAnimationView installAllLottie;
    /**
     * Scale pulse for the install-all frame; it is started in initView, cancelled in onPause and
     * restarted in onResume.
     */
    private AnimatorSet installAllAnimator;

    /**
     * 首字母大写
     * @param str 需要处理的字符串
     * @return 首字母大写后的字符串
     */
    public static String capitalize(String str) {
        // Only ASCII a to z is changed: subtracting 32 turns 'a' (97) into 'A' (65). An empty
        // string is returned as is, and a null one throws on isEmpty.
        if(str.isEmpty()) return str;
        char[] arr = str.toCharArray();
        char ch = arr[0];
        if(ch>='a'&&ch<='z') {
            arr[0] -= 32;
            str = new String(arr);
        }
        return str;
    }

    private void closePage() {
        Activity activity = getActivity();
        if (activity != null) {
            // The exit animation is set right after finish so the sheet slides down toward the
            // bottom.
            activity.finish();
            activity.overridePendingTransition(0, R.anim.dialog_out_to_bottom);
        }
        // The Close event is reported even when the fragment is detached and nothing was finished.
        StatisticsManager.get()
                .newEvent()
                .action("Close")
                .target("Button")
                .extra("operation_ab_tag", abTest)
                .from(this)
                .report();
    }

    private int getDefaultBackgroundColor() {
        return requireContext().getColor(R.color.recommend_game_new_bg);
    }

    /**
     * Returns true when the page was closed for missing arguments, which tells initStat to skip
     * registration; a show type without a config counts as missing.
     */
    private boolean loadArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            closePage();
            return true;
        }
        showType = bundle.getParcelable("show_type");
        pageStyle = bundle.getString("page_style");

        if (showType == null || showType.config == null) {
            closePage();
            return true;
        }
        if (showType.config.abTest != null) abTest = showType.config.abTest;
        return false;
    }

    private void applyBackground(String hexColor) {
        int startColor;
        if (hexColor == null) {
            startColor = getDefaultBackgroundColor();
        } else {
            // Color.parseColor throws on strings it cannot parse, such as one without a leading
            // '#', so those fall back to the default color, as a null value does.
            try {
                startColor = Color.parseColor(hexColor);
            } catch (Exception exception) {
                startColor = getDefaultBackgroundColor();
            }
        }
        // Top-to-bottom gradient from the chosen color into the plain background color that is
        // also used below the list.
        int[] colors = {
                startColor, requireContext().getColor(R.color.new_bg_wh01_color)
        };

        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        int radius = DisplayUtils.dpToPx(getResources(), 24F);
        // The values are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded, by 24dp.
        float[] cornerRadii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        drawable.setCornerRadii(cornerRadii);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

        container.setBackground(drawable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after closePage has finished the activity, so the install-all selection is handed
        // over here; games is null when the button was not used.
        BatchInstaller.getInstance().install(games, this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both animations are stopped here. onResume restarts them only when they are not already
        // running, so they never start twice.
        if (installAllLottie != null) {
            installAllLottie.pauseAnimation();
        }

        if (installAllAnimator != null) {
            installAllAnimator.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (installAllLottie != null && !installAllLottie.isAnimating()) {
            installAllLottie.playAnimation();
        }

        if (installAllAnimator != null && !installAllAnimator.isStarted()) {
            installAllAnimator.start();
        }
    }

    @Override
    protected void initView(View view) {
        container = view.findViewById(R.id.fragment_container);
        dateText = view.findViewById(R.id.tv_date);
        titleText = view.findViewById(R.id.tv_title);

        RecyclerView rv = view.findViewById(R.id.recycler_view);
        TextView skipTv = view.findViewById(R.id.tv_skip);
        // The string is lowercased before capitalize, so "SKIP" shows as "Skip".
        skipTv.setText(capitalize(requireContext().getString(R.string.skip).toLowerCase()));
        skipTv.setOnClickListener(this);

        view.findViewById(R.id.view_outside).setOnClickListener(this);

        adapter = new CategoryAdapter(this, null);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(adapter);

        view.findViewById(R.id.tv_install_al).setOnClickListener(this);

        installAllLottie = view.findViewById(R.id.lav_install_all_button_bg);
        // Loops the button background until onPause pauses it.
        installAllLottie.setRepeatCount(ValueAnimator.INFINITE);
        installAllLottie.playAnimation();

        FrameLayout frameLayout = view.findViewById(R.id.fl_install_all);
        // Six evenly spaced keyframes over 4000 ms give five 800 ms steps: hold at 1, grow to
        // 1.14, hold, shrink back to 1, hold.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(frameLayout, "scaleX", 1F, 1F, 1.14F, 1.14F, 1F, 1F);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(frameLayout, "scaleY", 1F, 1F, 1.14F, 1.14F, 1F, 1F);

        // AnimatorSet has no repeat count of its own, so each child animator is set to loop
        // forever.
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatCount(ValueAnimator.INFINITE);

        installAllAnimator = new AnimatorSet();
        installAllAnimator.setInterpolator(new LinearInterpolator());
        // The set's duration and interpolator are applied to both children, and the linear
        // interpolator keeps the keyframe steps evenly timed.
        installAllAnimator.setDuration(4000);
        installAllAnimator.play(animator1).with(animator2);
        installAllAnimator.start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
            case R.id.view_outside:
                closePage();
                break;
            case R.id.tv_install_al:
                // games must be set before closePage, because finishing the activity leads to
                // onDestroy, which installs this list.
                games = ViewModels.of(this)
                        .get(RecommendGameViewModel.class)
                        .getGames();

                // The InstallAll event carries the page style and the A/B tag of this page.
                StatisticsManager.get()
                        .newEvent()
                        .action("Item")
                        .target("InstallAll")
                        .pageStyle(pageStyle)
                        .extra("operation_ab_tag", abTest)
                        .immediate(true)
                        .from(this)
                        .report();

                closePage();
                break;
        }
    }

    @Override
    protected void loadData() {
        // Full month name and two-digit day, formatted in the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd", Locale.getDefault());
        dateText.setText(sdf.format(new Date(System.currentTimeMillis())));

        RecommendShowType showType = this.showType;
        String title;
        String hexBackground;
        int color = requireContext().getColor(R.color.new_text_primary_color);
        title = requireContext().getString(R.string.daily_picks);
        hexBackground = null;

        // Custom header styling applies only when everShowed is 1 and a head style exists;
        // otherwise the daily-picks title, primary text color and default background remain. An
        // unparsable textColor keeps the default color, while bgColor and subtitle are still used.
        if (showType.everShowed == 1 && showType.config != null && showType.config.headStyle != null) {
            GameRmdHeadStyle style = showType.config.headStyle;
            hexBackground = style.bgColor;
            title = style.subtitle;
            try {
                color = Color.parseColor(style.textColor);
            } catch (Exception ignored) {
            }
        }
        titleText.setTextColor(color);
        titleText.setText(title);
        applyBackground(hexBackground);

        RecommendGameViewModel viewModel = ViewModels.of(this).get(RecommendGameViewModel.class);
        viewModel.getLiveDatas()
                .getLiveData()
                .observe(this, new Observer<DataNotify>() {
                    @Override
                    public void onChanged(DataNotify notify) {
                        // A null notification is treated as nothing to show and closes the page.
                        if (notify == null) {
                            closePage();
                            return;
                        }
                        // For a non-empty type-0 list, a spacer row in the background color is
                        // added under the last game: 270dp tall for a single item, 144dp
                        // otherwise.
                        if (notify.type == 0 && notify.items != null && notify.items.size() > 0) {
                            float bottomHeight;
                            if (notify.items.size() == 1) {
                                bottomHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270F, AppContext.getResources2().getDisplayMetrics());
                            } else {
                                bottomHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 144F, AppContext.getResources2().getDisplayMetrics());
                            }
                            PlaceHolderParams placeHolder = new PlaceHolderParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) bottomHeight, R.color.new_bg_wh01_color);
                            // Appends only when the last item is not already a placeholder, so a
                            // list notified again keeps a single spacer.
                            if (notify.items.size() > 0 && ((WrapData) notify.items.get(notify.items.size() - 1)).type != AhaComponentVHTypes.placeHolderType) {
                                notify.items.add(new WrapData(AhaComponentVHTypes.placeHolderType, placeHolder));
                            }
                        }
                        adapter.update(notify);
                    }
                });
        // Same default style the activity uses when no page style was passed.
        if (TextUtils.isEmpty(pageStyle)) pageStyle = "FirstOpen";
        viewModel.loadRecommendGames(pageStyle);
    }

    @Override
    protected void initStat() {
        if (loadArguments()) return;
        // Registered only after loadArguments succeeds, so abTest has already been read.
        LifecycleStat.registerObserver(this, new Stat(this, abTest));
    }

    /**
     * Unlike the activity's Stat, this one attaches the tag to the created, exit and show events
     * even when it is null or empty.
     */
    private static class Stat extends LifecycleStat {
        private final String abTag;

        public Stat(LifecycleOwner lifecycleOwner, String abTag) {
            super(lifecycleOwner);
            this.abTag = abTag;
        }

        @Override
        public void fillPageCreated(EventBuilder eventBuilder) {
            super.fillPageCreated(eventBuilder);
            eventBuilder.extra("operation_ab_tag", abTag);
        }

        @Override
        public void fillPageExit(EventBuilder eventBuilder) {
            super.fillPageExit(eventBuilder);
            eventBuilder.extra("operation_ab_tag", abTag);
        }

        @Override
        public void fillPageShow(EventBuilder eventBuilder) {
            super.fillPageShow(eventBuilder);
            eventBuilder.extra("operation_ab_tag", abTag);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_game_new;
    }
}
