/*
 * Shows a verification code as a row of single-character cells, while the typing itself goes into
 * a small numeric EditText placed after them. The constructor sets defaults, lets XML attributes
 * override them, then builds the cells and the EditText. Each text change is copied into the
 * cells, and text longer than itemCount is cut back. The listener gets the code once exactly
 * itemCount characters are present. Clicking the row refocuses the EditText and shows the
 * keyboard.
 */
package net.calnevio.store.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import font.FontLoader;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.utils.KeyboardUtils;

import resources.ColorIds;
import app.account.ConfigFactory;
import app.account.DrawableResources;
import app.account.FontResources;
import login.SmsCompletedListener;

/**
 * 短信验证码输入框
 */
public class SmsCodeInputView extends LinearLayout implements View.OnClickListener {
    /**
     * Background for empty cells, and also for filled ones when itemBackgroundSelected is null.
     */
    private Drawable itemBackground;
    /**
     * No default is set, so unless the attribute is given filled cells use the normal background.
     */
    private Drawable itemBackgroundSelected;
    private EditText inputEditText;
    /**
     * Cell i shows the character at position i of the EditText's text.
     */
    private List<TextView> codeViews;
    private int itemCount;
    private int itemWidth;
    private int itemHeight;
    private int dividerWidth;
    private SmsCompletedListener listener;
    /**
     * Holds a color resource id, not a color value; it is resolved with getResources().getColor
     * when each cell is created.
     */
    private int textColor;
    /**
     * Applied in sp units.
     */
    private int textSize;

    public SmsCodeInputView(Context context) {
        this(context, null, 0);
    }

    public SmsCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmsCodeInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        codeViews = new ArrayList<>();

        // Runs before the attributes are read, so only attributes actually given replace a
        // default.
        initDefaults();

        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ConfigFactory.SmsCodeInputView);
            if (null == typedArray) {
                return;
            }

            int indexCount = typedArray.getIndexCount();
            // Iterates only the attributes present in the XML, so an absent attribute keeps the
            // value from initDefaults.
            for (int i = 0; i < indexCount; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == ConfigFactory.SmsCodeInputView_item_background) {
                    itemBackground = typedArray.getDrawable(attr);
                } else if (attr == ConfigFactory.SmsCodeInputView_item_background_selected) {
                    itemBackgroundSelected = typedArray.getDrawable(attr);
                } else if (attr == ConfigFactory.SmsCodeInputView_item_count) {
                    itemCount = typedArray.getInt(attr, 4);
                } else if (attr == ConfigFactory.SmsCodeInputView_item_width) {
                    // Width, height and divider width are read with getInt, so each value is a
                    // plain number of pixels: 44 means 44 px, not 44 dp.
                    itemWidth = typedArray.getInt(attr, DisplayUtil.dpToPx(44.0F));
                } else if (attr == ConfigFactory.SmsCodeInputView_item_height) {
                    itemHeight = typedArray.getInt(attr, DisplayUtil.dpToPx(44.0F));
                } else if (attr == ConfigFactory.SmsCodeInputView_item_text_size) {
                    textSize = typedArray.getInt(attr, 20);
                } else if (attr == ConfigFactory.SmsCodeInputView_item_text_color) {
                    textColor = typedArray.getResourceId(attr, ColorIds.instant_text_color1);
                } else if (attr == ConfigFactory.SmsCodeInputView_item_divider_width) {
                    dividerWidth = typedArray.getInt(attr, DisplayUtil.dpToPx(8.0F));
                }
            }

            typedArray.recycle();
        }

        // Runs only after the attributes are applied, because cell count, size, gap, color and
        // background are fixed when the views are created. Changing a field later has no effect
        // until initViews runs again.
        initViews();
    }

    private TextView createItemView(int i) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(getResources().getColor(textColor));
        FontLoader.load(getContext(), FontResources.roboto_medium_500, textView, ThreadUtils.getExecutor());
        // Every cell starts with the empty-cell background, and updateCodeText swaps it as
        // characters arrive.
        textView.setBackground(itemBackground);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private void initViews(){
        // Clears any earlier cells, so a rebuild neither adds a second row nor leaves stale
        // entries in codeViews.
        removeAllViews();
        codeViews.clear();
        setOrientation(LinearLayout.HORIZONTAL);
        setOnClickListener(this);
        for (int i = 0; i < itemCount; i++) {
            TextView textView=createItemView(i);
            LayoutParams layoutParams = new LayoutParams(itemWidth, itemHeight);
            layoutParams.rightMargin = dividerWidth;
            addView(textView, layoutParams);
            codeViews.add(textView);
        }
        // The EditText is only 10 by 10 pixels and is added after the last cell, so it sits at the
        // end of the row while the cells show the text.
        LayoutParams layoutParams = new LayoutParams(10, 10);
        inputEditText = new EditText(getContext());
        inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(inputEditText, layoutParams);
        // Takes focus and opens the keyboard as soon as the view is built, before any click.
        clearFocus();
        inputEditText.requestFocus();
        KeyboardUtils.showKeyboard(inputEditText);
        inputEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(
                            CharSequence s, int start, int before, int count) {
                        // Pasting 123456 with itemCount 4 sets the text to 1234. That setText
                        // fires this method again with length 4, which updates the cells, and
                        // setSelection keeps the cursor at the end.
                        if (s.length() > itemCount) {
                            CharSequence subSequence = s.subSequence(0, itemCount);
                            inputEditText.setText(subSequence);
                            inputEditText.setSelection(inputEditText.length());
                        } else {
                            updateCodeText(s);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {}
                });
    }

    /**
     * For itemCount 4 and text "12", cells 0 and 1 show 1 and 2 with the filled background, and
     * cells 2 and 3 are emptied with the plain one.
     */
    private void updateCodeText(CharSequence s) {
        int textLength = s.length();
        // endIndex never passes itemCount, so codeViews.get stays in range.
        int endIndex = Math.min(textLength, itemCount);
        int index = 0;
        for (; index < endIndex; ++index) {
            TextView textView = codeViews.get(index);
            textView.setText(String.valueOf(s.charAt(index)));
            textView.setBackground(itemBackgroundSelected != null ? itemBackgroundSelected : itemBackground);
        }
        if (index < itemCount) {
            for (; index < itemCount; ++index) {
                TextView textView = codeViews.get(index);
                textView.setText("");
                textView.setBackground(itemBackground);
            }
        }
        // Fires only when the text has exactly itemCount characters, and only if
        // a listener is set.
        if (s.length() == itemCount) {
            if(listener!=null) {
                listener.onCompleted(s.toString());
            }
        }
    }

    private void initDefaults(){
        itemCount = 4;
        itemHeight = DisplayUtil.dpToPx(44.0F);
        itemWidth = DisplayUtil.dpToPx(44.0F);
        dividerWidth = DisplayUtil.dpToPx(8.0F);
        itemBackground = getResources().getDrawable(DrawableResources.shape_sms_code_item_bg);
        textColor = ColorIds.instant_text_color1;
        textSize = 20;
    }

    public void clearText(){
        // Goes through the text watcher, so all the cells are emptied as well.
        inputEditText.setText("");
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the layout itself count; the cells set no listener of their own.
        if (v == this) {
            inputEditText.requestFocus();
            KeyboardUtils.showKeyboard(inputEditText);
        }
    }

    public void setOnOnSmsCompletedListener(SmsCompletedListener listener) {
        // Replaces any earlier listener; null turns the completion callback off.
        this.listener = listener;
    }
}
