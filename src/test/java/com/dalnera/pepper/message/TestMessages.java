package com.dalnera.pepper.message;

import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

/** Messages for the message and notification tests. */
public final class TestMessages {

    /** A photo message of the sender to the recipient, its file holding the bytes. */
    public static OutgoingPepperMessage photo(AuthResponse from, AuthResponse to, byte[] jpeg) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), UUID.randomUUID() + ".jpg");
        Files.write(file.toPath(), jpeg);
        OutgoingPepperMessage message = new OutgoingPepperMessage(from.getUser().getId());
        message.setType(PepperMessageType.PHOTO);
        message.setRecipient(to.getUser());
        message.setMediaPath(file.getPath());
        message.setUuid(UUID.randomUUID().toString());
        message.setSentAtMillis(System.currentTimeMillis());
        return message;
    }
}
