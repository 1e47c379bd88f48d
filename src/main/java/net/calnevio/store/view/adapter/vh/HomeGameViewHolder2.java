/*
 * Binds a home-feed game row: icon and title through the GameViewHolder builder, then a score, a
 * rank badge or introduction line, and a flow of tags. All badges share one GradientDrawable with
 * rounded corners. The holder remembers the last badge color and icon, so it only touches them
 * when they change. Tags come from the wrapper's "tagDataList" extra and get a fresh adapter on
 * each bind. A click on the whole row opens the game with the built event and then calls
 * RecentGameHolder.closeInterstitial.
 */
package net.calnevio.store.view.adapter.vh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.context.AppContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.home.holder.GameItemHolder;
import app.home.holder.RecentGameHolder;
import app.image.RequestFactory;
import com.transsion.aha.viewholder.adapter.BaseListAdapter;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.bean.HomeGame;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.runtime.widget.GameViewHolder;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.widget.FlowLayout;

public class HomeGameViewHolder2 extends GameItemHolder<HomeGame> {
  public HomeGameViewHolder2(RecyclerView.ViewHolder viewHolder) {
    super(viewHolder);
    // rankIcon, formattedRankText and introduceText are looked up inside rankBgLayout or
    // rankContainer, so those parents must be found first.
    tagFlowLayout = itemView.findViewById(R.id.flow_layout);
    scoreText = itemView.findViewById(R.id.score);
    rankContainer = itemView.findViewById(R.id.rank_container);
    rankBgLayout = itemView.findViewById(R.id.rank_bg_layout);
    rankIcon = rankBgLayout.findViewById(R.id.rank_icon);
    formattedRankText = rankBgLayout.findViewById(R.id.formatted_rank);
    introduceText = rankContainer.findViewById(R.id.introduce);
    rankBackground = new GradientDrawable();
    // 排名背景4dp圆角
    Resources resources = AppContext.getResources2();
    // applyDimension converts 4dp to pixels for the current density, for example 8px at density
    // 2.0.
    rankBackground.setCornerRadius(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics()));
  }

  @Override
  protected GameViewHolder.Builder<HomeGame> createHolderBuilder(View itemView) {
    return new GameViewHolder.Builder<HomeGame>(this).withIconView(
        itemView.findViewById(R.id.icon)).withTitleView(
        itemView.findViewById(R.id.name));
  }

  private final GradientDrawable rankBackground;
  /**
   * Color and icon last applied to the badge. Both start at 0, which no badge type uses, so the
   * first bind with a type from 1 to 4 sets both.
   */
  private int lastRankColor;
  private int lastRankIcon;
  private final FlowLayout tagFlowLayout;
  private final AppCompatTextView scoreText;
  private final View rankContainer;
  private final View rankBgLayout;
  private final AppCompatImageView rankIcon;
  private final AppCompatTextView formattedRankText;
  private final AppCompatTextView introduceText;

  @Override
  public void bindIcon(
      ViewContext context, ImageView imageView, RequestFactory factory,
      HomeGame data) {
    String iconUrl = data.iconPictureLink;
    // The placeholder is a rounded drawable from ImageUtil with a 16dp corner argument converted
    // to pixels. The request then applies circle crop and radius 12 before loading the URL.
    Drawable drawable = ImageUtil.getRoundedDrawable(
        iconUrl, 20, 20, DisplayUtil.dpToPx(16.0F), imageView.getResources());
    factory.load(12, drawable)
        .useCircleCrop()
        .setRadius(12)
        .loadUrl(iconUrl)
        .into(imageView);
  }

  @Override
  public void bindData(
      ViewHolderHost host, RequestFactory factory,
      DataWrapper<HomeGame> dataWrapper, HomeGame data, List<Object> payloads) {
    super.bindData(host, factory, dataWrapper, data, payloads);

    // data.rate is set as is, and a null rate shows as empty text.
    scoreText.setText(data.rate);

    updateRank(data);

    List tagData = (List) dataWrapper.get("tagDataList");
    // A null list counts as empty. The flow is then hidden and its adapter removed, so tags from a
    // previous bind do not remain.
    int size = tagData == null ? 0 : tagData.size();
    if (size > 0) {
      tagFlowLayout.setVisibility(View.VISIBLE);
      // A new adapter is made on every bind that has tags and is not kept between binds.
      BaseListAdapter tagAdapter =
          new AhaListAdapter(host.getContext(), null, false, false);
      tagAdapter.setItems(tagData);
      tagFlowLayout.setAdapter(tagAdapter);
    } else {
      tagFlowLayout.setVisibility(View.GONE);
      tagFlowLayout.setAdapter(null);
    }

    // Registers the whole row, which is the only view onClick2 acts on.
    bindClickListener(itemView, host, dataWrapper);
  }

  @Override
  protected void onClick2(
      View view, ViewHolderHost host, ViewContext context,
      DataWrapper<HomeGame> dataWrapper, HomeGame data, EventBuilder builder) {
    // Clicks on any other registered view fall through with no action.
    if (view == itemView) {
      Event event = builder.buildEvent();
      OpenGame.open(data, host.getContext(), event);
      // Runs after OpenGame.open, with the same host context.
      RecentGameHolder.closeInterstitial(host.getContext());
    }
  }

  /**
   * Shows the badge matching rank.type and returns whether the rank container stays visible. Types
   * 1 to 4 give a tinted badge with an icon and colored text. Type 5 hides the badge and shows
   * gameData.formattedRank as introduction text. Any other type, or a null rank, hides the
   * container.
   */
  private boolean updateRank(HomeGame gameData) {
    boolean hasRank;
    HomeGame.RankInfo rank = gameData.rank;
    if (rank == null) {
      rankContainer.setVisibility(View.GONE);
      hasRank = false;
    } else {
      // Defaults to the last applied values, and only types 1 to 4 replace them. Only those types
      // reach the badge code below.
      int rankColor = lastRankColor;
      int rankIcon = lastRankIcon;
      int rankType = rank.type;
      int state;
      int textColor;
      if (rankType == 1) {
        // 榜单
        rankIcon = R.mipmap.bm_ic_local_rank;
        // The background is the text color with alpha 0x14 (20 of 255), so 0x14FF8640 is a faint
        // tint of the opaque 0xFFFF8640. The other badge types follow the same rule.
        rankColor = 0x14FF8640;
        textColor = 0xFFFF8640;
        state = View.VISIBLE;
      } else if (rankType == 3) {
        // 热门
        rankIcon = R.mipmap.bm_ic_hot_rank;
        rankColor = 0x14FF445B;
        textColor = 0xFFFF445B;
        state = View.VISIBLE;
      } else if (rankType == 2) {
        // 新品
        rankIcon = R.mipmap.bm_ic_new_rank;
        rankColor = 0x1417C108;
        textColor = 0xFF17C108;
        state = View.VISIBLE;
      } else if (rankType == 4) {
        // 分类
        rankIcon = R.mipmap.bm_ic_category_rank;
        rankColor = 0x140080FF;
        textColor = 0xFF0080FF;
        state = View.VISIBLE;
      } else if (rankType == 5) {
        // 引荐语
        state = View.VISIBLE;
        textColor = 0;
      } else {
        // 未知
        state = View.GONE;
        textColor = 0;
      }

      // Types 1 to 5 are VISIBLE, and only an unknown type yields GONE.
      hasRank = state != View.GONE;
      if (hasRank) {
        if (rankType == 5) {
          rankBgLayout.setVisibility(View.GONE);
          introduceText.setVisibility(View.VISIBLE);
          introduceText.setText(gameData.formattedRank);
        } else {
          rankBgLayout.setVisibility(View.VISIBLE);
          introduceText.setVisibility(View.GONE);

          // The shared GradientDrawable is recolored in place. Example: rebinding type 3 after
          // type 3 keeps 0x14FF445B, so setColor and setBackground are skipped.
          if (lastRankColor != rankColor) {
            rankBackground.setColor(rankColor);
            rankBgLayout.setBackground(rankBackground);
            lastRankColor = rankColor;
          }

          if (lastRankIcon != rankIcon) {
            this.rankIcon.setImageResource(rankIcon);
            lastRankIcon = rankIcon;
          }

          // Text color is not cached, so it is set on every badge bind.
          formattedRankText.setTextColor(textColor);
          formattedRankText.setText(gameData.formattedRank);
        }
      }

      // Applied after the inner views are set up, so the container shows its final state.
      rankContainer.setVisibility(state);
    }
    return hasRank;
  }
}
