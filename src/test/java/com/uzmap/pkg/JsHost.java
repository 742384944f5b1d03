package com.uzmap.pkg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.uzmap.pkg.uzcore.UZWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the host app under Robolectric for the example and the tests: a UZWebView on an Activity,
 * JS calls through it, the screens that a call starts run (the user allowing the permissions that
 * they ask for) with their results passed back the way Android and the engine do, and every
 * callback, toast and permission request kept as a line.
 */
public class JsHost {

    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final UZWebView webView;
    public final List<String> lines = new ArrayList<>();
    private ShadowActivity.PermissionsRequest lastPermissions;

    public JsHost() throws Exception {
        webView = new UZWebView(activity);
    }

    /** Runs module.method(params); answers each callback's (ret, err), waiting up to 20 s for a later one. */
    public List<JSONObject[]> call(String module, String method, JSONObject params) throws Exception {
        List<JSONObject[]> answers = new ArrayList<>();
        String name = module + "." + method;
        int shown = lines.size();
        int toasts = ShadowToast.shownToastCount();
        webView.call(module, method, params, (ret, err) -> {
            answers.add(new JSONObject[] {ret, err});
            lines.add(name + " ret=" + ret + " err=" + err);
        });
        runScreens(activity);
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.shownToastCount() > toasts) {
                lines.add(name + " toast=" + ShadowToast.getTextOfLatestToast());
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null && asked != lastPermissions) {
                lastPermissions = asked;
                lines.add(name + " asks permissions " + Arrays.toString(asked.requestedPermissions));
            }
            if (lines.size() == shown) {
                Thread.sleep(20);
            }
        } while (lines.size() == shown && System.currentTimeMillis() < end);
        return answers;
    }

    private void runScreens(Activity parent) throws ClassNotFoundException {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(parent).getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() == null) {
                continue; // a system screen, such as the permission dialog: left unanswered
            }
            Class<? extends Activity> screenClass =
                    Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(screenClass, started.intent).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            if (asked != null) { // the user allows what the screen asks for
                lines.add(screenClass.getSimpleName() + " asks permissions "
                        + Arrays.toString(asked.requestedPermissions) + ", allowed");
                shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
            }
            runScreens(screen);
            ShadowActivity result = shadowOf(screen);
            if (parent == activity) {
                webView.onActivityResult(started.requestCode, result.getResultCode(), result.getResultIntent());
            } else {
                shadowOf(parent).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
            }
        }
    }
}
