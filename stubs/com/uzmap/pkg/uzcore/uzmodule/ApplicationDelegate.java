/*
 * Stand-in for the app engine's application delegate: the engine runs each one that module.json
 * names at app start (UZWebView.startApp). Not the engine itself.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

public abstract class ApplicationDelegate {

    public abstract void onApplicationCreate(Context context, AppInfo info);

    public abstract boolean supportMulti();

    public abstract void onActivityResume(Activity activity, AppInfo info);

    public abstract void onActivityPause(Activity activity, AppInfo info);

    public abstract void onActivityFinish(Activity activity, AppInfo info);
}
