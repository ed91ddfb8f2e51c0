package com.dalnera.pepper.message;

import android.app.Application;

import com.dalnera.common.app.AppContext;
import com.dalnera.common.app.module.ModuleRegistry;
import com.dalnera.common.json.JsonUtil;
import com.dalnera.pepper.app.AppInitializer;
import com.dalnera.pepper.app.AppModule;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;
import com.dalnera.pepper.prefs.DevServerPrefs;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.model.PepperUserJson;
import com.dalnera.stubs.server.PepperServer;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * The backend stand-in started in-process, with the app set up (without its start) to send its
 * requests there, and accounts made through the server's own HTTP API.
 */
public final class MessageTestBackend {
    public final PepperServer server = new PepperServer(0);
    public final Application app = RuntimeEnvironment.getApplication();

    public static final class Session {
        public String token;
        public PepperUser user;
    }

    public MessageTestBackend() {
        server.start();
        AppContext.set(app);
        ModuleRegistry.register(new AppModule());
        AppInitializer.init(app);
        DevServerPrefs.getInstance().setServerUrl(server.getBaseUrl());
    }

    /** A new account with the number (country code 1), signed up as the app does it. */
    public Session register(String nationalNumber, String fullName) throws IOException {
        String number = "country_code=1&national_number=" + nationalNumber + "&udid=test-" + nationalNumber;
        post("auth/request-code/", number + "&method=0");
        String code = "&activation_code=" + server.getIssuedCode("1", nationalNumber);
        post("auth/confirm-code/", number + code + "&registration=0");
        JsonParser parser = JsonUtil.factory.createParser(
                post("auth/register/", number + code + "&full_name=" + URLEncoder.encode(fullName, "UTF-8")));
        Session session = new Session();
        parser.nextToken();
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String field = parser.getCurrentName();
            parser.nextToken();
            if ("token".equals(field)) {
                session.token = parser.getText();
            } else if ("user".equals(field)) {
                session.user = PepperUserJson.parseUser(parser);
            }
            parser.skipChildren();
        }
        return session;
    }

    public void signIn(Session session) {
        AuthSession.getInstance().setSession(session.token, session.user);
    }

    /** A photo message of the sender to the recipient, its file holding the bytes. */
    public OutgoingPepperMessage photo(Session from, Session to, byte[] jpeg) throws IOException {
        File file = new File(app.getFilesDir(), UUID.randomUUID() + ".jpg");
        Files.write(file.toPath(), jpeg);
        OutgoingPepperMessage message = new OutgoingPepperMessage(from.user.getId());
        message.setType(PepperMessageType.PHOTO);
        message.setRecipient(to.user);
        message.setMediaPath(file.getPath());
        message.setUuid(UUID.randomUUID().toString());
        message.setSentAtMillis(System.currentTimeMillis());
        return message;
    }

    public void stop() {
        server.stop();
    }

    private String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400
                ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The bytes the server serves at the URL. */
    public static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
