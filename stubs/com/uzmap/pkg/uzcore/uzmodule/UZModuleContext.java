/*
 * Stand-in for the app engine's context of one JS call: its params and its callback. The callback
 * gets (ret, err) until a call with delete=true removes it. Not the engine itself.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZWebView;

import java.util.function.BiConsumer;

import org.json.JSONObject;

public class UZModuleContext {

    private final UZWebView webView;
    private final JSONObject params;
    private BiConsumer<JSONObject, JSONObject> callback;

    public UZModuleContext(UZWebView webView, JSONObject params, BiConsumer<JSONObject, JSONObject> callback) {
        this.webView = webView;
        this.params = params;
        this.callback = callback;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public int optInt(String name, int fallback) {
        return params.optInt(name, fallback);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    public String makeRealPath(String path) {
        return webView.makeRealPath(path);
    }

    public void success(JSONObject ret, boolean delete) {
        error(ret, null, delete);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        if (callback != null) {
            callback.accept(ret, err);
        }
        if (delete) {
            callback = null;
        }
    }
}
