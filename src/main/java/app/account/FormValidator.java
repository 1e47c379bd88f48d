/*
 * Static checks for account form input (nickname, phone, email) plus conversions between a
 * birth-year string or number and epoch milliseconds.
 */
package app.account;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class FormValidator {
    public static boolean isValidNickname(String nickname) {
        // Null or empty passes, so the nickname is optional here.
        if (TextUtils.isEmpty(nickname))
            return true;
        if (nickname.length() > 20)
            return false;
        // With default flags \w is ASCII letters, digits and underscore only, so "ab_1" passes and
        // "张三" or "a b" fails.
        return Pattern.compile("^\\w*$").matcher(nickname).matches();
    }

    //验证手机号
    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber))
            return false;
        // Digits only: "+8613800000000" or "138 0000 0000" is rejected.
        return Pattern.compile("^\\d{10,11}$").matcher(phoneNumber).matches();
    }

    public static int getYearFromTimestamp(Long timestamp) {
        try {
            // Integer.MAX_VALUE is treated as unset and mapped to 1995; a null timestamp throws on
            // unboxing and also ends at 1995.
            if (timestamp == Integer.MAX_VALUE) return 1995;
            // The year is read in the device's default time zone.
            return Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date(timestamp)));
        } catch (Exception e) {
            return 1995;
        }
    }

    public static Long parseYearToMillis(String year) {
        try {
            // "1990" gives midnight, January 1, 1990 local time; any parse failure returns null.
            return new SimpleDateFormat("yyyy").parse(year).getTime();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email))
            return false;
        return Pattern.compile("^[a-zA-Z0-9._%-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$").matcher(email)
                .matches();
    }
}
