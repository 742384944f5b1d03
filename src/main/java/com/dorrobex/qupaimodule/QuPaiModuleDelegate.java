/*
 * Prepares the short-video SDK when the host application starts and declares that multiple
 * instances are supported; the activity lifecycle hooks do nothing.
 */
package com.dorrobex.qupaimodule;

import android.app.Activity;
import android.content.Context;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.sys.AlivcSdkCore;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class QuPaiModuleDelegate extends ApplicationDelegate {

    /**
     * Runs at application creation, so the HTTP service and SDK registration are in place before
     * any module opens the recorder.
     */
    @Override
    public void onApplicationCreate(Context context, AppInfo info) {
        //初始化视频网络请求服务
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        //SDK注册
        AlivcSdkCore.register(context);

        AlivcSdkCore.setLogLevel(AlivcSdkCore.AlivcLogLevel.AlivcLogInfo);
    }

    @Override
    public boolean supportMulti() {
        return true;
    }

    @Override
    public void onActivityResume(Activity activity, AppInfo info) {

    }

    @Override
    public void onActivityPause(Activity activity, AppInfo info) {

    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo info) {

    }
}
