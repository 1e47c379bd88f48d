/*
 * Date helpers built on a Calendar in the default time zone: half-hour slot membership, fixed and
 * custom formatting, month keys in MM_yyyy form, and the millisecond bounds of a day. The two
 * shared formatters capture the default locale when the class loads.
 */
package net.calnevio.store.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    private static final SimpleDateFormat monthFormat = new SimpleDateFormat("MM_yyyy", Locale.getDefault());

    /**
     * 每半小时一个时间段，一天是48个
     * [0,1] [2,3] ...[46,47]
     *
     * @param validTokenSlots 包含哪些时间段
     * @return 是否在其中
     */
    public static boolean isCurrentSlotIn(ArrayList<Integer> validTokenSlots) {
        // A null or empty slot list means no restriction, so the answer is true.
        if (validTokenSlots == null || validTokenSlots.isEmpty()) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int preCurrentSlot = hourOfDay * 2;
        // The slot is hour*2, plus 1 in the second half of the hour; e.g. 13:45 gives 26 + 1 = 27,
        // and 00:10 gives 0.
        int currentSlot = minute >= 30 ? preCurrentSlot + 1 : preCurrentSlot;
        return validTokenSlots.contains(currentSlot);
    }

    public static String formatDateTime(long time) {
        return dateTimeFormat.format(time);
    }

    public static String formatDate(String format, long time) {
        try {
            // An invalid pattern throws inside the try, and the method then returns an empty
            // string.
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            return dateFormat.format(new Date(time));
        } catch (Exception ignored) {
        }
        return "";
    }

    /*
     * 求上个月的月份
     */
    public static int getLastMonthIndex() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        // Calendar months are zero-based, so January is 0; one month before January rolls back to
        // December (11) of the previous year.
        return calendar.get(Calendar.MONTH);
    }

    /*
     * 先退一个月，再把日期设为0（即前一个月的最后一天），格式化为 MM_yyyy
     */
    public static String getLastMonthKey() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 0, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Under the lenient default Calendar, day 0 resolves to the last day of the month before
        // the one just reached, so the formatted MM_yyyy is that earlier month.
        return monthFormat.format(calendar.getTime());
    }

    /*
     * 根据时间戳求当天的起止时间
     * return {startTime:longTimestamp,endTime:longTimestamp}
     */
    public static long[] getDayRange(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        // 24*60*60*1000 = 86,400,000 fits in an int; end is start + 86,399,999, the last
        // millisecond of a 24-hour span.
        long end = start + 24 * 60 * 60 * 1000 - 1;
        return new long[]{start, end};
    }

    /*
     * 把日期设为0（即上个月的最后一天），格式化为 MM_yyyy
     */
    public static String getCurrentMonthKey() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 0, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Because day 0 falls back a month, the key names the month before the current one.
        return monthFormat.format(calendar.getTime());
    }
}
