package com.dalnera.pepper.inboxpager;

import android.app.Application;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.common.api.http.HttpClientProvider;
import com.dalnera.common.app.AppContext;
import com.dalnera.common.app.module.ModuleRegistry;
import com.dalnera.common.json.JsonUtil;
import com.dalnera.pepper.api.SpecialHeader;
import com.dalnera.pepper.app.AppModule;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.prefs.DevServerPrefs;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.model.PepperUserJson;
import com.dalnera.stubs.server.PepperServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/**
 * The backend stand-in on a free port with the app's request layer pointed at it; signs up users
 * over plain HTTP and logs the app in as one of them.
 */
public class InboxBackend extends ExternalResource {
    final PepperServer server = new PepperServer(0);

    @Override
    protected void before() {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.set(app);
        if (ModuleRegistry.get(HttpClientProvider.class) == null) {
            ModuleRegistry.register(new AppModule());
        }
        SpecialHeader.init(app);
        DevServerPrefs.getInstance().setServerUrl(server.getBaseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Registers the number (country code 1) and logs the app in as that user. */
    PepperUser signUpAndLogIn(String nationalNumber, String name) throws Exception {
        post("auth/request-code/", "country_code=1&national_number=" + nationalNumber
                + "&udid=test&method=0");
        String body = post("auth/register/", "country_code=1&national_number=" + nationalNumber
                + "&udid=test&full_name=" + URLEncoder.encode(name, StandardCharsets.UTF_8)
                + "&activation_code=" + server.getIssuedCode("1", nationalNumber));
        String token = null;
        PepperUser user = null;
        JsonParser parser = JsonUtil.factory.createParser(body);
        parser.nextToken();
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String field = parser.getCurrentName();
            parser.nextToken();
            if ("token".equals(field)) {
                token = parser.getText();
            } else if ("user".equals(field)) {
                user = PepperUserJson.parseUser(parser);
            } else {
                parser.skipChildren();
            }
        }
        AuthSession.getInstance().setSession(token, user);
        return user;
    }

    private String post(String path, String form) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.getBaseUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }
}
