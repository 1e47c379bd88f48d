/*
 * Exposes the SmsCodeInputView styleable array and its attribute indexes as constants, so code
 * outside the R class reads that view's custom attributes through these names.
 */
package app.account;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class ConfigFactory {

    /**
     * Only static constants live here, and the private constructor keeps anyone from making an
     * instance.
     */
    private ConfigFactory() {
    }

    /**
     * This is the attribute array that is passed to obtainStyledAttributes; each index constant
     * below selects one entry of the TypedArray it returns.
     */
    public static final int[] SmsCodeInputView = R.styleable.SmsCodeInputView;
    public static final int SmsCodeInputView_item_background = R.styleable.SmsCodeInputView_item_background;
    public static final int SmsCodeInputView_item_background_selected = R.styleable.SmsCodeInputView_item_background_selected;
    public static final int SmsCodeInputView_item_count = R.styleable.SmsCodeInputView_item_count;
    public static final int SmsCodeInputView_item_width = R.styleable.SmsCodeInputView_item_width;
    public static final int SmsCodeInputView_item_height = R.styleable.SmsCodeInputView_item_height;
    public static final int SmsCodeInputView_item_text_size = R.styleable.SmsCodeInputView_item_text_size;
    public static final int SmsCodeInputView_item_text_color = R.styleable.SmsCodeInputView_item_text_color;
    public static final int SmsCodeInputView_item_divider_width = R.styleable.SmsCodeInputView_item_divider_width;
}
