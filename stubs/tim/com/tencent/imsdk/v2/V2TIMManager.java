// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served): V2TIMManager.
// An in-process message bus: login stores the user, and a custom message posted for that user
// reaches every added simple-message listener.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    /** Codes the SDK uses for a call before initSDK and for an empty user id or sig. */
    public static final int ERR_SDK_NOT_INITIALIZED = 6013;
    public static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();

    private final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();
    private volatile V2TIMSDKConfig config;
    private volatile String loginUser;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        this.config = config != null ? config : new V2TIMSDKConfig();
        log("initSDK " + sdkAppID);
        return true;
    }

    public void unInitSDK() {
        loginUser = null;
        config = null;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (config == null) {
            callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
        } else if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig is empty");
        } else {
            loginUser = userID;
            log("login " + userID);
            callback.onSuccess();
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        callback.onSuccess();
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) simpleMsgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    /**
     * Stand-in only (where the backend stand-in hands over a message): posts a custom one-to-one
     * message to receiverID. It reaches the listeners only while receiverID is logged in.
     *
     * @return the message id, or null when receiverID is not the logged-in user
     */
    public String postC2CCustomMessage(String receiverID, byte[] customData) {
        if (receiverID == null || !receiverID.equals(loginUser)) return null;
        String msgID = UUID.randomUUID().toString();
        V2TIMUserInfo sender = new V2TIMUserInfo();
        for (V2TIMSimpleMsgListener listener : simpleMsgListeners) {
            listener.onRecvC2CCustomMessage(msgID, sender, customData);
        }
        return msgID;
    }

    private void log(String line) {
        V2TIMSDKConfig current = config;
        if (current != null && current.getLogListener() != null) current.getLogListener().onLog(0, line);
    }
}
