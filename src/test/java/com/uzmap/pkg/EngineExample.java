package com.uzmap.pkg;

import authserver.AuthServer;

import com.lorritor.util.UrlConfig;
import com.uzmap.pkg.uzcore.UZWebView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the engine under Robolectric. Starts the app (its delegates), opens the modules
 * on a web view and runs the JS calls of the file that -Dcalls names, one a line:
 * module method {json params}. Prints a line for each callback, toast and permission request.
 * With -Dauth.server.key=KEY it first starts the face-auth server stand-in holding that key.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {

    @Test
    public void run() throws Exception {
        String key = System.getProperty("auth.server.key", "");
        AuthServer server = key.isEmpty() ? null : new AuthServer(key);
        if (server != null) {
            System.setProperty(UrlConfig.BASE_URL_PROPERTY, server.baseUrl());
        }
        UZWebView.startApp(RuntimeEnvironment.getApplication());
        JsHost host = new JsHost();
        int printed = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] call = line.trim().split("\\s+", 3);
            if (call.length < 2 || call[0].startsWith("#")) {
                continue;
            }
            host.call(call[0], call[1], new JSONObject(call.length > 2 ? call[2] : "{}"));
            for (; printed < host.lines.size(); printed++) {
                System.out.println(host.lines.get(printed));
            }
        }
        if (server != null) {
            server.stop();
        }
    }
}
