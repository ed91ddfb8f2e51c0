package com.dalnera.pepper.inboxpager;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.pepper.message.model.IncomingPepperMessage;

/**
 * Shows the text of a message in the welcome layout.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class WelcomeFragment extends Fragment {
    private static final String ARG_MESSAGE_KEY = "ContactJoinedFragment.ARG_MESSAGE_KEY";

    /**
     * Creates a new {@link WelcomeFragment} for the given message.
     *
     * @param message model that will be used to display the card
     * @return the new fragment with the message set as its argument
     */
    public static Fragment newInstance(IncomingPepperMessage message) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_MESSAGE_KEY, message);
        Fragment fragment = new WelcomeFragment();
        // The message travels in the arguments, so the fragment can read it back when its view is
        // created.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_welcome_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Shows the message text exactly as stored, with no formatting or fallback.
        IncomingPepperMessage message = getArguments().getParcelable(ARG_MESSAGE_KEY);
        ((TextView) view.findViewById(R.id.welcome_text)).setText(message.getText());
    }
}
