/*
 * Binds the header of the "mine" page: avatar, nickname and register date, sign-in button,
 * settings entry with a red badge, and a pager of navigation shortcuts shown two per page. Each
 * bind reads the current user from the login service and draws the profile. It then registers a
 * user-info observer that redraws the profile on later changes, and a LiveData observer for the
 * settings badge. Navigation data comes from MineRepo and feeds NavigatorPagerAdapter. The header
 * height is either fixed, when more than one page exists, or measured from the shortcut titles.
 * requestManager is set on bind and cleared in clear(), and the user-info observer checks it
 * before redrawing.
 */
package net.calnevio.store.view.adapter.vh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import shared.app.core.report.EventReporter;
import com.transsion.aha.viewholder.viewpool.FactoryAdapter;
import com.transsion.game.ldp.LiveDataPlus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.event.EventBuilder;
import app.image.RequestFactory;
import app.route.RouteRequest;
import app.feed.registry.ViewHolderHost;
import viewholder.TypedViewHolder;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.manager.MineRedBadgeManager;
import net.calnevio.store.bean.MineResponse;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.login.view.activity.EditUserInfoActivity;
import net.calnevio.store.login.view.activity.LoginChooseActivity;
import net.calnevio.store.repo.impl.MineRepo;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.view.activity.SettingsActivity;
import net.calnevio.store.view.activity.UserInfoActivity;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.widget.banner.BannerScrollIndicator;
import app.account.UserManagerProxy;
import app.session.DailyPromptManager;
import app.login2.LoginManager;

public class MineHeaderViewHolder extends BaseItemBinder<Object> {
    private final ImageView headIcon;
    private final TextView userNameView;
    private final TextView registerTimeView;
    private final View settingsView;
    /**
     * Compared by identity in onClick2 to tell a sign-in tap from the other clickable views.
     */
    private TextView signInView;
    private final ViewPager viewPager;
    private final View navigationLayout;
    private final BannerScrollIndicator indicatorView;
    private final View settingRedBadge;
    private LinearLayout nickEditLayout;
    private ImageView nickEditIcon;
    private ImageView avatarEditIcon;
    /**
     * Held so the same instance can be removed from the login service before a replacement is
     * registered.
     */
    private Observer<UserInfo> userInfoObserver;
    /**
     * Held so a rebind can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * A single method-reference instance, so removeObserver in bindData matches the observer added
     * on the previous bind.
     */
    private final Observer<Integer> redBadgeObserver = this::updateRedBadge;

    /**
     * Set at the start of bindData and nulled in clear(); bindUserInfo needs it to load the
     * avatar.
     */
    private RequestFactory requestManager;

