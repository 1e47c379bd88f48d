/*
 * Drives the daily check-in card: the consecutive-days text, a horizontal strip of day items and a
 * check-in button whose mode is kept in its tag. bindData tags the button "check_in" or gives it
 * the already-signed look, then fills the strip. It also subscribes once to the view model's
 * progress LiveData, whose first value can switch the button to "earn_more_coins". A press while
 * tagged "check_in" asks the view model to sign in with the first reward config of style 2 or 3,
 * then updates the shown count and points locally. Any other press scrolls the host fragment to
 * the task list.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import app.list.BaseStatFragment;
import com.transsion.core.utils.DensityUtils;
import decoration.SpacingItemDecoration;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.lanrolix.bean.SignInConfig;
import net.calnevio.store.lanrolix.bean.SignInResponse;
import net.calnevio.store.lanrolix.view.fragment.LanroLixBaseFragment;
import net.calnevio.store.lanrolix.view.fragment.LanroLixFragment;
import net.calnevio.store.lanrolix.viewmodel.LanroLixViewModel;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.viewcomponent.ViewContext;
import resources.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.StringResourceIds;
import resources.ViewIds;
import viewmodel.ViewModels;

public class SignInViewHolder extends BaseItemBinder<SignInResponse> {

    private final TextView continueSignInView;
    private final RecyclerView recyclerView;
    private final TextView checkInButton;
    private final View containerView;
    /**
     * Created once per holder and reused, because each addItemDecoration call would stack another
     * copy of the spacing.
     */
    private SpacingItemDecoration itemDecoration;
    /**
     * Kept together with progressObserver so the next bind can detach the observeForever
     * registration; both are null when nothing is registered.
     */
    private LiveData<Pair<Integer, Integer>> progressLiveData;
    private Observer<Pair<Integer, Integer>> progressObserver;

    public SignInViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        continueSignInView = itemView.findViewById(ViewIds.tv_continue_sign_in);
        recyclerView = itemView.findViewById(ViewIds.recycler_view);
        checkInButton = itemView.findViewById(ViewIds.tv_check_in_btn);
        containerView = itemView.findViewById(ViewIds.ll_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
    }

    /** Returns the first sign-in config with style 2 or 3, or null. */
    private static SignInConfig findRewardConfig(ViewHolderHost host, SignInResponse signInResponse) {
        // Iterates in list order, so a style-3 entry placed before a style-2 entry wins. A null
        // result makes both submitSignIn and the local update in onClick2 do nothing.
        for (SignInConfig config : signInResponse.signInRewardConfig) {
            int style = config.style;
            if (style == 2 || style == 3) {
                return config;
            }
        }
        return null;
    }

    /**
     * Mutates the response itself, so the bumped count stays until new data replaces it. For
     * example, count 3 becomes 4, and count 7 becomes 8 and wraps to 1.
     */
    private void updateContinuityText(SignInResponse signInResponse) {
        signInResponse.continuitySignInCount++;
        // The count wraps around after a seven-day cycle
        if (signInResponse.continuitySignInCount > 7) {
            signInResponse.continuitySignInCount -= 7;
        }
        SpannableStringBuilder spannableStringBuilder = LanroLixBaseFragment.buildContinueSignInText(continueSignInView.getContext(), signInResponse.continuitySignInCount);
        continueSignInView.setText(spannableStringBuilder);
    }

    /**
     * Does nothing for a null config, or when the host fragment is detached or being removed. The
     * view model is obtained from that fragment.
     */
    public static void submitSignIn(ViewHolderHost host, SignInConfig config) {
        if (config != null) {
            Fragment fragment = HostActivityHelper.toStatFragment(host.getContext());
            if (!fragment.isDetached() && !fragment.isRemoving()) {
                LanroLixViewModel viewModel = ViewModels.of(fragment).get(LanroLixViewModel.class);
                viewModel.signIn(config);
            }
        }
    }

    private static void checkInWithReward(ViewHolderHost host, SignInResponse signInResponse) {
        SignInConfig config = findRewardConfig(host, signInResponse);
        submitSignIn(host, config);
    }

    /**
     * Switches the check-in button to the "earn more coins" state for status 3, 4 or 5.
     */
    private void onTomorrowStatusChanged(Integer tomorrowStatus) {
        // Any other status leaves the button as bindData set it.
        if (tomorrowStatus == 3 || tomorrowStatus == 4 || tomorrowStatus == 5) {
            // The tag guard means the switch and its Show event happen at most once until a bind
            // resets the tag.
            if (Objects.equals(checkInButton.getTag(), "earn_more_coins")) {
                return;
            }
            checkInButton.setTag("earn_more_coins");
            checkInButton.setText(StringResourceIds.pc_check_in_check_btn_desc_new);
            checkInButton.setBackgroundResource(DrawableIds.shape_pc_checked_in_btn_bg);
            checkInButton.setTextColor(itemView.getResources().getColor(ColorIds.instant_button_primary_fill));
            // The Show event is logged only while the button is visible; bindData always makes it
            // visible before subscribing.
            if (checkInButton.getVisibility() == View.VISIBLE) {
                EventClientProvider.getClient().newEvent()
                        .attachTo(itemView.getContext())
                        .setAction("Show")
                        .getSubElement()
                        .setType("CheckIn")
                        .setName("CheckIn")
                        .getBuilder()
                        .getHeaderElement().setType("Button").getBuilder()
                        .getHeaderElement().setValue(String.valueOf("checkintomorrow")).getBuilder()
                        .buildEvent();
            }
        }
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<SignInResponse> wrapper, SignInResponse signInResponse, List<Object> payloads) {
        // The text uses the count as delivered; updateContinuityText changes it only after a
        // check-in press.
        SpannableStringBuilder spannableStringBuilder = LanroLixBaseFragment.buildContinueSignInText(continueSignInView.getContext(), signInResponse.continuitySignInCount);
        continueSignInView.setText(spannableStringBuilder);

        checkInButton.setVisibility(View.VISIBLE);

        // Signed today: the tag is null, so a press scrolls to the task list. Not signed: the tag
        // is "check_in" and a Show event is logged for the get-now button. Bottom padding differs,
        // 16dp versus 12dp.
        if (signInResponse.todaySignIn) {
            checkInButton.setText(StringResourceIds.pc_check_in_check_btn_desc_new);
            containerView.setPadding(0, 0, 0, DisplayUtil.dpToPx(16f));
            checkInButton.setBackgroundResource(DrawableIds.shape_pc_checked_in_btn_bg);
            checkInButton.setClickable(true);
            checkInButton.setTextColor(this.itemView.getResources().getColor(ColorIds.instant_button_primary_fill));
            checkInButton.setTag(null);
        } else {
            checkInButton.setTextColor(Color.WHITE);
            checkInButton.setClickable(true);
            checkInButton.setBackgroundResource(DrawableIds.shape_pc_check_in_btn_bg);
            containerView.setPadding(0, 0, 0, DisplayUtil.dpToPx(12f));
            checkInButton.setText(StringResourceIds.pc_check_in_uncheck_btn_desc_new);
            checkInButton.setTag("check_in");
            EventClientProvider.getClient().newEvent()
                    .attachTo(itemView.getContext())
                    .setAction("Show")
                    .getSubElement()
                    .setType("CheckIn")
                    .setName("CheckIn")
                    .getBuilder()
                    .getHeaderElement().setType("Button").getBuilder()
                    .getHeaderElement().setValue(String.valueOf("getnow")).getBuilder()
                    .buildEvent();
        }

        // A fresh adapter is set on every bind, so the strip never keeps the previous item's list.
        AhaListAdapter itemsAdapter = new AhaListAdapter(host.getContext(), null);
        recyclerView.setAdapter(itemsAdapter);
        if (itemDecoration == null) {
            int screenWidth = DensityUtils.getScreenWidth();
            int dp36 = DisplayUtil.dpToPx(36f);
            // The gap width is the room left by seven 36dp items, spread over six gaps. Example at
            // 3x density on a 1080px screen: 36dp is 108px, 1080 − 756 = 324, so each gap is 54px.
            // The other two arguments are 11dp (33px).
            int leftWidth = screenWidth - 7 * dp36;
            int dp11 = DisplayUtil.dpToPx(11f);
            int crWidth = leftWidth / 6;
            itemDecoration = new SpacingItemDecoration(dp11, dp11, crWidth);
            recyclerView.addItemDecoration(itemDecoration);
        }
        itemsAdapter.setItems(signInResponse.wrapDatas);

        // Update the button once the first progress value arrives
        if (progressObserver != null) {
            // Removing the previous registration first keeps at most one observeForever observer
            // per holder.
            progressLiveData.removeObserver(progressObserver);
            progressObserver = null;
            progressLiveData = null;
        }
        Fragment fragment = HostActivityHelper.toStatFragment(host.getContext());
        if (!fragment.isDetached() && !fragment.isRemoving()) {
            LanroLixViewModel viewModel = ViewModels.of(fragment).get(LanroLixViewModel.class);
            LiveData<Pair<Integer, Integer>> liveData = viewModel.getProgressLiveData();
            // observeForever has no lifecycle owner, so the observer is removed inside onChanged,
            // on the first non-null value, or on the next bind of this holder.
            progressLiveData = liveData;
            progressObserver = new Observer<Pair<Integer, Integer>>() {
                @Override
                public void onChanged(Pair<Integer, Integer> value) {
                    if (value == null) {
                        return;
                    }
                    // Detaches itself before acting, so only the first non-null value is applied.
                    liveData.removeObserver(this);
                    onTomorrowStatusChanged(value.first);
                }
            };
            liveData.observeForever(progressObserver);
        }

        // Bound on every path; onClick2 reads the button's tag to decide what a press does.
        bindClickListener(checkInButton, host, wrapper);
    }

    @Override
    protected void onClick2(View view, ViewHolderHost host, ViewContext viewContext, DataWrapper<SignInResponse> wrapper, SignInResponse signInResponse, EventBuilder eventBuilder) {
        if (view == checkInButton) {
            Object tag = checkInButton.getTag();
            // Sign-in path: request the sign-in, log the get-now Click, then update the count text
            // and points locally without waiting for the view model.
            if (tag instanceof String && "check_in".equals(tag)) {
                checkInWithReward(host, signInResponse);
                // Click event
                eventBuilder
                        .setAction("Click")
                        .getHeaderElement()
                        .setType("Button")
                        .setValue("getnow")
                        .buildEvent();
                SignInConfig config = findRewardConfig(host, signInResponse);
                if (config != null) {
                    updateContinuityText(signInResponse);
                    PCSignInItemVH.refreshPoints((Fragment) host.getContext(), config.points);
                }
            } else {
                // Both the null tag and "earn_more_coins" end up here.
                BaseStatFragment fragment = HostActivityHelper.toStatFragment(host.getContext());
                if (fragment instanceof LanroLixFragment) {
                    ((LanroLixFragment) fragment).scrollToTopic("task_list", 0);
                }
            }
        }
    }
}
