/*
 * Wraps daily gift data for display. The nested wrap types add a statistics group, list position
 * and rope state to each gift. The two static factories turn a TodayGift or TomorrowGift into a
 * wrap and tag it with a GroupStatistic whose element is a fixed name and whose elementId is the
 * gift id as text. RopeInfo.dealRopeState shows or hides four rope images and trims the content
 * frame's top or bottom margin to match a state.
 */
package net.calnevio.store.bean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.transsion.aha.viewholder.bean.WrapData;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean.GroupStatistic;

/** 每日礼包包装类型实体类, 用于区别用户数据和显示数据 */
public class DailyGiftInfoWrap extends DailyGiftResponse {
    /**
     * These fields hide the superclass lists of the same names, so code holding the object as a
     * DailyGiftResponse reads the parent's today and tomorrow lists, not these.
     */
    public List<TodayGiftInfoWrap> today;
    public List<TomorrowInfoWrap> tomorrow;

    /**
     * A null response yields an empty wrap with no group set. Otherwise code, game and id are
     * copied and a group is attached; for example, id 42 gives element "TodayGift" and elementId
     * "42".
     */
    public static TodayGiftInfoWrap obtainTodayGiftInfoWrap(TodayGift response) {
        TodayGiftInfoWrap todayGiftInfoWrap = new TodayGiftInfoWrap();
        if (response == null) {
            return todayGiftInfoWrap;
        }
        todayGiftInfoWrap.code = response.code;
        todayGiftInfoWrap.game = response.game;
        todayGiftInfoWrap.id = response.id;
        GroupStatistic groupStatistic = new GroupStatistic();
        groupStatistic.element = "TodayGift";
        groupStatistic.elementId = todayGiftInfoWrap.id + "";
        todayGiftInfoWrap.group = groupStatistic;
        return todayGiftInfoWrap;
    }

    /**
     * Same pattern as the today factory, also copying cost. Each prop is wrapped in a WrapData
     * bound to layout_tomorrow_gift, in input order, so two props give two items. Null props give
     * an empty list, but a null response leaves wrapProps null.
     */
    public static TomorrowInfoWrap obtainTomorrowInfoWrap(
            TomorrowGift response) {
        TomorrowInfoWrap tomorrowInfoWrap = new TomorrowInfoWrap();
        if (response == null) {
            return tomorrowInfoWrap;
        }
        tomorrowInfoWrap.code = response.code;
        tomorrowInfoWrap.game = response.game;
        tomorrowInfoWrap.id = response.id;
        tomorrowInfoWrap.cost = response.cost;
        List<WrapData<?>> wrapProps = new ArrayList<>();
        if (response.props != null) {
            for (Props props : response.props) {
                wrapProps.add(new WrapData<>(R.layout.layout_tomorrow_gift, props));
            }
        }
        tomorrowInfoWrap.wrapProps = wrapProps;
        GroupStatistic groupStatistic = new GroupStatistic();
        groupStatistic.element = "TomorrowGift";
        groupStatistic.elementId = tomorrowInfoWrap.id + "";
        tomorrowInfoWrap.group = groupStatistic;
        return tomorrowInfoWrap;
    }

    /**
     * Tracks which rope images a gift card shows; a new instance starts at STATE_1.
     */
    public static class RopeInfo {

        public static final int STATE_NO = -1;
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;

        public int currentState = STATE_1;

        /**
         * Does nothing unless all four rope images and fl_content are found. Margins change only
         * when the frame's params are FrameLayout.LayoutParams; otherwise only visibility changes.
         * A state outside the four constants changes nothing.
         */
        public static void dealRopeState(View itemView, int state) {
            AppCompatImageView iv1 = itemView.findViewById(R.id.iv_rope_1);
            AppCompatImageView iv2 = itemView.findViewById(R.id.iv_rope_2);
            AppCompatImageView iv3 = itemView.findViewById(R.id.iv_rope_3);
            AppCompatImageView iv4 = itemView.findViewById(R.id.iv_rope_4);
            View fl = itemView.findViewById(R.id.fl_content);
            if (iv1 == null || iv2 == null || iv3 == null || iv4 == null || fl == null)
                return;

            ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
            FrameLayout.LayoutParams flParams = null;
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                flParams = (FrameLayout.LayoutParams) layoutParams;
            }

            switch (state) {
                // Hides every rope and zeroes both top and bottom margins, keeping the start and
                // end margins.
                case RopeInfo.STATE_NO:
                    //无
                    iv1.setVisibility(View.GONE);
                    iv2.setVisibility(View.GONE);
                    iv3.setVisibility(View.GONE);
                    iv4.setVisibility(View.GONE);
                    if (flParams != null) {
                        flParams.setMargins(flParams.getMarginStart(), 0,
                                flParams.getMarginEnd(), 0);
                        // Setting the params again requests a layout, so the new margins take
                        // effect.
                        fl.setLayoutParams(flParams);
                    }
                    break;
                // Shows all ropes but leaves margins as they are, so margins zeroed by an earlier
                // call on the same view stay zeroed.
                case RopeInfo.STATE_1:
                    //全部绳子显示
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.VISIBLE);
                    iv3.setVisibility(View.VISIBLE);
                    iv4.setVisibility(View.VISIBLE);
                    break;
                // Keeps the top margin and zeroes the bottom one, since only the upper ropes
                // remain.
                case RopeInfo.STATE_2:
                    //顶部绳子显示
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.VISIBLE);
                    iv3.setVisibility(View.GONE);
                    iv4.setVisibility(View.GONE);
                    if (flParams != null) {
                        flParams.setMargins(flParams.getMarginStart(), flParams.topMargin,
                                flParams.getMarginEnd(), 0);
                        fl.setLayoutParams(flParams);
                    }
                    break;
                // Zeroes the top margin and keeps the bottom one, since only the lower ropes
                // remain.
                case RopeInfo.STATE_3:
                    //底部绳子显示
                    iv1.setVisibility(View.GONE);
                    iv2.setVisibility(View.GONE);
                    iv3.setVisibility(View.VISIBLE);
                    iv4.setVisibility(View.VISIBLE);
                    if (flParams != null) {
                        flParams.setMargins(flParams.getMarginStart(), 0,
                                flParams.getMarginEnd(), flParams.bottomMargin);
                        fl.setLayoutParams(flParams);
                    }
                    break;
            }
        }
    }

    /**
     * Each instance gets its own RopeInfo, so state changes on one wrap never affect another.
     */
    public static class ReminderStatusWrap {
        public boolean status;
        public RopeInfo ropeInfo = new RopeInfo();
    }

    /**
     * position is an Integer, so it stays null until a caller assigns it.
     */
    public static class TomorrowInfoWrap extends TomorrowGift {
        public GroupStatistic group;
        public Integer position;
        public RopeInfo ropeInfo = new RopeInfo();
        public List<WrapData<?>> wrapProps;
    }

    public static class TodayGiftInfoWrap extends TodayGift {
        public GroupStatistic group;
        public Integer position;
        public RopeInfo ropeInfo = new RopeInfo();
    }
}
