// Stands in for Tencent TIMPush's FCM channel service (com.tencent.timpush.fcm, served by no registry here).
// It is the Firebase messaging service the app's PushService extends; the app overrides onNewToken,
// onMessageReceived and onDestroy itself, so nothing is added here.
package com.tencent.timpush.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

public class TIMPushFCMMsgService extends FirebaseMessagingService {
}
