/*
 * WeChat SDK callback activity: it hands the incoming intent to the shared wxApi and finishes as
 * soon as the SDK has answered. For every response it posts one TextValue on the default EventBus,
 * carrying the auth code only for a successful SendAuth response.
 */
package com.braravik.kids.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.braravik.kids.KidsApplication;
import com.braravik.kids.model.TextValue;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页：把授权code交给登录页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the SDK does not handle the intent, neither onReq nor onResp will finish the
        // activity, so it finishes here.
        if (!KidsApplication.wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The auth code is read only when the result is ERR_OK and the response is a
        // SendAuth.Resp, so the cast below cannot fail.
        boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp;
        EventBus.getDefault().post(new TextValue(ok ? ((SendAuth.Resp) resp).code : ""));
        finish();
    }
}
