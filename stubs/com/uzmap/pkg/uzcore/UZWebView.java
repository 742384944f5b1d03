/*
 * Stand-in for the app engine (host) that loads these modules: its web view, which reads
 * module.json, creates each module on itself, hands each JS call to jsmethod_<name>, maps the
 * engine's fs://, cache:// and widget:// paths, and routes activity results to the module that
 * asked. Not the engine itself.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZWebView {

    private final Activity activity;
    private final Map<String, UZModule> modules = new LinkedHashMap<>();
    private final Map<Integer, UZModule> waitingForResult = new HashMap<>();

    /** Opens the web view on the activity and creates each module that module.json names. */
    public UZWebView(Activity activity) throws Exception {
        this.activity = activity;
        JSONArray list = config().getJSONArray("modules");
        for (int i = 0; i < list.length(); i++) {
            JSONObject module = list.getJSONObject(i);
            modules.put(module.getString("name"), (UZModule) Class.forName(module.getString("class"))
                    .getConstructor(UZWebView.class).newInstance(this));
        }
    }

    /** What the engine does at app start: runs each application delegate that module.json names. */
    public static void startApp(Context context) throws Exception {
        JSONArray delegates = config().getJSONArray("delegates");
        for (int i = 0; i < delegates.length(); i++) {
            ((ApplicationDelegate) Class.forName(delegates.getString(i)).getConstructor().newInstance())
                    .onApplicationCreate(context, new AppInfo());
        }
    }

    private static JSONObject config() throws Exception {
        try (InputStream in = UZWebView.class.getClassLoader().getResourceAsStream("module.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A JS call module.method(params, callback); the callback gets (ret, err). */
    public void call(String module, String method, JSONObject params, BiConsumer<JSONObject, JSONObject> callback)
            throws Exception {
        UZModule target = modules.get(module);
        if (target == null) {
            throw new IllegalArgumentException("no module " + module);
        }
        target.getClass().getMethod("jsmethod_" + method, UZModuleContext.class)
                .invoke(target, new UZModuleContext(this, params, callback));
    }

    public Activity getActivity() {
        return activity;
    }

    /** fs://, cache:// and widget:// become folders of the app; a plain path stays; empty gives null. */
    public String makeRealPath(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        String[][] schemes = {{"fs://", "fs"}, {"cache://", "cache"}, {"widget://", "widget"}};
        for (String[] scheme : schemes) {
            if (path.startsWith(scheme[0])) {
                File root = new File(activity.getFilesDir(), scheme[1]);
                root.mkdirs();
                return root.getPath() + "/" + path.substring(scheme[0].length());
            }
        }
        return path;
    }

    public void startActivityForResult(UZModule module, Intent intent, int requestCode) {
        waitingForResult.put(requestCode, module);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The host activity's result, handed back to the module that asked for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UZModule module = waitingForResult.remove(requestCode);
        if (module != null) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }
}