    public MineHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        this.headIcon = itemView.findViewById(R.id.my_head_icon);
        this.nickEditIcon = itemView.findViewById(R.id.iv_nick_edit);
        this.avatarEditIcon = itemView.findViewById(R.id.iv_avatar_edit);
        this.userNameView = itemView.findViewById(R.id.tv_user_name);
        this.registerTimeView = itemView.findViewById(R.id.tv_user_register_time);
        this.settingsView = itemView.findViewById(R.id.iv_settings);
        signInView = itemView.findViewById(R.id.tv_sign_in);
        this.viewPager = itemView.findViewById(R.id.view_pager);
        this.navigationLayout = itemView.findViewById(R.id.navigation_layout);
        this.indicatorView = itemView.findViewById(R.id.indicator);
        this.settingRedBadge = itemView.findViewById(R.id.iv_setting_red_badge);
        this.nickEditLayout = itemView.findViewById(R.id.ll_nick_edit);
        DisplayMetrics metrics = itemView.getContext().getResources().getDisplayMetrics();
        // Both heights are converted from dp to pixels once here, using the item's display
        // metrics.
        this.minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, metrics);
        this.navigatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 102, metrics);

    }

    /**
     * Draws the profile area for a user, or the guest state when userInfo is null. Called from
     * bindData and again from the user-info observer.
     */
    private void bindUserInfo(UserInfo userInfo, ViewHolderHost host, DataWrapper<Object> dataWrapper) {
        // The sign-in click is bound on every call, so an observer-driven redraw also keeps it
        // wired.
        bindClickListener(signInView, host, dataWrapper);
        boolean isLogin = LoginManager.isFormalLogin();
        // No user at all: show the guest name, placeholder avatar and sign-in prompt, hide both
        // edit icons, and make the avatar and nickname row unclickable.
        if (userInfo == null) {
            this.signInView.setVisibility(View.VISIBLE);
            this.headIcon.setImageResource(R.mipmap.bm_avatar_place_holder);
            this.registerTimeView.setText(R.string.sign_into_alert);
            this.registerTimeView.setTextColor(Color.WHITE);
            this.userNameView.setText(R.string.guest_user_name);
            this.avatarEditIcon.setVisibility(View.GONE);
            this.nickEditIcon.setVisibility(View.GONE);
            this.headIcon.setClickable(false);
            this.nickEditLayout.setClickable(false);

            // A "Show" event for the Login button is reported each time the guest state is drawn.
            EventReporter.getInstance().newEvent().attachTo(host.getContext())
                    .setAction("Show").getPageElement().setType("Button").getModuleElement().setName("Login")
                    .setIndex(1).buildEvent();
        } else {
            // A bindType of 1 or 0 counts as logged in even without a formal login.
            isLogin |= userInfo.bindType == 1 || userInfo.bindType == 0;
            registerTimeView.setTextColor(Color.parseColor("#9aebebf5"));
            // Editing is enabled only for a logged-in user whose bindType is not 0. A bindType-0
            // user counts as logged in, so the sign-in button hides, but the edit icons stay
            // hidden.
            if (isLogin && userInfo.bindType != 0) {
                this.avatarEditIcon.setVisibility(View.VISIBLE);
                this.nickEditIcon.setVisibility(View.VISIBLE);
                this.headIcon.setClickable(true);
                this.nickEditLayout.setClickable(true);
            } else {
                this.avatarEditIcon.setVisibility(View.GONE);
                this.nickEditIcon.setVisibility(View.GONE);
                this.headIcon.setClickable(false);
                this.nickEditLayout.setClickable(false);
            }
            // An avatarId of -1 means a remote avatar URL; any other id selects a bundled mipmap.
            if (userInfo.avatarId == -1) {
                RequestBuilder<Drawable> builder = requestManager.newRequestBuilder().loadUrl(userInfo.avatar);
                builder = builder.centerCrop().transform(new CircleCrop()).placeholder(R.mipmap.bm_avatar_place_holder);
                builder.into(headIcon);
            } else {
                Resources resources = itemView.getResources();
                // The resource is found by name. For example, avatarId 3 looks up
                // "default_avatar_3" in this app's package.
                int id = resources.getIdentifier("default_avatar_" + userInfo.avatarId, "mipmap",
                        itemView.getContext().getPackageName());
                RequestBuilder<Drawable> builder = requestManager.newRequestBuilder().loadResource(id);
                builder = builder.centerCrop().transform(new CircleCrop()).placeholder(R.mipmap.bm_avatar_place_holder);
                builder.into(headIcon);
            }
            // The sign-in button shows only when the user is not logged in, and the Login "Show"
            // event is reported in that case only.
            this.signInView.setVisibility(isLogin ? View.GONE : View.VISIBLE);
            if (!isLogin) {
                EventReporter.getInstance().newEvent().attachTo(host.getContext())
                        .setAction("Show").getPageElement().setType("Button").getModuleElement().setName("Login")
                        .setIndex(1).buildEvent();
            }

            Resources resources = host.getContext().getResources();
            if (!TextUtils.isEmpty(userInfo.nickname)) {
                userNameView.setText(String.format(resources.getString(R.string.my_name), userInfo.nickname));
            } else {
                // An empty nickname clears both the text and any click listener on the name view.
                userNameView.setText(null);
                userNameView.setOnClickListener(null);

            }
            // A registerTime of 0 is treated as unknown and leaves the line empty; otherwise the
            // date is formatted into the become_a_aha string.
            if (userInfo.registerTime != 0) {
                registerTimeView.setText(String.format(resources.getString(R.string.become_a_aha),
                        UserInfoActivity.formatEpochToDate(userInfo.registerTime)));
            } else {
                registerTimeView.setText(null);
            }
        }
    }

    /**
     * Returns the height of the navigation area for the given titles, or -1 when there are none.
     */
    private int measureNavigatorsHeight(ViewContext host, List<MineResponse.Navigator> navigators) {
        // Measures each title at 12sp against a 120dp width. The tallest line height, times 1.1,
        // times the row count, plus 68dp of fixed padding, is the result. Once any title needs
        // more than one line, rows stays 2 for all later titles. Null units and null titles are
        // skipped. An empty list still returns 68dp. Example: a line height of 16px with one
        // wrapping title gives 16 × 1.1 × 2 = 35px, plus dpToPx(68).
        int height = -1;
        if (navigators == null) {
            return height;
        }
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12, resourcesOf(host).getDisplayMetrics()));
        int width = DisplayUtil.dpToPx(120);
        int validSize = 0;
        int rows = 1;
        for (MineResponse.Navigator unit : navigators) {
            String title = unit == null ? null : unit.title;
            if (title != null) {
                int length = title.length();
                paint.measureText(title);
                // breakText returns how many characters fit in 120dp; fewer than the title length
                // means the title wraps.
                int availableCount = paint.breakText(title, true, width, null);
                if (availableCount < length) {
                    rows = 2;
                }
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                validSize = (int) Math.max(validSize, (fontMetrics.bottom - fontMetrics.top) * 1.1f * rows);
            }
        }
        height = validSize + DisplayUtil.dpToPx(40 + 28);
        return height;
    }

    private final int minHeight;
    private final int navigatorHeight;

    @Override
    public void bindData(ViewHolderHost host, RequestFactory rf, DataWrapper<Object> dataWrapper, Object model, List<Object> payloads) {
        // Stored first, because bindUserInfo on the next line loads the avatar through it.
        this.requestManager = rf;
        LoginManager loginManager = UserManagerProxy.getInstance().getService();
        UserInfo userInfo = loginManager.getUserInfo();
        bindUserInfo(userInfo, host, dataWrapper);
        observeUserInfo(loginManager, host);
        bindClickListener(nickEditLayout, host, dataWrapper);
        bindClickListener(nickEditIcon, host, dataWrapper);
        bindClickListener(settingsView, host, dataWrapper);
        bindClickListener(headIcon, host, dataWrapper);
        bindClickListener(avatarEditIcon, host, dataWrapper);
        // The old adapter is detached before the new one is built, so the pager drops its previous
        // pages.
        this.viewPager.setAdapter(null);
        NavigatorPagerAdapter adapter;
        androidx.lifecycle.LifecycleOwner lifecycleOwner = host.getLifecycle();
        List<MineResponse.Navigator> navigators = MineRepo.getNavigators();
        int validSize = (navigators == null) ? 0 : navigators.size();
        List<DataWrapper<MineResponse.Navigator>> wrappers = null;
        if (validSize > 0) {
            wrappers = new ArrayList<>(validSize);
            // Positions start at 1 and advance only for non-null units, so a null entry leaves no
            // gap in the numbering.
            int index = 1;
            for (MineResponse.Navigator unit : navigators) {
                if (unit != null) {
                    wrappers.add(dataWrapper.wrap(unit, index++, null));
                }
            }
        }
        adapter = new NavigatorPagerAdapter(lifecycleOwner, host.getContext(), rf, wrappers);
        this.viewPager.setAdapter(adapter);
        // The height is measured from the raw repo list, while navigatorCount below counts only
        // the non-null wrappers.
        int height = measureNavigatorsHeight(host.getContext(), navigators);
        int navigatorCount = wrappers == null ? 0 : wrappers.size();

        ViewGroup.LayoutParams params = navigationLayout.getLayoutParams();

        // More than two navigators means more than one page. The pager then gets the fixed 102dp
        // height and a page indicator. Two or fewer use the measured height, or 106dp when there
        // is no list at all.
        if (navigatorCount > 2) {
            params.height = this.navigatorHeight;
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setIndicatorCount(adapter.getCount());
            // The previous listener is removed before a new one is added, so rebinding never
            // stacks listeners on the pager.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The indicator follows the selected page index.
                    indicatorView.select(position);
                }
            };
            this.viewPager.addOnPageChangeListener(pageChangeListener);
        } else {
            if (height != -1) {
                params.height = height;
            } else {
                params.height = DisplayUtil.dpToPx(129 - 23);
            }
            indicatorView.setVisibility(View.GONE);
        }
        navigationLayout.setLayoutParams(params);
        // Removing before observing keeps exactly one registration of the badge observer across
        // rebinds.
        MineRedBadgeManager.getSelfUpgradeLiveData().removeObserver(redBadgeObserver);
        MineRedBadgeManager.getSelfUpgradeLiveData().observe(host.getLifecycle(), redBadgeObserver);
    }

    private void updateRedBadge(Integer count) {
        // A null count is read as 0; only a positive count shows the settings red badge.
        if ((count == null ? 0 : count) > 0) {
            settingRedBadge.setVisibility(View.VISIBLE);
        } else {
            settingRedBadge.setVisibility(View.GONE);
        }
    }

    private void observeUserInfo(LoginManager loginManager, ViewHolderHost host) {
        // When the inherited boundHolder is non-null and an observer exists, the observer is
        // unregistered and replaced. When boundHolder is null, an existing observer is kept as it
        // is. A new observer is registered only when none is held.
        Observer<UserInfo> observer = userInfoObserver;
        if (boundHolder != null && observer != null) {
            loginManager.removeUserInfoObserver(observer);
            observer = userInfoObserver = null;
        }
        if (observer == null) {
            userInfoObserver = observer = new LiveDataPlus.ExecutorObserver<UserInfo>() {
                @Override
                public void onChanged(UserInfo info) {
                    // The holder and model are read at change time, so updates reach whatever the
                    // holder is bound to at that moment.
                    ViewHolderHost boundHolder = MineHeaderViewHolder.this.boundHolder;
                    DataWrapper<Object> model = MineHeaderViewHolder.this.getModel();
                    if (boundHolder != null && model != null) {
                        // After clear() nulls requestManager, user-info changes are ignored
                        // instead of redrawing.
                        if (requestManager == null) {
                            return;
                        }
                        bindUserInfo(info, boundHolder, model);
                    }
                }
            };
            // Registered against the host's lifecycle, so delivery follows that owner.
            loginManager.observeUserInfo(host.getLifecycle(), observer);

        }
    }

    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext context, DataWrapper<Object> dataWrapper, Object model, EventBuilder builder) {
        // Dispatch is by view identity against the fields found in the constructor.
        if (v == settingsView) {
            // The settings click event is built first and handed to the route as its calling
            // source.
            Event calling = EventReporter.getInstance().newEvent().attachTo(context)
                    .setAction("Click").getHeaderElement().setType("Button").setValue("Settings")
                    .buildEvent();
            new RouteRequest.Builder(context).setCallingSource(calling).navigateToClass(SettingsActivity.class);
        } else if (v == signInView) {
            EventReporter.getInstance().newEvent().attachTo(context)
                    .setAction("Click").getPageElement().getModuleElement().setName("Login").setType("Button").setIndex(1).buildEvent();
            new RouteRequest.Builder(context)
                    .putString("extra.user.login.from", "main")
                    .navigateToClass(LoginChooseActivity.class);
        } else if (nickEditLayout == v || nickEditIcon == v
                || avatarEditIcon == v || headIcon == v) {
            // The user is read fresh from the login service at tap time, not from the last bind.
            UserInfo userInfo = UserManagerProxy.getInstance().getService().getUserInfo();
            if (userInfo == null) {
                return;
            }
            boolean isLogin = LoginManager.isFormalLogin();

            // Here only bindType 1 counts besides a formal login. A bindType-0 user is not sent to
            // the edit screen.
            isLogin |= userInfo.bindType == 1;

            if (!isLogin) {
                return;
            }
            new RouteRequest.Builder(context).putParcelable("extra.user.info", userInfo)
                    .navigateToClass(EditUserInfoActivity.class);
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Nulling this makes the user-info observer skip redraws until the next bindData.
        requestManager = null;
    }

    /**
     * Builds one horizontal page per pair of navigators. It also acts as the ViewHolderHost passed
     * to each cell's NavigatorViewHolder, returning the lifecycle, context and request factory it
     * was given. It returns null for the pool and adapter and 0 for every view type.
     */
    private static class NavigatorPagerAdapter extends PagerAdapter
            implements ViewHolderHost {
        private final androidx.lifecycle.LifecycleOwner lifecycleOwner;
        private final ViewContext viewContext;
        private final RequestFactory requestManager;
        private final List<DataWrapper<MineResponse.Navigator>> navigators;

        public NavigatorPagerAdapter(androidx.lifecycle.LifecycleOwner lifecycleOwner, ViewContext viewContext,
                                     RequestFactory requestManager,
                                     List<DataWrapper<MineResponse.Navigator>> navigators) {
            this.lifecycleOwner = lifecycleOwner;
            this.viewContext = viewContext;
            this.requestManager = requestManager;
            this.navigators = navigators;
        }

        @Override
        public androidx.lifecycle.LifecycleOwner getLifecycle() {
            return lifecycleOwner;
        }

        @Override
        public ViewContext getContext() {
            return viewContext;
        }

        @Override
        public RecyclerView.RecycledViewPool getRecycledViewPool() {
            return null;
        }

        @Override
        public int getViewType(RecyclerView.ViewHolder holder) {
            return 0;
        }

        @Override
        public RecyclerView.Adapter<?> getAdapter() {
            return null;
        }

        @Override
        public int getCount() {
            int validSize = navigators == null ? 0 : navigators.size();
            if (validSize <= 0) {
                return 0;
            }
            // The page count is the number of navigators divided by two, rounded up. For example,
            // 5 wrappers give 3 pages, and the last page holds one item.
            return (validSize % 2 != 0 ? (validSize / 2 + 1) : validSize / 2);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(
                    new ViewPager.LayoutParams());
            // Page p shows navigators 2p and 2p+1. An index past the end gives a null wrapper.
            int startIndex = position * 2;
            int validSize = navigators == null ? 0 : navigators.size();

            for (int i = 0; i < 2; i++) {
                int index = startIndex + i;
                DataWrapper<MineResponse.Navigator> wrapper = validSize > 0 & index < validSize
                        ? navigators.get(index) : null;
                checkGiftsNavigator(wrapper);
                // An empty cell is still added for a null wrapper, so a single item keeps half the
                // page width.
                addNavigatorCell(layout, wrapper);
            }
            container.addView(layout);
            // The layout itself is the page key. isViewFromObject compares by identity, and
            // destroyItem removes the same view.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private void addNavigatorCell(LinearLayout layout, DataWrapper<MineResponse.Navigator> wrapper) {
            TypedViewHolder cellViewHolder = FactoryAdapter.create(layout, R.layout.vh_mine_navigation_item);
            View root = cellViewHolder.itemView;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
            // Width 0 with weight 1 splits the page equally between its two cells.
            params.weight = 1;
            params.width = 0;
            root.setLayoutParams(params);
            if (wrapper != null) {
                ((NavigatorViewHolder) cellViewHolder.innerHolder).bindData(this, requestManager, wrapper, wrapper.getData(), Collections.emptyList());
            }
            layout.addView(root);
        }

        private void checkGiftsNavigator(DataWrapper<MineResponse.Navigator> wrapper) {
            if (wrapper == null) {
                return;
            }
            MineResponse.Navigator navigator = wrapper.getData();
            // A disabled "gifts" navigator resets the daily prompt state. This check runs each
            // time a page containing it is instantiated.
            if (TextUtils.equals("gifts", navigator.idf) && !navigator.enabled) {
                DailyPromptManager.getInstance().reset();
            }
        }
    }
}
