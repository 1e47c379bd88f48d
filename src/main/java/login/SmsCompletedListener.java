package login;

/**
 * Told the code once all its digits are entered.
 */
public interface SmsCompletedListener {
    void onCompleted(String code);
}
