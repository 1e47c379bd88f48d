/*
 * Shows a recommended-games panel: a styled head banner, a list of games, an install-all button
 * and a dismiss button. initStat reads the fragment arguments and closes the page when they lack a
 * show type with a config and head style. applyHeadStyle, called from loadData, depends on the
 * showType that initArguments stores. loadData then fills the list from the first value of the
 * view model's live data. A click on install stores the view model's current games and leaves the
 * page, and onDestroy passes that stored list to BatchInstaller.
 */
package net.calnevio.store.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.bean.DataNotify;

import java.util.List;

import net.calnevio.store.util.DisplayUtils;
import module.app.common.viewmodel.RecommendGameViewModel;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.CategoryAdapter;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.view.BaseFragment;
import viewmodel.ViewModels;
import net.calnevio.store.bean.GameRmdHeadStyle;
import net.calnevio.store.bean.RecommendGamesLiveDatas;
import net.calnevio.store.bean2.RecommendShowType;
import net.calnevio.store.repo.impl.BatchInstaller;
import net.calnevio.store.statistics.LifecycleStat;
import net.calnevio.store.statistics.StatisticsManager;
import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.widget.MaxLineLinearLayoutManager;

public class RecommendGameOldFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleView;
    private TextView descView;
    private View bannerView;
    private TextView installView;
    private AppCompatImageView dismissView;
    private CategoryAdapter adapter;
    private List<Game> games;
    private String pageStyle;
    private String abTestTag;
    private RecommendShowType showType;

    /**
     * Leaves the page and then sends a Close/Button click event; unlike the dismiss click, this
     * event carries no page style or ab tag.
     */
    private void closePage() {
        goBack();
        StatisticsManager
                .getInstance()
                .newClickEvent()
                .setCategory("Close")
                .setLabel("Button")
                .setPage(this)
                .send();
    }

    /**
     * getActivity returns null once the fragment is detached, and then nothing happens.
     */
    private void goBack() {
        ComponentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * corners holds eight values, an x and y radius for each corner in the order top-left,
     * top-right, bottom-right, bottom-left, and the fill is one solid colour.
     */
    private GradientDrawable createRoundedBackground(int color, float[] corners) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadii(corners);
        drawable.setColor(color);
        return drawable;
    }


    /**
     * Returns true when it has already closed the page, so the caller must stop. A missing bundle,
     * show type, config or head style all lead to that.
     */
    private boolean initArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            closePage();
            return true;
        }

        showType = bundle.getParcelable("show_type");
        pageStyle = bundle.getString("page_style");
        if (showType == null || showType.config == null || showType.config.headStyle == null) {
            closePage();
            return true;
        }

        // abTestTag stays null when the config has no ab test, and the click and lifecycle events
        // then carry a null tag.
        if (showType.config.abTest != null) {
            abTestTag = showType.config.abTest;
        }

        return false;
    }

    /**
     * The install button is hidden in initView and shown only here. The styled path is taken only
     * when everShowed is 1 and a head style exists; any other case uses the resource backgrounds
     * below.
     */
    private void applyHeadStyle() {
        installView.setVisibility(View.VISIBLE);
        if (showType.everShowed == 1 && showType.config != null && showType.config.headStyle != null) {
            GameRmdHeadStyle headStyle = showType.config.headStyle;
            titleView.setText(headStyle.mainTitle);
            descView.setText(headStyle.subtitle);
            descView.setTextColor(Color.parseColor("#C5FFFFFF"));
            // Color.parseColor throws on an unparsable colour string; the titles set above stay,
            // and control falls through to the resource background below.
            try {
                titleView.setTextColor(Color.parseColor(headStyle.textColor));
                installView.setTextColor(Color.parseColor(headStyle.textColor));
                int radius = DisplayUtils.dp2px(requireContext(), 8);
                // Only the two top corners are rounded by 8dp and the bottom corners stay square;
                // at a density of 3, radius is 24 px.
                float[] cornersHead = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
                bannerView.setBackground(createRoundedBackground(Color.parseColor(headStyle.bgColor), cornersHead));
                int corner = DisplayUtils.dp2px(requireContext(), 26);
                // All four corners use 26dp, which rounds the ends of the install button.
                float[] corners = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};
                installView.setBackground(createRoundedBackground(Color.parseColor(headStyle.bgColor), corners));
                // Returning here keeps the fallback backgrounds below from overwriting the parsed
                // style.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when everShowed is not 1, when no head style exists, or after a parse failure;
        // in the last case everShowed is 1, so the banner gets the 8dp resource.
        if (showType.everShowed == 1) {
            bannerView.setBackgroundResource(R.drawable.shape_black_top_radius_8);
        } else {
            // The close icon is tinted only in the branch where everShowed is not 1.
            VectorDrawable drawable = (VectorDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.vector_round_close_fill_light, null);
            if (drawable != null) {
                drawable.setTint(requireContext().getColor(R.color.round_close_white));
                dismissView.setImageDrawable(drawable);
            }
            bannerView.setBackgroundResource(R.drawable.rmd_top_radius_16);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // games is still null here unless the install button was clicked, and it is passed on in
        // either case.
        BatchInstaller.getInstance().install(games, this);
    }

    @Override
    protected void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        bannerView = view.findViewById(R.id.banner);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        installView = view.findViewById(R.id.install);
        // Both buttons share this fragment as listener, and onClick tells them apart by view id.
        installView.setOnClickListener(this);
        installView.setVisibility(View.GONE);
        dismissView = view.findViewById(R.id.iv_dismiss);
        dismissView.setOnClickListener(this);
        // The adapter starts with no data and is filled by the observer in loadData.
        adapter = new CategoryAdapter(this, null);
        MaxLineLinearLayoutManager layoutManager = new MaxLineLinearLayoutManager(recyclerView.getContext(), 2.9f);
        layoutManager.setFixedSize(0, DisplayUtils.dp2px(requireContext(), 142f));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.install) {
            // The list is read at click time and kept in the field, so onDestroy can pass it on after the
            // page closes.
            RecommendGameViewModel glo = ViewModels.of(this).get(RecommendGameViewModel.class);
            games = glo.getGames();
            StatisticsManager
                    .getInstance()
                    .newClickEvent()
                    .setCategory("Item")
                    .setLabel("InstallAll")
                    .setPageStyle(pageStyle)
                    .setUserAction(true)
                    .setPage(this)
                    .put("operation_ab_tag", abTestTag)
                    .send();
            // Leaving the page leads toward onDestroy, where the stored list goes to
            // BatchInstaller.
            goBack();
        } else if (id == R.id.iv_dismiss) {
            StatisticsManager
                    .getInstance()
                    .newClickEvent()
                    .setCategory("Close")
                    .setLabel("Button")
                    .setPageStyle(pageStyle)
                    .setPage(this)
                    .put("operation_ab_tag", abTestTag)
                    .send();
            // The dismiss click leaves games untouched.
            goBack();
        }
    }

    @Override
    protected void loadData() {
        applyHeadStyle();
        RecommendGameViewModel vm = ViewModels.of(this).get(RecommendGameViewModel.class);
        RecommendGamesLiveDatas datas = vm.getLiveDatas();
        // The observer removes itself on its first call, so only one notification is ever applied
        // to the adapter. If the live data already holds a value, that value is delivered once the
        // fragment is active and is used instead of the new load.
        datas.getLiveData().observe(this, new Observer<DataNotify>() {
            @Override
            public void onChanged(DataNotify dataNotify) {
                datas.getLiveData().removeObserver(this);
                // A null notification is taken as no data and closes the page.
                if (dataNotify == null) {
                    closePage();
                    return;
                }
                adapter.update(dataNotify);
            }
        });
        // The default also stays in the field, so later click events report "FirstOpen" as their
        // page style.
        if (TextUtils.isEmpty(pageStyle)) {
            pageStyle = "FirstOpen";
        }
        vm.loadRecommendGames(pageStyle);
    }

    @Override
    protected void initStat() {
        // When the page is already closing, no lifecycle statistics are registered.
        if (initArguments()) {
            return;
        }
        LifecycleStat.registerObserver(this, new Stat(this, abTestTag));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_game_old;
    }

    /**
     * Adds operation_ab_tag after the base fields of the created, show and exit page events. The
     * tag is copied at construction, so it is the value initArguments set.
     */
    private static class Stat extends LifecycleStat {

        private final String abTestTag;

        public Stat(LifecycleOwner owner, String abTestTag) {
            super(owner);
            this.abTestTag = abTestTag;
        }

        @Override
        public void fillPageCreated(EventBuilder builder) {
            super.fillPageCreated(builder);
            builder.put("operation_ab_tag", abTestTag);
        }

        @Override
        public void fillPageExit(EventBuilder builder) {
            super.fillPageExit(builder);
            builder.put("operation_ab_tag", abTestTag);
        }

        @Override
        public void fillPageShow(EventBuilder builder) {
            super.fillPageShow(builder);
            builder.put("operation_ab_tag", abTestTag);
        }
    }
}
