/*
 * Displays text in two modes: collapsed to maxLinesOnShrink lines with an ellipsis and an expand
 * hint, or in full with a shrink hint after it. Topics matching TOPIC_REGULAR become clickable
 * TopicSpans. setText stores the raw text and buffer type, and getNewTextByConfig builds the shown
 * text from currState, the measured width and the hint settings. onMeasure and toggle rebuild it
 * from that same raw text. Span clicks reach the listeners set through
 * setSpanTopicCallBackListener and setSpanExpandTextCallBack. The expand or shrink hint only
 * forwards its click, and state changes happen in toggle or setMCurrState.
 */
package net.calnevio.store.ahacomponent.widget.customrichtextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import topic.SpanTouchListener;
import topic.TopicClickListener;
import topic.TopicSpan;

import net.calnevio.store.ahacomponent.AttrIds;
import net.calnevio.store.ahacomponent.widget.ExpandSpan;
import net.calnevio.store.ahacomponent.widget.OnViewClickListener;

/**
 * RichTextView（携带两种状态）
 * <p>SHRINK 状态：文字将在 MaxLinesOnShrink 行处折叠（加省略号），并在末尾显示“展开”出口
 * <p>EXPAND 状态：文字将展开并附加“收起”出口
 */
public class RichTextView extends AppCompatTextView {
    // 话题样式
    private int topicColor = Color.parseColor("#FFB600");// 话题前景色
    // 换行到查看更多的提示与内容距离
    private String gapToExpandHint = " ";
    // 换行到收起内容的提示与内容距离
    private String gapToShrinkHint = " ";
    // 是否允许收缩
    private boolean enableToggle = true;
    //是否显示查看更多
    private boolean toExpandHintShow = true;
    //是否显示收起
    private boolean toShrinkHintShow = true;
    // Shrink 状态最大显示行数
    private int maxLinesOnShrink = 2;
    // 提示文字（展开）的颜色
    private int toExpandHintColor = 0xFF3498DB;
    /**
     * Colour of the ExpandSpan put on the shrink hint in the expanded state.
     */
    private int toShrinkHintColor = 0xFFE74C3C;
    // 按下efu文字(展开／收起)时的背景颜色
    private int toExpandHintColorBgPressed = 0x55999999;
    private int toShrinkHintColorBgPressed = 0x55999999;
    // 默认为收缩状态
    private int currState = STATE_SHRINK;
    /**
     * Text width in pixels used for every DynamicLayout. It is refilled from the view width and
     * padding only while it is not positive, so once set it changes only through the TextView's
     * own layout width.
     */
    private int availableWidth = 0;
    private int fallbackWidth = 0;
    /**
     * Kept from setText so re-renders from onMeasure and toggle pass the same buffer type to
     * super.setText.
     */
    private TextView.BufferType bufferType = BufferType.NORMAL;
    /**
     * Raw text as given to setText. The decorated result goes to super.setText only and never
     * replaces this field, so each render starts again from the original.
     */
    private CharSequence text;
    /**
     * 省略号(默认“......”)
     */
    private String ellipsisHint;
    /**
     * 展开操作提示符
     */
    private String toExpandHint;
    /**
     * 收起操作提示符
     */
    private String toShrinkHint;
    /**
     * Holds either the TextView's own layout or the DynamicLayout built for the line-count check.
     * getValidLayout reads line bounds from it.
     */
    private Layout dynamicLayout;
    private TopicClickListener topicClickListener;
    private OnViewClickListener expandClickListener;
    /**
     * When true, onMeasure skips re-rendering.
     */
    private boolean skipRender;

