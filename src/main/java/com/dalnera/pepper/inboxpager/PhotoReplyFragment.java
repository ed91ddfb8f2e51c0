/*
 * Full-screen photo reply to one message: it adds a camera child fragment once, wires the back,
 * text-input and edit controls, and gives the camera a MessageSendCallback built with the message
 * id from its arguments. mode records whether the camera or another mode is showing; isEnabled, as
 * a Gate, returns to camera mode and reports true only when it had to. View fields live from
 * onViewCreated to onDestroyView, which first copies the typed text and offset into savedInput.
 */
package com.dalnera.pepper.inboxpager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.R;
import com.dalnera.common.log2.Gate;
import com.dalnera.pepper.camera.singletapcamera.CameraMode;
import com.dalnera.pepper.camera.singletapcamera.fragment.CameraArguments;
import com.dalnera.pepper.camera.singletapcamera.fragment.CaptureHolder;
import com.dalnera.pepper.camera.singletapcamera.view.ActionBarContainer;
import com.dalnera.pepper.message.TextState;
import com.dalnera.pepper.ui.sound.UiSounds;
import com.dalnera.pepper.ui.widget.text.ExpandableEditTextContainer;
import com.dalnera.pepper.ui.widget.usertray.UserTrayAvatar;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.fragment.FragmentUtils;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.sound.SoundTouchBinder;

public class PhotoReplyFragment extends Fragment implements Gate
{
    private UserTrayAvatar userTray;

    /**
     * Child camera fragment, reused by tag or created in onCreateView, and nulled in
     * onDestroyView.
     */
    CaptureHolder<PepperUser> cameraFragment;

    ActionBarContainer actionBar;
    ExpandableEditTextContainer editContainer;
    EditText editText;
    TextState savedInput;
    /**
     * Any value other than CAMERA makes isEnabled restore the controls and the edit state.
     */
    CameraMode mode = CameraMode.CAMERA;
    /**
     * Bound to the main Looper, so posts run on the UI thread whichever thread builds the
     * fragment.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Adds the fragment over R.id.layout_fragment_container in one back-stack entry named after
     * the current fragment, so popping the stack removes it again.
     */
    public static void show(
            final FragmentManager fragmentManager, final String messageId, final PepperUser pepperUser)
    {
        final PhotoReplyFragment photoReplyFragment = new PhotoReplyFragment();
        final Bundle args = new Bundle();
        // These keys must match the reads in onViewCreated.
        args.putString("PhotoReplyFragment.ARG_MESSAGE_ID", messageId);
        args.putParcelable("PhotoReplyFragment.ARG_PEPPER_USER", pepperUser);
        photoReplyFragment.setArguments(args);
        fragmentManager.beginTransaction().add(R.id.layout_fragment_container, photoReplyFragment)
                .addToBackStack(FragmentUtils.getCurrentFragmentName(fragmentManager)).commit();
    }

    /* Returns to camera mode if another mode is active, and reports whether it did. */
    @Override
    public boolean isEnabled()
    {
        boolean result = false;
        if (mode != CameraMode.CAMERA)
        {
            // Touches views that onDestroyView() nulls, so this is only valid while the view exists.
            setControlsVisibility(View.VISIBLE);
            // Edit mode is closed too, so camera mode starts without the text editor open.
            editContainer.exitEditMode();
            mode = CameraMode.CAMERA;
            result = true;
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Looked up by tag first so a camera fragment the child manager restored after re-creation
        // is reused rather than added a second time.
        cameraFragment =
                (CaptureHolder) getChildFragmentManager().findFragmentByTag("camera_fragment_tag");
        if (cameraFragment == null)
        {
            cameraFragment = new CaptureHolder();
            final Bundle cameraArgs = new Bundle();
            CameraArguments args = CameraArguments.defaultArguments(getContext());
            cameraArgs.putParcelable("SingleTapCameraFragment.ARG_CAMERA_ARGUMENTS", args);
            cameraFragment.setArguments(cameraArgs);

            // commit() is scheduled, not run at once, so the camera fragment attaches after this
            // layout, which holds R.id.camera_container, has been returned.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.camera_container, cameraFragment, "camera_fragment_tag").commit();
        }

        return inflater.inflate(R.layout.fragment_photo_reply, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        final Bundle args = getArguments();
        // Expects the Bundle set by show(); without arguments, args is null and this line throws.
        final PepperUser pepperUser = args.getParcelable("PhotoReplyFragment.ARG_PEPPER_USER");
        final String messageId = args.getString("PhotoReplyFragment.ARG_MESSAGE_ID");

        final View backButton = view.findViewById(R.id.camera_back_button);
        // The press sound is UiSounds.cancelSelect, which onResume loads and onPause unloads.
        SoundTouchBinder.bindPressSound(backButton, UiSounds.cancelSelect);
        backButton.setOnClickListener(new BackButtonClickListener(this));

        final View textInputButton = view.findViewById(R.id.text_input_button);
        textInputButton.setOnClickListener(new TextInputClickListener(this));

        editContainer = (ExpandableEditTextContainer) view.findViewById(R.id.text_input_edit_text_container);
        editContainer.setDoneButton(view.findViewById(R.id.text_input_done_button));

        editText = (EditText) view.findViewById(R.id.text_input_edit_text);
        editText.setOnFocusChangeListener(new FocusClickListener(this, textInputButton));

        // Any input captured in onDestroyView() for the previous view is cleared here.
        savedInput = null;
        actionBar = (ActionBarContainer) view.findViewById(R.id.camera_action_bar_container);
        userTray = (UserTrayAvatar) view.findViewById(R.id.user_tray_container);

        // cameraFragment was set in onCreateView, which runs before this.
        userTray.bind(pepperUser, cameraFragment);

        // Posted so LayoutHeightRunnable runs on a later UI-thread pass, after this setup has
        // returned.
        actionBar.post(new LayoutHeightRunnable(this));
        // The camera gets a MessageSendCallback holding this fragment and the message id as its
        // media saver.
        cameraFragment.setMediaSaver(new MessageSendCallback(this, messageId));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Loaded here and unloaded in onPause(), so the sounds are held only between these calls.
        SoundManager.getInstance().loadSound(InboxSounds.REACTION_PICTURE_TEXT);
        SoundManager.getInstance().loadSound(InboxSounds.PHOTO_REPLY_SUCCESS_CLICK);
        SoundManager.getInstance().loadSound(UiSounds.cancelSelect);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        SoundManager.getInstance().unloadSound(InboxSounds.REACTION_PICTURE_TEXT);
        SoundManager.getInstance().unloadSound(InboxSounds.PHOTO_REPLY_SUCCESS_CLICK);
        SoundManager.getInstance().unloadSound(UiSounds.cancelSelect);
    }

    @Override
    public void onDestroyView()
    {
        // Must run before the fields below are nulled, since currentInput reads editText and
        // editContainer.
        savedInput = currentInput();
        cameraFragment = null;
        editContainer = null;
        editText = null;
        actionBar = null;
        userTray = null;

        super.onDestroyView();
    }

    /**
     * Pairs the typed text with the container's text offset; valid only while editText and
     * editContainer are set.
     */
    TextState currentInput()
    {
        return new TextState(editText.getText().toString(), editContainer.getTextOffset());
    }

    /**
     * Requires actionBar and userTray, which are non-null only between onViewCreated and
     * onDestroyView.
     */
    public void setControlsVisibility(int visibility)
    {
        actionBar.setVisibility(visibility);
        userTray.setVisibility(visibility);
    }
}
