/*
 * Gives the attribute arrays and indexes of two custom views under fixed names for reading their
 * XML attributes. Each int[] field is the attribute set handed to obtainStyledAttributes. Each int
 * field after it is a position in the TypedArray that set yields, not an attribute id.
 */
package net.calnevio.store.ahacomponent;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class AttrIds {

    /**
     * Only static constants live here, so the private constructor keeps the class from being
     * instantiated.
     */
    private AttrIds() {
    }

    /**
     * The DownloadButton_* indexes below are positions in this array and only mean something in a
     * TypedArray obtained with it.
     */
    public static final int[] DownloadButton = R.styleable.DownloadButton;
    public static final int DownloadButton_stateTextColor = R.styleable.DownloadButton_stateTextColor;
    public static final int DownloadButton_stateTextSize = R.styleable.DownloadButton_stateTextSize;
    public static final int DownloadButton_maxWidth = R.styleable.DownloadButton_maxWidth;
    public static final int DownloadButton_progressRadius = R.styleable.DownloadButton_progressRadius;
    public static final int DownloadButton_viewStyle = R.styleable.DownloadButton_viewStyle;
    public static final int DownloadButton_stateFontFamily = R.styleable.DownloadButton_stateFontFamily;
    /**
     * The RichTextView_* indexes apply only to a TypedArray obtained with this array; both sets
     * count from zero, so the same number read through the other array points at a different
     * attribute.
     */
    public static final int[] RichTextView = R.styleable.RichTextView;
    public static final int RichTextView_rich_text_MaxLinesOnShrink = R.styleable.RichTextView_rich_text_MaxLinesOnShrink;
    public static final int RichTextView_rich_text_EllipsisHint = R.styleable.RichTextView_rich_text_EllipsisHint;
    public static final int RichTextView_rich_text_ToExpandHint = R.styleable.RichTextView_rich_text_ToExpandHint;
    public static final int RichTextView_rich_text_ToShrinkHint = R.styleable.RichTextView_rich_text_ToShrinkHint;
    public static final int RichTextView_rich_text_EnableToggle = R.styleable.RichTextView_rich_text_EnableToggle;
    public static final int RichTextView_rich_text_ToExpandHintShow = R.styleable.RichTextView_rich_text_ToExpandHintShow;
    public static final int RichTextView_rich_text_ToShrinkHintShow = R.styleable.RichTextView_rich_text_ToShrinkHintShow;
    public static final int RichTextView_rich_text_ToExpandHintColor = R.styleable.RichTextView_rich_text_ToExpandHintColor;
    public static final int RichTextView_rich_text_ToShrinkHintColor = R.styleable.RichTextView_rich_text_ToShrinkHintColor;
    public static final int RichTextView_rich_text_ToExpandHintColorBgPressed = R.styleable.RichTextView_rich_text_ToExpandHintColorBgPressed;
    public static final int RichTextView_rich_text_ToShrinkHintColorBgPressed = R.styleable.RichTextView_rich_text_ToShrinkHintColorBgPressed;
    public static final int RichTextView_rich_text_InitState = R.styleable.RichTextView_rich_text_InitState;
    public static final int RichTextView_rich_text_GapToExpandHint = R.styleable.RichTextView_rich_text_GapToExpandHint;
    public static final int RichTextView_rich_text_GapToShrinkHint = R.styleable.RichTextView_rich_text_GapToShrinkHint;
}
