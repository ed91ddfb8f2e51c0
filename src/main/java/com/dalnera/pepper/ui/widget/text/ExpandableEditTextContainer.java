/*
 * Hosts an EditText and its clear button in a RelativeLayout child whose top margin sets its
 * height on screen. Outside edit mode the user can drag it: onInterceptTouchEvent takes moves past
 * the touch slop, and onTouchEvent shifts savedTopMargin through clampTopMargin, which also writes
 * the layout params. enterEditMode centers the view and shows the keyboard, and
 * LayoutChangeListener shrinks the parent to the visible frame; exitEditMode restores top
 * alignment and the saved margin. The position can also be set or read as a fraction of the parent
 * height through textOffset.
 */
package com.dalnera.pepper.ui.widget.text;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.R;
import com.dalnera.common.util.KeyboardUtils;
import com.dalnera.pepper.sound.SoundTouchBinder;
import com.dalnera.pepper.ui.sound.UiSounds;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ExpandableEditTextContainer extends LinearLayout implements TextWatcher {

    EditText inputEditText;
    View clearButton;
    private View doneButton;

    /**
     * Holds view-local Y between the intercept's DOWN and MOVE, but raw screen Y while dragging;
     * onTouchEvent rebases it before its first use.
     */
    private float lastTouchY;
    private boolean editing;
    private boolean dragging;

    /**
     * Stays true until onMeasure turns textOffset into a margin; setTextOffset sets it again.
     */
    private boolean needsOffsetUpdate = true;

    /**
     * maxTopMargin bounds the bottom edge, because clampTopMargin subtracts the height; the
     * Integer.MAX_VALUE default leaves no practical limit.
     */
    private int minTopMargin = 0, maxTopMargin = Integer.MAX_VALUE;
    private int savedTopMargin;

    private double textOffset = defaultTextOffset;

    /**
     * The default offset to use when the text container is vertically centered in the current
     * parent view.
     **/
    public static double defaultTextOffset = 0.4;

    private float touchSlop;

    private final View.OnLayoutChangeListener keyboardLayoutListener = new LayoutChangeListener(this);

    public ExpandableEditTextContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public ExpandableEditTextContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ExpandableEditTextContainer(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Needs the parent to be a View. Once both heights are nonzero, textOffset becomes a
        // margin that puts the edit text's center there: offset 0.4, parent 1000 and child 100
        // give 400 - 50 = 350.
        int parentHeight = ((View) getParent()).getMeasuredHeight();
        int childHeight = inputEditText.getMeasuredHeight();
        // if we've finished our initial layout, and we need to update our offsets, do so.
        if (needsOffsetUpdate && parentHeight != 0 && childHeight != 0) {
            savedTopMargin = (int) (textOffset * parentHeight - childHeight / 2f);
            savedTopMargin = clampTopMargin(savedTopMargin);
            needsOffsetUpdate = false;
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_expandable_edit_text_container, this);
        inputEditText = (EditText) findViewById(R.id.text_input_edit_text);
        inputEditText.addTextChangedListener(this);
        clearButton = findViewById(R.id.text_input_clear_button);
        clearButton.setOnClickListener(new ClearTextListener(this));
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Sets a cap range on the maximum and minimum top margins of the text view.
     */
    public void setTopMarginRange(int minTopMargin, int maxTopMargin) {
        this.minTopMargin = minTopMargin;
        this.maxTopMargin = maxTopMargin;
    }

    /**
     * Prepares the input edit text widget for text entry.
     */
    public void enterEditMode() {
        if (!editing) {
            editing = true;
            // The root listener resizes the parent to the visible frame as the keyboard opens.
            getRootView().addOnLayoutChangeListener(keyboardLayoutListener);

            // The parent must be a RelativeLayout. The drag margin is saved for exitEditMode, and
            // the view is centered while editing.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            savedTopMargin = layoutParams.topMargin;
            layoutParams.topMargin = 0;
            layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_TOP] = 0;
            layoutParams.getRules()[RelativeLayout.CENTER_VERTICAL] = 1;

            inputEditText.requestFocus();

            KeyboardUtils.showKeyboard(getContext(), inputEditText);

            inputEditText.setOnEditorActionListener(new EditorActionListener(this));
            // setDoneButton must have run first.
            doneButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Exits the input text widget creation mode.
     */
    public void exitEditMode() {
        if (editing) {
            editing = false;

            // Undoes enterEditMode: the parent returns to full height, the view to top alignment,
            // and clampTopMargin writes the saved margin back.
            getRootView().removeOnLayoutChangeListener(keyboardLayoutListener);
            ViewGroup.LayoutParams parentParams = ((View) getParent()).getLayoutParams();
            parentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_TOP] = 1;
            layoutParams.getRules()[RelativeLayout.CENTER_VERTICAL] = 0;
            savedTopMargin = clampTopMargin(savedTopMargin);

            KeyboardUtils.hideKeyboard(getContext(), inputEditText);
            requestFocus();
            doneButton.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taps still reach the children; only a vertical move past the slop, outside edit mode
        // with the edit text enabled, becomes a drag.
        if (!editing && inputEditText.isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE &&
                    Math.abs(event.getY() - lastTouchY) > touchSlop) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editing || !inputEditText.isEnabled()) {
            return false;
        }
        // A DOWN, or the first event after an intercept while dragging is still false, starts the
        // drag and rebases lastTouchY to raw coordinates. Each MOVE then adds the raw delta: going
        // from 500 to 530 moves the margin down 30 before clamping.
        if (event.getAction() != MotionEvent.ACTION_DOWN && dragging) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float y = event.getRawY();
                savedTopMargin += (y - lastTouchY);
                savedTopMargin = clampTopMargin(savedTopMargin);
                requestLayout();
                lastTouchY = y;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                    event.getAction() == MotionEvent.ACTION_UP) {
                dragging = false;
            }
        } else {
            lastTouchY = event.getRawY();
            dragging = true;
        }

        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shown only for non-empty text in an enabled field, so any emptying of the text hides it.
        clearButton.setVisibility((s.length() > 0) && inputEditText.isEnabled() ? VISIBLE : GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }

    /**
     * Raises the margin to minTopMargin, then caps it so the bottom edge stays within
     * maxTopMargin; the cap wins if the two conflict. With min 0, max 500 and height 200, a margin
     * of 400 becomes 300. The result is also stored in the layout params.
     */
    private int clampTopMargin(final int initialTopMargin) {
        int margin = Math.min(Math.max(initialTopMargin, minTopMargin),
                maxTopMargin - getHeight());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = margin;
        return layoutParams.topMargin;
    }

    /**
     * Gets the vertical center of this ExpandableEditTextContainer as a fraction of its parent's
     * height.
     */
    public double getTextOffset() {
        // Reverses the onMeasure formula: margin 350 and height 100 give 400 / 1000 = 0.4.
        float centerY = savedTopMargin + inputEditText.getHeight() / 2f;
        return centerY / ((View) getParent()).getHeight();
    }

    /**
     * Sets the vertical center of this ExpandableEditTextContainer as a fraction of its parent's
     * height.
     */
    public void setTextOffset(double offset) {
        // Takes effect at the next onMeasure that sees nonzero heights.
        needsOffsetUpdate = true;
        this.textOffset = offset;
        requestLayout();
    }

    /** Binds a click listener to the done button. */
    public void setDoneButton(View doneButton) {
        this.doneButton = doneButton;
        // A click runs the activity's back press, the same as the keyboard's editor action.
        doneButton.setOnClickListener(new BackClickListener(this));
        SoundTouchBinder.bindPressSound(doneButton, UiSounds.backToSettings);
    }

    /** Returns the "done" button. */
    public View getDoneButton() {
        return doneButton;
    }
}