    /**
     * Spans are built with this forwarder, not the caller's listener. It reads topicClickListener
     * at click time, so a listener set after the spans were created still receives clicks.
     */
    private TopicClickListener topicSpanListener = new TopicClickListener() {
        @Override
        public void onTopicClick(View v, TopicModel m) {
            if (topicClickListener != null) {
                topicClickListener.onTopicClick(v, m);
            }
        }
    };
    /**
     * Same late binding as topicSpanListener, for clicks on the expand and shrink hints.
     */
    private OnViewClickListener expandSpanListener = new OnViewClickListener() {
        @Override
        public void onClick(View v) {
            if (expandClickListener != null) {
                expandClickListener.onClick(v);
            }
        }
    };

    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    /**
     * Matches '#', then 1 to 36 characters that are not '#', '^' or whitespace, then one space.
     * "#java " matches including its space, while "#java" at the very end of the text, with no
     * space after it, does not.
     */
    public static final String TOPIC_REGULAR = "#[^#^\\s]{1,36} ";

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super() and after the field initializers, so values from XML attributes
        // override the defaults above.
        readAttributes(context, attrs);
    }

    private boolean endsWith(SpannableStringBuilder builder, String endString) {
        // If the builder is shorter than endString, the index is negative and regionMatches
        // returns false.
        return regionMatches(builder, endString, builder.length() - endString.length());
    }

    /**
     * 由 str 生成 SpannableStringBuilder，并将 TopicSpan 设置到其中匹配的话题上
     */
    private SpannableStringBuilder buildTopicSpans(String str, int topicColor, TopicClickListener topicSpanCallback) {
        // Matches do not overlap. Each one gets a new TopicModel whose name is the matched text,
        // '#' and trailing space included, with the id left at 0.
        Matcher matcher = Pattern.compile(TOPIC_REGULAR).matcher(str);
        SpannableStringBuilder span = new SpannableStringBuilder(str);
        while (matcher.find()) {
            String group = matcher.group();
            TopicModel topicModel = new TopicModel();
            topicModel.setTopicName(group);
            span.setSpan(new TopicSpan(topicModel, topicColor, topicSpanCallback), matcher.start(), matcher
                    .end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return span;
    }

    private int safeLength(String str) {
        // Used to find where a span starts, so a null hint counts as 0 characters, in step with
        // orEmpty appending "".
        return str == null ? 0 : str.length();
    }

    /**
     * 根据 currState, 返回新的 text 以供 msuper.setText(newText, bufferType)
     */
    @SuppressWarnings("deprecation")
    private CharSequence getNewTextByConfig() {
        // Null or empty text is passed through with no decoration.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Uses the TextView's current layout width when a layout exists, which already excludes
        // padding.
        dynamicLayout = getLayout();
        if (dynamicLayout != null) {
            availableWidth = dynamicLayout.getWidth();
        }
        // 获取view有效宽度
        if(availableWidth <= 0) {
            // With no layout and no view width yet, the raw text is shown undecorated. onMeasure
            // renders again once the view has been measured.
            if (getWidth() == 0) {
                if (fallbackWidth == 0) {
                    return text;
                } else {
                    availableWidth = fallbackWidth - getPaddingLeft() - getPaddingRight();
                }
            } else {
                // Example: a width of 1080 with 32 px of padding on each side gives 1016.
                availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }
        }
        final TextPaint paint = getPaint();

        switch (currState) {
            case STATE_EXPAND: {
                SpannableStringBuilder spannableStringBuilder;

                if (text instanceof SpannableStringBuilder) {
                    // A SpannableStringBuilder is copied with its spans and is not scanned for
                    // topics. Any other text, even another Spanned type, is turned into a String
                    // by text + "", which drops its spans before topic spans are rebuilt.
                    spannableStringBuilder = new SpannableStringBuilder(text);
                } else {
                    spannableStringBuilder = buildTopicSpans(text + "", topicColor, topicSpanListener);
                }
                // 如果关闭收接功能，就显示所有文案
                if (!toShrinkHintShow) {
                    // With the shrink hint hidden, the full text is returned with no hint.
                    setOnTouchListener(new SpanTouchListener(spannableStringBuilder));
                    return spannableStringBuilder;
                }
                // 先检测一下，如果根 MaxLinesOnShrink 一样多时就不需要收缩
                if ((dynamicLayout = new DynamicLayout(spannableStringBuilder, paint, availableWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false)).getLineCount() <= maxLinesOnShrink) {
                    // Text that already fits in maxLinesOnShrink lines gets no shrink hint,
                    // because collapsing it would change nothing.
                    return spannableStringBuilder;
                }
                // 显示收起时不用拼接 ellipsizeHint
                spannableStringBuilder.append(orEmpty(gapToShrinkHint)).append(orEmpty(toShrinkHint));
                // The span covers only the hint, not the gap. Example: with 100 characters, gap "
                // " and a 2-character hint, the length becomes 103 and the span runs from 101 to
                // 103.
                spannableStringBuilder.setSpan(new ExpandSpan(toShrinkHintColor, expandSpanListener),
                        spannableStringBuilder.length() - safeLength(toShrinkHint),
                        spannableStringBuilder.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Binds touch handling to the builder just produced, so touches reach the spans in
                // the text that is shown.
                setOnTouchListener(new SpanTouchListener(spannableStringBuilder));
                return spannableStringBuilder;
            }
            case STATE_SHRINK: {
                // 先检测一下，如果根 MaxLinesOnShrink 一样多时就不需要收缩
                if ((dynamicLayout = new DynamicLayout(text, paint, availableWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false)).getLineCount() <= maxLinesOnShrink) {
                    // Text that fits keeps its own spans (wrapped in a SpannableString if it is
                    // not already Spannable) and gets no ellipsis. Plain text only gets topic
                    // spans.
                    if (text instanceof Spanned) {
                        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
                        setOnTouchListener(new SpanTouchListener(spannable));
                        return spannable;
                    } else {
                        SpannableStringBuilder builder = buildTopicSpans("" + text, topicColor, topicSpanListener);
                        setOnTouchListener(new SpanTouchListener(builder));
                        return builder;
                    }
                }
                // 计算测 Layout 测绘上限处的准确 index
                // 先取 maxLinesOnShrink 行上的最后一个字符的 index
                int aboutEndIdx = getValidLayout().getLineEnd(maxLinesOnShrink - 1);
                // 注意，有些行的头部不应该是从第一个字开始，需要检测一下
                int lineStartIndex = getValidLayout().getLineStart(maxLinesOnShrink - 1);
                // 将这个 index 减去多个 ellipsis的宽度，如果这个宽度导致 最后一个字符的index 在这一行的起始 index 之前，则
                // 放弃减
                int maybeEnd = aboutEndIdx - safeLength(ellipsisHint)
                        - (toExpandHintShow ? (safeLength(toExpandHint) + safeLength(gapToExpandHint)) : 0);
                // 如果 maxEndIdx > index1:
                // 令 maxEndIdx = index1
                int maxEndIdx = (maybeEnd > lineStartIndex ? maybeEnd : aboutEndIdx);
                // 计算出去span图标+省略号后测绘出这行刚好宽的split成员大小，为屏幕padding外去除span图标+省略号剩余可用测绘宽度
                int devLeft = getValidLayout().getWidth() - (int) (paint.measureText(
                        text.subSequence(lineStartIndex, maxEndIdx).toString()) + 0.5);
                // 加入hint前景宽度
                float devLeftMineHintLayoutWidth = paint.measureText(orEmpty(ellipsisHint) + (
                        toExpandHintShow ? (orEmpty(toExpandHint) + orEmpty(gapToExpandHint)) : "")
                );
                // 从 index1 处开始测绘 hint部分，看 这部分结果是否大于该行剩余空间
                int targetEndIdx;
                // 需要缩减结果前若刚好不需要缩减
                if (devLeft > devLeftMineHintLayoutWidth) {
                    // Grow branch: adds one character at a time while those characters plus the
                    // suffix still fit strictly inside devLeft, and stops at the end of the text.
                    // Example: devLeft 120 and suffix 80. One character of 20 px gives 100 < 120,
                    // so it is kept. Two characters of 45 px give 125, which stops the loop, so
                    // the cut moves 1 character to the right.
                    int tryMax = 0;
                    while (true) {
                        int tryG = maxEndIdx + (tryMax + 1);
                        if (tryG <= text.length()) {
                            int m = (int) (paint.measureText(text.subSequence(
                                    maxEndIdx, tryG).toString()) + 0.5);
                            if (devLeft > m + devLeftMineHintLayoutWidth) {
                                tryMax++;
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    targetEndIdx = maxEndIdx + tryMax;
                } else {
                    //需要缩减才放得下
                    int tryMin = 0;
                    // Shrink branch: tryMin goes negative and t measures the characters given up.
                    // Example: devLeft 30 and suffix 80. At 0, t is 0 and 30 < 80. At -1, t = 20
                    // and 50 < 80. At -2, t = 55 and 85 stops the loop, giving maxEndIdx - 2. It
                    // never cuts back past the line start.
                    while (true) {
                        if (maxEndIdx + tryMin > lineStartIndex) {
                            int t = (int) (paint.measureText(text.subSequence(
                                    maxEndIdx + tryMin, maxEndIdx).toString()) + 0.5);
                            if (devLeft + t < devLeftMineHintLayoutWidth) {
                                tryMin--;
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    targetEndIdx = maxEndIdx + tryMin;
                }
                SpannableStringBuilder builder;
                // Trailing newlines are dropped so the ellipsis stays on the last line. A
                // SpannableStringBuilder keeps its spans because its subSequence is itself a
                // SpannableStringBuilder, which the cast depends on. Other text is rebuilt as a
                // String with topic spans.
                if (text instanceof SpannableStringBuilder) {
                    builder = trimTrailingNewlines(
                            (SpannableStringBuilder) text.subSequence(0, targetEndIdx)
                    );
                } else {
                    builder = buildTopicSpans(
                            trimNewlinesToString(text.subSequence(0, targetEndIdx)),
                            topicColor,
                            topicSpanListener
                    );
                }
                builder.append(ellipsisHint);
                if (toExpandHintShow) {
                    ExpandSpan expandSpan = new ExpandSpan(toExpandHintColor, expandSpanListener);

                    builder.append(orEmpty(gapToExpandHint)).append(orEmpty(toExpandHint));
                    // As in the expanded case, the span covers only the hint text and not the gap
                    // before it.
                    builder.setSpan(expandSpan,
                            builder.length() - safeLength(toExpandHint),
                            builder.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                setOnTouchListener(new SpanTouchListener(builder));
                return builder;
            }
        }
        // Reached only when currState is neither state.
        return this.text;
    }

    private String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * 优先使用自行测绘的 layout，没有时使用 TextView 自身的 layout
     */
    private Layout getValidLayout() {
        return dynamicLayout == null ? getLayout() : dynamicLayout;
    }

    /**
     * 读取配置
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // The default is set before the attributes are read, so an EllipsisHint attribute
        // overrides it.
        if (TextUtils.isEmpty(ellipsisHint)) {
            ellipsisHint = "......";
        }
        if (attrs != null) {
            // 获取TypedArray
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.RichTextView);
            if (a == null) {
                return;
            }
            // 遍历属性元素
            int indexCount = a.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attrIdx = a.getIndex(i);
                if (attrIdx == AttrIds.RichTextView_rich_text_MaxLinesOnShrink) {
                    maxLinesOnShrink = a.getInteger(attrIdx, 2);
                } else if (attrIdx == AttrIds.RichTextView_rich_text_EllipsisHint) {
                    ellipsisHint = a.getString(attrIdx);
                } else if (attrIdx == AttrIds.RichTextView_rich_text_ToExpandHint) {
                    toExpandHint = a.getString(attrIdx);
                } else if (attrIdx == AttrIds.RichTextView_rich_text_ToShrinkHint) {
                    toShrinkHint = a.getString(attrIdx);
                } else if (attrIdx == AttrIds.RichTextView_rich_text_EnableToggle) {
                    enableToggle = a.getBoolean(attrIdx, true);
                } else if (attrIdx == AttrIds.RichTextView_rich_text_ToExpandHintShow) {
                    toExpandHintShow = a.getBoolean(attrIdx, true);
                } else if (attrIdx == AttrIds.RichTextView_rich_text_ToShrinkHintShow) {
                    toShrinkHintShow = a.getBoolean(attrIdx, true);
                } else if (attrIdx == AttrIds.RichTextView_rich_text_ToExpandHintColor) {
                    toExpandHintColor = a.getInteger(attrIdx, 0xFF3498DB);
                } else if (attrIdx == AttrIds.RichTextView_rich_text_ToShrinkHintColor) {
                    toShrinkHintColor = a.getInteger(attrIdx, 0xFFE74C3C);
                } else if (attrIdx == AttrIds.RichTextView_rich_text_ToExpandHintColorBgPressed) {
                    toExpandHintColorBgPressed = a.getInteger(attrIdx, 0x55999999);
                } else if (attrIdx == AttrIds.RichTextView_rich_text_ToShrinkHintColorBgPressed) {
                    toShrinkHintColorBgPressed = a.getInteger(attrIdx, 0x55999999);
                } else if (attrIdx == AttrIds.RichTextView_rich_text_InitState) {
                    // A value other than STATE_SHRINK or STATE_EXPAND renders the plain text.
                    currState = a.getInteger(attrIdx, STATE_SHRINK);
                } else if (attrIdx == AttrIds.RichTextView_rich_text_GapToExpandHint) {
                    gapToExpandHint = a.getString(attrIdx);
                } else if (attrIdx == AttrIds.RichTextView_rich_text_GapToShrinkHint) {
                    gapToShrinkHint = a.getString(attrIdx);
                }
            }
            // Recycled only after every value has been copied into fields.
            a.recycle();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-renders after every measure, so text set before the view had a width gets decorated
        // once a width is known.
        if (!skipRender) {
            applyText(getNewTextByConfig(), bufferType);
        }
    }

    private void applyText(CharSequence text, BufferType type) {
        // Calls super.setText directly, bypassing the override, so the decorated text never
        // replaces this.text.
        super.setText(text, type);
    }

    /**
     * 比较 sbuilder 从 index 开始的字符是否与 str 逐个相等
     */
    private boolean regionMatches(SpannableStringBuilder sbuilder, String str, int index) {
        // The bounds check keeps index + str.length() within the builder. In the loop, remaining
        // is decremented before each compare, and true comes back once every character has
        // matched. An empty str returns true at once. Example: "ab\n", "\n" and index 2 compare
        // '\n' once, then reach -1 and return true.
        if (index >= 0 && index <= sbuilder.length() - str.length()) {
            int builderIndex = index;
            int strIndex = 0;
            int remaining = str.length();
            do {
                if (--remaining < 0) {
                    return true;
                }
            } while (sbuilder.charAt(builderIndex++) == str.charAt(strIndex++));
            return false;
        } else {
            return false;
        }
    }

    /**
     * 设置当前行状态
     */
    public void setMCurrState(int st) {
        // Does not re-render. The new state shows at the next setText, toggle or measure.
        this.currState = st;
    }

    /**
     * 设置折叠状态的行数
     */
    public void setMaxLinesOnShrink(int maxLinesOnShrink) {
        this.maxLinesOnShrink = maxLinesOnShrink;
        // Triggers a new measure, and onMeasure then re-renders with the new line limit.
        requestLayout();
    }

    public void setSpanExpandTextCallBack(OnViewClickListener callBack) {
        // Existing hint spans pick this up, because they call through expandSpanListener.
        this.expandClickListener = callBack;
    }

    public void setSpanTopicCallBackListener(TopicClickListener callBack) {
        this.topicClickListener = callBack;
    }

    /**
     * 依旧要对拼接了 gapToExpandHint +toExpandHint 的结果 进行 textView.setText()
     */
    public void setText(CharSequence text, BufferType type) {
        // The raw text and type are stored before rendering, so later re-renders can rebuild from
        // them.
        this.text = text;
        this.bufferType = type;
        applyText(getNewTextByConfig(), this.bufferType);
    }

    /**
     * 切换 EXPAND、SHRINK 状态
     */
    public void toggle() {
        // Switches only between the two known states. Any other value stays as it is but is still
        // re-rendered.
        switch (currState) {
            case STATE_EXPAND:
                currState = (STATE_SHRINK);
                break;
            case STATE_SHRINK:
                currState = (STATE_EXPAND);
                break;
            default://nothing
                break;
        }
        applyText(getNewTextByConfig(), bufferType);
    }

    private SpannableStringBuilder trimTrailingNewlines(SpannableStringBuilder ssb) {
        // Each pass removes one trailing '\n', relying on subSequence of a SpannableStringBuilder
        // returning one so its spans survive.
        while (endsWith(ssb, "\n")) {
            ssb = (SpannableStringBuilder) ssb.subSequence(0, ssb.length() - 1);
        }
        return ssb;
    }

    private String trimNewlinesToString(CharSequence cs) {
        // The String copy carries no spans, and newlines are trimmed from the end only.
        String str = cs.toString();
        while (str.endsWith("\n")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }
}
