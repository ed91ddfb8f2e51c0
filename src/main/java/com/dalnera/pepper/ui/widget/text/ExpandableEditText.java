package com.dalnera.pepper.ui.widget.text;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.facebook.R;
import com.dalnera.common.util.StringUtils;
import com.dalnera.common.util.DisplayUtils;
import com.dalnera.pepper.font.FontEditText;

/**
 * A text entry widget that resizes its text to fit within the available width and a quarter
 * of the screen height.
 */
public class ExpandableEditText extends FontEditText {

    /**
     * Scratch paint for trial layouts, so the view's own paint keeps its size until a size is
     * chosen.
     */
    private final TextPaint measurePaint;

    /** How much room the text can take on the screen when resized. **/
    private int availableHeight, availableWidth;

    /** Cache the number of lines/chars filled. **/
    private int cachedLineCount, cachedTextLength;

    /** Maximum and minimum text size to support. **/
    private float maxTextSize, minTextSize;

    /** Resolution of the text scaling. **/
    private float density;

    public ExpandableEditText(Context context) {
        super(context);
        measurePaint = new TextPaint();
        readTextSizes(null);
    }

    public ExpandableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        measurePaint = new TextPaint();
        readTextSizes(attrs);
    }

    public ExpandableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        measurePaint = new TextPaint();
        readTextSizes(attrs);
    }

    /**
     * Reads the size range and the fixed fitting box. With attrs, a missing bound falls back to
     * font_medium. If neither bound is set, min equals max and only one size is ever tried. Starts
     * at maxTextSize.
     */
    private void readTextSizes(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableEditText);

            maxTextSize = a.getDimension(R.styleable.ExpandableEditText_maxTextSize,
                    getResources().getDimension(R.dimen.font_medium));
            minTextSize = a.getDimension(R.styleable.ExpandableEditText_minTextSize,
                    getResources().getDimension(R.dimen.font_medium));

            a.recycle();
        } else {
            minTextSize = maxTextSize = getResources().getDimensionPixelSize(R.dimen.font_medium);
        }

        density = getResources().getDisplayMetrics().density;

        // The box comes from the screen, not from this view's measured size: a quarter of the
        // screen height, and the screen width less the side margin twice. For example, 1080 - 2 ×
        // 48 = 984px.
        availableHeight = DisplayUtils.getScreenHeight(getContext()) / 4;
        availableWidth = DisplayUtils.getScreenWidth(getContext()) -
                    2 * getResources().getDimensionPixelOffset(R.dimen.text_left_right_margin);

        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    /**
     * Lays out at the fixed availableWidth with normal spacing and font padding included, so the
     * heights compared against availableHeight match this layout.
     */
    private StaticLayout buildLayout(CharSequence text, TextPaint paint) {
        return new StaticLayout(text.toString(), paint, availableWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
    }

    /**
     * Sets the hint text of the edit text view with a hint that fits within the bounds of the
     * parent.
     */
    public void setHintWithBestFit(CharSequence text) {

        setHint(text);
        shrinkTextToFit();
    }

    /**
     * Picks the largest size, stepping down one density unit at a time, at which the hint fits on
     * one line (or the text, when there is no hint). For example, max 24px, min 16px and density 2
     * try 24, 22, 20, 18 and 16. If none fits, the size is left unchanged. cachedLineCount is set
     * to 1 either way.
     */
    private void shrinkTextToFit() {
        measurePaint.set(getPaint());
        if (getHint() != null) {
            setGravity(Gravity.LEFT);
        }
        CharSequence seq = getHint() == null ? getText() : getHint();
        for (float size = maxTextSize; size >= minTextSize; size -= density) {
            measurePaint.setTextSize(size);
            StaticLayout tempLayout = buildLayout(seq, measurePaint);
            if (tempLayout.getLineCount() == 1) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                break;
            }
        }
        cachedLineCount = 1;
        cachedTextLength = seq.length();
    }

    /**
     * Refits the hint when the text is cleared, and centers the text otherwise.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // onTextChanged runs while the TextView constructor sets its initial text, before
        // measurePaint is assigned. This check skips that early call.
        if (measurePaint != null) {
            if (!StringUtils.isEmpty(text.toString())) {
                setGravity(Gravity.CENTER);
            }
            else if (getHint() != null) {
                shrinkTextToFit();
            }
        }
    }

    /**
     * Finds a text size that fits within the specified bounds.
     *
     * @param text - text to size to a target height
     * @param lowerBound - lower bounds to scope the search
     * @param upperBound - upper bounds to scope the search
     * @param startFromUpper - 1 to start the search from the upper bound and work down
     *                       (contracting), otherwise from the lower bound and work up (expanding).
     * @return - resolved text size.
     */
    private float findTextSize(String text, float lowerBound, float upperBound,
                                        int startFromUpper) {

        // Steps by density in either direction and returns the largest size whose layout is
        // shorter than availableHeight. If no size fits, both modes return lowerBound. For
        // example, searching upward from 20 to 30 with density 3: 20, 23 and 26 fit, 29 does not,
        // so the result is 26.
        float tempSize = lowerBound;
        measurePaint.set(getPaint());
        if (startFromUpper == 1) { // we should shrink, start from upper, work down.
            while (upperBound >= lowerBound) {
                measurePaint.setTextSize(upperBound);
                StaticLayout tempLayout = buildLayout(text, measurePaint);
                if (tempLayout.getHeight() >= availableHeight) {
                    upperBound -= density;
                } else {
                    return upperBound;
                }

            }
            return lowerBound;
        } else { // we start from the lower, work up.
            while (lowerBound <= upperBound) {
                measurePaint.setTextSize(lowerBound);
                StaticLayout tempLayout = buildLayout(text, measurePaint);
                if (tempLayout.getHeight() < availableHeight) {
                    tempSize = lowerBound;
                    lowerBound += density;
                } else {
                    break;
                }
            }
            return tempSize;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        String text = getText().toString();
        if (StringUtils.isEmpty(text)) { // no text entered, fit the hint.
            shrinkTextToFit();
        } else {
            // The line count comes from the layout built by super.onMeasure. A change since the
            // last pass starts a new search.
            int lineCount = getLineCount();
            if (lineCount != cachedLineCount) { // number of lines changed
                float textSize;
                // linear search for a fitting size, expensive.
                if (lineCount < cachedLineCount) {// expand text size
                    textSize = findTextSize(text, getTextSize(), maxTextSize, 0);
                } else if (getTextSize() != minTextSize) { // shrink text
                    textSize = findTextSize(text, minTextSize, getTextSize(), 1);
                } else {
                    textSize = getTextSize();
                }

                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                cachedLineCount = lineCount;
            } else if (cachedTextLength > getText().length()) {
                // same number of lines, just less text, optimize by checking height only.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize(text, getTextSize(),
                        maxTextSize, 0));
            }
        }
        // With empty text the hint length is cached, since the hint is what was fitted.
        cachedTextLength = StringUtils.isEmpty(getText().toString()) && getHint() != null
                        ? getHint().length()
                        : getText().length();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled field ignores touches, so it can neither take focus nor open the keyboard.
        return isEnabled() && super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // This runs before the IME sees the key, so a back release goes straight to the Activity
        // instead of only closing the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && getContext()
                instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Multi-line text fields set this flag. Clearing it lets the keyboard show an action key,
        // which EditorActionListener then handles.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}
