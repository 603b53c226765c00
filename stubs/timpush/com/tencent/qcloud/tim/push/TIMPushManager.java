// Stands in for Tencent TIMPush's TIMPushManager (com.tencent.timpush), which is served by no registry here.
// There is no Tencent push server to talk to: registerPush answers with a registration id (the one set through
// setRegistrationID, else one made here once per process); with no push server, nothing reads the app's
// id and key, the listeners or the foreground-notification flag, so they are not kept.
package com.tencent.qcloud.tim.push;

import android.content.Context;
import java.util.UUID;

public class TIMPushManager {

    private static final TIMPushManager INSTANCE = new TIMPushManager();

    private volatile String registrationId;

    public static TIMPushManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void registerPush(Context context, int sdkAppId, String appKey, TIMPushCallback callback) {
        String id;
        synchronized (this) {
            if (registrationId == null) registrationId = UUID.randomUUID().toString().replace("-", "");
            id = registrationId;
        }
        if (callback != null) callback.onSuccess(id);
    }

    @SuppressWarnings("rawtypes")
    public void setRegistrationID(String registrationID, TIMPushCallback callback) {
        synchronized (this) {
            registrationId = registrationID;
        }
        if (callback != null) callback.onSuccess(null);
    }

    public void addPushListener(TIMPushListener listener) {
    }

    public void disablePostNotificationInForeground(boolean disable) {
    }
}
