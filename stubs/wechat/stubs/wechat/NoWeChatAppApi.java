// Stands in for the WeChat OpenSDK's IWXAPI (com.tencent.mm.opensdk 6.8.34 is served, but its classes fail
// JVM bytecode verification: WXAPIFactory.createWXAPI throws VerifyError under Robolectric) on a device
// without the WeChat app. registerApp keeps the app id; the WeChat app is never installed, so sendReq sends
// nothing and answers false, as the SDK does without WeChat. handleIntent reads a payment result the way
// the SDK does (the response bundle WeChat sends back to <applicationId>.wxapi.WXPayEntryActivity, command
// type 5) and hands it to the handler; nothing here ever produces a paid result.
package stubs.wechat;

import android.content.Intent;
import android.os.Bundle;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.SendReqCallback;
import com.tencent.mm.opensdk.utils.ILog;

public final class NoWeChatAppApi implements IWXAPI {
    private String appId;

    @Override public boolean registerApp(String appId) { this.appId = appId; return true; }
    @Override public boolean isWXAppInstalled() { return false; }
    @Override public boolean sendReq(BaseReq req) { return false; }

    @Override public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || handler == null || appId == null) return false;
        if (extras.getInt("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_PAY_BY_WX) return false;
        BaseResp resp = new PayResp(extras);
        handler.onResp(resp);
        return true;
    }

    // The app calls none of the members below.
    @Override public boolean registerApp(String appId, long flags) { return registerApp(appId); }
    @Override public void unregisterApp() { appId = null; }
    @Override public int getWXAppSupportAPI() { return 0; }
    @Override public boolean openWXApp() { return false; }
    @Override public boolean sendReq(BaseReq req, SendReqCallback callback) { return false; }
    @Override public boolean sendResp(BaseResp resp) { return false; }
    @Override public void detach() { appId = null; }
    @Override public void setLogImpl(ILog log) { }
}
