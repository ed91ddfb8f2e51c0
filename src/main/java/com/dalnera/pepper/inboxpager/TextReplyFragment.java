/*
 * Shows a text reply screen over a blurred copy of the message's picture. show() packs the
 * message, bitmap and blurred flag into the arguments. onViewCreated() reads them back, shows the
 * bitmap directly or blurs it first, and wires the helper classes, which reach the package-visible
 * view fields. Sending starts TextReplyService with a TextReplyJob, closes the screen and posts
 * DismissCardEvent(false). onResume() and onPause() pair keyboard and sound handling.
 * onDestroyView() detaches listeners and nulls the view fields, and the posted callbacks check
 * those fields before use.
 */
package com.dalnera.pepper.inboxpager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.util.KeyboardUtils;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterSounds;
import com.dalnera.pepper.blur.BlurUtil;
import com.dalnera.pepper.inboxpager.settings.DismissCardEvent;
import com.dalnera.pepper.inboxpager.textreply.model.TextReplyJob;
import com.dalnera.pepper.inboxpager.textreply.service.TextReplyService;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.ui.sound.UiSounds;
import com.dalnera.pepper.ui.widget.text.ExpandableEditText;
import com.dalnera.pepper.ui.widget.text.ExpandableEditTextContainer;
import com.dalnera.pepper.fragment.FragmentUtils;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.sound.SoundTouchBinder;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TextReplyFragment extends Fragment {
    /**
     * These argument keys are written only by show() and read only by onViewCreated().
     */
    private static final String ARG_MESSAGE_KEY = "TextReplyFragment.ARG_MESSAGE_KEY";
    private static final String ARG_BITMAP = "TextReplyFragment.ARG_BITMAP";
    private static final String ARG_BLURRED = "TextReplyFragment.ARG_BLURRED";

    /**
     * These cache the background view's size for scaleBackgroundImage(). They are read from
     * backgroundImage on the first call, while both are still 0, and reused on every later call.
     */
    private float viewWidth;
    private float viewHeight;

    /**
     * When false, the shown bitmap is the blur result made here and onDestroyView() recycles it; a bitmap
     * passed in already blurred is never recycled here.
     */
    private boolean blurred = false;

    /**
     * This is held as one instance so onDestroyView() removes the same watcher that
     * onViewCreated() added.
     */
    private final TextWatcher replyTextWatcher = new ReplyTextWatcher(this);

    /**
     * These fields are package-visible for the listeners and runnables. They are set in
     * onViewCreated() and nulled in onDestroyView(), so code that may run later must check them
     * first.
     */
    ImageView backgroundImage;
    ExpandableEditText replyInput;
    View inputContainer;
    TextView sendButton;

    /**
     * Creates the fragment and adds it through the given fragment manager.
     *
     * @param fragmentManager that will host the fragment
     * @param message         model that will be displayed in this {@link Fragment}
     * @param bitmap          that will serve as the background of this {@link Fragment}
     * @param blurred         indicates whether the bitmap has already been blurred
     */
    public static void show(FragmentManager fragmentManager, IncomingPepperMessage message,
            Bitmap bitmap, boolean blurred) {
        Fragment replyFragment = new TextReplyFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MESSAGE_KEY, message);
        args.putParcelable(ARG_BITMAP, bitmap);
        args.putBoolean(ARG_BLURRED, blurred);
        replyFragment.setArguments(args);
        // The fragment is added rather than replaced, so the current fragment stays underneath.
        // The back stack entry means the back presses used to close this screen pop it again.
        fragmentManager.beginTransaction()
                .add(R.id.layout_fragment_container, replyFragment)
                .addToBackStack(FragmentUtils.getCurrentFragmentName(fragmentManager))
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_reply, container, false);
    }

    /**
     * Scales the background image to cover the whole view, centered, and crops the overflow.
     * backgroundImage must already hold a drawable; BitmapSetRunnable sets one just before calling
     * this.
     */
    void scaleBackgroundImage() {
        Drawable background = backgroundImage.getDrawable();
        float drawableWidth = background.getIntrinsicWidth();
        float drawableHeight = background.getIntrinsicHeight();

        // Both sizes are re-read only while both are 0. After one non-zero measurement, a later
        // resize of the view does not change the crop.
        if (viewWidth == 0 && viewHeight == 0) {
            viewWidth = backgroundImage.getWidth();
            viewHeight = backgroundImage.getHeight();
        }

        // Scale the image so that it fills the view, centered
        float xScale = viewWidth / drawableWidth;
        float yScale = viewHeight / drawableHeight;
        // Taking the larger scale makes both sides cover the view, and the other side overflows.
        // Example: a 200x100 drawable in a 400x400 view gives scales 2 and 4, so the factor is 4
        // and the drawable becomes 800x400.
        float factor = Math.max(xScale, yScale);

        Matrix matrix = new Matrix();
        matrix.preScale(factor, factor);
        // Continuing the example, xTrans is (400 - 800) / 2 = -200 and yTrans is 0, so 200 px are
        // cut from each side.
        float xTrans = (viewWidth - drawableWidth * factor) / 2;
        float yTrans = (viewHeight - drawableHeight * factor) / 2;
        matrix.postTranslate(xTrans, yTrans);

        backgroundImage.setImageMatrix(matrix);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The message must be present because it is dereferenced below. The bitmap may be null,
        // and then no background is shown.
        final IncomingPepperMessage message = args.getParcelable(ARG_MESSAGE_KEY);
        Bitmap background = args.getParcelable(ARG_BITMAP);
        blurred = args.getBoolean(ARG_BLURRED);

        View cancel = view.findViewById(R.id.text_input_cancel_button);
        cancel.setOnClickListener(new CancelClickListener(this));
        SoundTouchBinder.bindPressSound(cancel, UiSounds.cancelSelect);

        backgroundImage = (ImageView) view.findViewById(R.id.blurred_background_image_view);

        // A message that was already replied to gets its background enlarged by 10 %.
        if (message.isReplied()) {
            backgroundImage.setScaleX(1.1f);
            backgroundImage.setScaleY(1.1f);
        }
        // This listener moves the send button and resizes the input as the visible frame changes
        // height.
        getView().addOnLayoutChangeListener(new LayoutChangeListener(this));

        if (background != null) {
            // A pre-blurred bitmap is posted instead of being set here, so it and the scaling run
            // later on the UI thread. Otherwise BlurUtil produces the blurred copy, and
            // onDestroyView() recycles that copy.
            if (blurred) {
                backgroundImage.post(new BitmapSetRunnable(this, background));
            } else {
                BlurUtil.blurAsync(getContext(), background, new BlurredBitmapCallback(this));
            }
        }

        replyInput = (ExpandableEditText) view.findViewById(R.id.text_input_edit_text_reply);
        replyInput.addTextChangedListener(replyTextWatcher);
        // The editor action listener and the send button listener each get the message, so both
        // can reply to it.
        replyInput.setOnEditorActionListener(new ReplyEditorActionListener(this, message));
        inputContainer = view.findViewById(R.id.input_container);

        sendButton = (TextView) view.findViewById(R.id.photo_reply_button);
        // This initial sound matches the empty-input state of ReplyTextWatcher.
        SoundTouchBinder.bindPressSound(sendButton, InboxSounds.PHOTO_REPLY_SELECT);
        sendButton.setOnClickListener(new ReplySendClickListener(this, message));
    }

    void sendReply(IncomingPepperMessage message) {
        SoundManager.getInstance().playSound(InboxSounds.PHOTO_REPLY_SUCCESS_CLICK);
        // A message with empty text uses the input's default offset. Any other message keeps its
        // own text offset.
        double textOffset = StringUtils.isEmpty(message.getText())
                ? ExpandableEditTextContainer.defaultTextOffset : message.getTextOffset();
        String uid = AuthSession.getInstance().getUserId();
        Intent intent = new Intent(getContext(), TextReplyService.class);
        // The reply text is read before the back press; onDestroyView() later clears replyInput.
        intent.putExtra("job", new TextReplyJob(uid, message.getId(), replyInput.getText().toString(), textOffset));
        // The reply is sent by the service, so this screen can close right away without waiting
        // for a result.
        getContext().startService(intent);
        // The screen closes first, and only then is the card dismissal posted.
        getActivity().onBackPressed();
        EventBus.getInstance().post(new DismissCardEvent(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // getActivity() must be non-null here, which holds for a resumed fragment.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard on resume; onPause() hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Every sound loaded here is unloaded in onPause(); keep the two lists identical.
        SoundManager.getInstance().loadSound(UiSounds.cancelSelect);
        SoundManager.getInstance().loadSound(ShutterSounds.click);
        // Both click sounds are loaded here because ReplyTextWatcher switches the button between
        // them while the screen is shown.
        SoundManager.getInstance().loadSound(InboxSounds.PHOTO_REPLY_SUCCESS_CLICK);
        SoundManager.getInstance().loadSound(InboxSounds.PHOTO_REPLY_SELECT);
    }

    @Override
    public void onPause() {
        // Runs before super.onPause(), while replyInput is still set.
        KeyboardUtils.hideKeyboard(getContext(), replyInput);

        SoundManager.getInstance().unloadSound(UiSounds.cancelSelect);
        SoundManager.getInstance().unloadSound(ShutterSounds.click);
        SoundManager.getInstance().unloadSound(InboxSounds.PHOTO_REPLY_SUCCESS_CLICK);
        SoundManager.getInstance().unloadSound(InboxSounds.PHOTO_REPLY_SELECT);

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Detaches the listeners before the views are dropped, so no listener keeps this fragment
        // reachable through the views.
        replyInput.removeTextChangedListener(replyTextWatcher);
        replyInput.setOnEditorActionListener(null);
        replyInput = null;
        inputContainer = null;
        sendButton.setOnClickListener(null);
        sendButton = null;
        // The drawable is read before setImageDrawable(null), because after that call it can no
        // longer be reached.
        if (!blurred && backgroundImage.getDrawable() instanceof BitmapDrawable) {
            ((BitmapDrawable) backgroundImage.getDrawable()).getBitmap().recycle();
        }
        backgroundImage.setImageDrawable(null);
        // Clearing this field makes any blur result or posted bitmap that arrives later skip its
        // work.
        backgroundImage = null;
        super.onDestroyView();
    }
}
