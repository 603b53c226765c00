// Stands in for Tencent TIMPush's TIMPushManager (com.tencent.timpush), which is served by no registry here.
// There is no Tencent push server to talk to: registerPush keeps the registration and answers with a
// registration id (the one set through setRegistrationID, else one made here once per process);
// listeners and the foreground-notification flag are kept for the app's process.
package com.tencent.qcloud.tim.push;

import android.content.Context;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMPushManager {

    private static final TIMPushManager INSTANCE = new TIMPushManager();

    private final List<TIMPushListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Context context;
    private volatile int sdkAppId;
    private volatile String appKey;
    private volatile String registrationId;
    private volatile boolean postNotificationInForegroundDisabled;

    public static TIMPushManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void registerPush(Context context, int sdkAppId, String appKey, TIMPushCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sdkAppId = sdkAppId;
        this.appKey = appKey;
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
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void disablePostNotificationInForeground(boolean disable) {
        postNotificationInForegroundDisabled = disable;
    }
}
