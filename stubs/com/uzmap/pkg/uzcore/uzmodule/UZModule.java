/*
 * Stand-in for the app engine's module base class: a module lives on one UZWebView and reaches
 * the host activity through it. Not the engine itself.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;

public abstract class UZModule {

    protected final Context mContext;
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
        this.mContext = webView.getActivity();
    }

    public Context context() {
        return mContext;
    }

    public Activity activity() {
        return webView.getActivity();
    }

    public String makeRealPath(String path) {
        return webView.makeRealPath(path);
    }

    /** The stand-in host shows no immersive status bar. */
    public boolean inImmerseState() {
        return false;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        webView.startActivityForResult(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
