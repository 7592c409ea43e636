/*
 * Builds an auth response from the code and errCode, serializes it into a Bundle and sends it to
 * this app's package through the SDK's MMessageActV2 channel. It then takes the intent that
 * Robolectric recorded instead of launching, and builds WXEntryActivity from it. Only create() is
 * run, so later lifecycle steps are left to the caller.
 */
package com.braravik.kids.wxapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Does the WeChat app's part of a login: answers the app's auth request through the SDK's channel. */
public final class WeChatApp {

    /** Delivers the SDK's auth answer (code, or errCode on failure) to the app's WXEntryActivity. */
    public static WXEntryActivity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "longli_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    private WeChatApp() {
    }
}
