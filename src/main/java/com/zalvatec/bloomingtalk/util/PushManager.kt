/*
 * Builds the app's alerts. These are system notifications whose tap opens MainActivity with
 * routing extras, and overlay views added on top of an Activity's decor view. push,
 * pushCollectbook and pushMoment each build an Intent and hand it to showNotification, which
 * resolves an optional raw sound, creates the shared channel, posts the notification and records
 * its id in Common.pushMap under a key. The in-app overlays start invisible and slide in from the
 * top once their height is known, then slide out and detach after 3000 ms. Permission banners are
 * tracked per Activity in permissionBanners, so showing one first hides the banner already tracked
 * for that Activity.
 */
package com.zalvatec.bloomingtalk.util

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationCompat
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.chat.ExpiryItem
import com.zalvatec.bloomingtalk.react.view.MainActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import io.sentry.android.core.SentryLogcatAdapter
import java.util.WeakHashMap

/**
 * These values are written as the "type" extra of the Intent that a tap opens; the message value
 * is used only by the in-app chat overlay below.
 */
const val NOTI_TYPE_MOMENT = 3
const val NOTI_TYPE_COLLECTBOOK = 2
private const val NOTI_TYPE_MESSAGE = 1

/**
 * The caller chooses the type, and channelName is used both as an extra and, unchanged, as the
 * Common.pushMap key. FLAG_ACTIVITY_SINGLE_TOP delivers the Intent to an existing MainActivity
 * instance at the top of the stack instead of stacking a new one.
 */
fun Context.push(title: String, contentText: String?, type: Int, channelName: String, soundFileName: String? = null, notificationId: Int? = null) {
    val intent = Intent(this, MainActivity::class.java).apply {
        putExtra("channel_name", channelName)
        putExtra("type", type)
        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
    }
    showNotification(title, contentText, intent, soundFileName, notificationId, channelName)
}

fun Context.pushCollectbook(title: String, contentText: String?, collectbookId: Int?, artistId: Int?, soundFileName: String? = null, notificationId: Int? = null) {
    val intent = Intent(this, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        putExtra("type", NOTI_TYPE_COLLECTBOOK)
        // A null id becomes -1, so the Int extra is always present for the reader of the Intent.
        putExtra("collectbook_id", collectbookId ?: -1)
        putExtra("artist_id", artistId ?: -1)
    }
    // The pushMap key embeds the raw id: collectbookId 7 gives "collectbook_7", and null gives
    // "collectbook_null".
    showNotification(title, contentText, intent, soundFileName, notificationId, "collectbook_$collectbookId")
}

fun Context.pushMoment(title: String, contentText: String?, momentId: Int?, momentCommentId: Int?, soundFileName: String? = null, notificationId: Int? = null) {
    val intent = Intent(this, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        putExtra("type", NOTI_TYPE_MOMENT)
        putExtra("moment_id", momentId ?: -1)
        putExtra("moment_comment_id", momentCommentId ?: -1)
    }
    // The key follows the same pattern as the collectbook one: momentId 42 gives "moment_42".
    showNotification(title, contentText, intent, soundFileName, notificationId, "moment_$momentId")
}

private fun Context.showNotification(title: String, contentText: String?, intent: Intent, soundFileName: String?, notificationId: Int?, channelName: String) {
    // Intents that differ only in extras match the same PendingIntent for a given request code,
    // and FLAG_UPDATE_CURRENT would then overwrite the earlier one's extras. A time-based request
    // code keeps each notification's extras separate; the Long is truncated to its low 32 bits, so
    // the code may be negative.
    val pendingIntent = PendingIntent.getActivity(
        this,
        System.currentTimeMillis().toInt(),
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    // A custom sound is used only when a name is given and Common.isChinesePhone is false.
    // getIdentifier returns 0 when no raw resource has that name, so a missing file or any
    // exception is logged and yields null, leaving the channel without a custom sound.
    val soundUri = if (!soundFileName.isNullOrEmpty() && !Common.isChinesePhone(this)) {
        try {
            val soundResourceId = resources.getIdentifier(soundFileName, "raw", packageName)
            if (soundResourceId != 0) {
                Uri.parse("android.resource://${packageName}/$soundResourceId")
            } else {
                SentryLogcatAdapter.w("PushManager", "Sound file not found: $soundFileName")
                null
            }
        } catch (e: Exception) {
            SentryLogcatAdapter.e("PushManager", "Error loading sound file: $soundFileName", e)
            null
        }
    } else null

    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Every notification from this file shares this single channel id, whatever key is passed in.
    val channelId = "blooming_notification_channel"
    val channel = NotificationChannel(
        channelId,
        "Blooming Notifications",
        NotificationManager.IMPORTANCE_HIGH
    ).apply {
        enableVibration(true)
        vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        // The sound goes on the channel here and again on the builder below; on releases with
        // channels the channel's setting is the one that applies.
        if (soundUri != null) {
            setSound(soundUri, android.media.AudioAttributes.Builder()
                .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build())
        }
    }

    notificationManager.createNotificationChannel(channel)

    val builder = NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.drawable.app_icon)
        .setContentTitle(title)
        .setContentText(contentText)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))

    if (soundUri != null) {
        builder.setSound(soundUri)
    }

    val notification = builder.build()
    // When no id is given, the current time truncated to Int serves as the id, so each such call
    // posts a separate notification instead of replacing one.
    val notiId = notificationId ?: System.currentTimeMillis().toInt()
    // Only the latest id per key is kept; a second notification for "moment_42" overwrites the
    // first id in the map.
    Common.pushMap[channelName] = notiId
    notificationManager.notify(notiId, notification)
}

fun Context.showInAppChatNotification(title: String?, contentText: String?, userImageUrl: String?, channelName: String? = null, momentId: Int? = null, momentCommentId: Int? = null) {
    // A non-Activity Context has no window to overlay, so the call does nothing.
    val activity = this as? Activity ?: return
    val rootView = activity.window.decorView as ViewGroup
    // The view is inflated with attachToRoot false, so it is attached only at the later addView,
    // using the layout params built below.
    val inAppPushView = LayoutInflater.from(activity).inflate(R.layout.in_app_chat_push, rootView, false)
    val userImage = inAppPushView.findViewById<ImageView>(R.id.userImage)!!
    val pushTitle = inAppPushView.findViewById<TextView>(R.id.title)!!
    val pushContent = inAppPushView.findViewById<TextView>(R.id.content)!!

    pushTitle.text = title
    pushContent.text = contentText
    Glide.with(userImage)
        .load(userImageUrl ?: R.drawable.default_image)
        .apply(RequestOptions().transform(CircleCrop()))
        .into(userImage)

    // The overlay is full width minus 24 dp on each side and sits 60 dp below the top of the decor
    // view.
    val layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        gravity = Gravity.TOP
        topMargin = Common.dpToPx(this@showInAppChatNotification, 60f)
        leftMargin = Common.dpToPx(this@showInAppChatNotification, 24f)
        rightMargin = Common.dpToPx(this@showInAppChatNotification, 24f)
    }

    inAppPushView.elevation = 12f

    // On auto-dismiss the view slides up by its own height while fading over 250 ms and is
    // detached at the end. The parent check covers a tap that already removed it.
    val dismissRunnable = Runnable {
        try {
            inAppPushView.animate()
                .translationY(-inAppPushView.height.toFloat())
                .alpha(0f)
                .setDuration(250)
                .withEndAction {
                    try {
                        if (inAppPushView.parent != null) {
                            rootView.removeView(inAppPushView)
                        }
                    } catch (e: Exception) {
                        SentryLogcatAdapter.e("PushManager", "Error removing in-app chat notification", e)
                    }
                }
                .start()
        } catch (e: Exception) {
            SentryLogcatAdapter.e("PushManager", "Error animating in-app chat notification", e)
        }
    }
    // The handler runs on the main looper, so the dismiss animation and view removal happen on the
    // UI thread.
    val dismissHandler = Handler(Looper.getMainLooper())
    // A tap cancels the pending auto-dismiss and removes the view at once, without the exit
    // animation.
    inAppPushView.setOnClickListener {
        dismissHandler.removeCallbacks(dismissRunnable)
        try {
            if (inAppPushView.parent != null) {
                rootView.removeView(inAppPushView)
            }
        } catch (e: Exception) {
            SentryLogcatAdapter.e("PushManager", "Error removing in-app chat notification on click", e)
        }
        // A non-empty channelName takes precedence, opening the message type. momentId is
        // consulted only when there is no channel, and a tap with neither only closes the overlay.
        if (!channelName.isNullOrEmpty()) {
            val intent = Intent(this@showInAppChatNotification, MainActivity::class.java).apply {
                putExtra("channel_name", channelName)
                putExtra("type", NOTI_TYPE_MESSAGE)
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            this@showInAppChatNotification.startActivity(intent)
        } else if (momentId != null) {
            val intent = Intent(this@showInAppChatNotification, MainActivity::class.java).apply {
                putExtra("type", NOTI_TYPE_MOMENT)
                putExtra("moment_id", momentId)
                // Unlike pushMoment, which writes -1, a null comment id leaves the extra absent.
                if (momentCommentId != null) {
                    putExtra("moment_comment_id", momentCommentId)
                }
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            this@showInAppChatNotification.startActivity(intent)
        }
    }
    // The view stays transparent until its entry animation starts, so it never flashes at its
    // final position.
    inAppPushView.alpha = 0f
    rootView.addView(inAppPushView, layoutParams)

    // The height needed for the off-screen start position exists only after layout. A view that
    // has just been added is normally not laid out yet, so the listener branch usually runs.
    if (inAppPushView.isLaidOut && !inAppPushView.isLayoutRequested) {
        inAppPushView.translationY = -inAppPushView.height.toFloat()
        inAppPushView.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(250)
            .start()
    } else {
        inAppPushView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener removes itself first so that later re-layouts do not replay the
                // entry animation.
                v.removeOnLayoutChangeListener(this)
                inAppPushView.translationY = -v.height.toFloat()
                inAppPushView.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(250)
                    .start()
            }
        })
    }

    // The 3000 ms count starts from this call, so it includes the 250 ms entry animation.
    dismissHandler.postDelayed(dismissRunnable, 3000)
}

/**
 * This overlay uses the same entry and exit as the chat overlay, but it has no tap handler, and
 * its posted dismiss cannot be cancelled.
 */
fun Context.showInAppFloatingView(title: String?, contentText: String?) {
    val activity = this as? Activity ?: return
    val rootView = activity.window.decorView as ViewGroup
    val inAppPushView = LayoutInflater.from(activity).inflate(R.layout.expiry_content_push, rootView, false)
    val pushTitle = inAppPushView.findViewById<TextView>(R.id.title)!!
    val pushContent = inAppPushView.findViewById<TextView>(R.id.content)!!

    pushTitle.text = title
    pushContent.text = contentText

    val layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        gravity = Gravity.TOP
        topMargin = Common.dpToPx(this@showInAppFloatingView, 60f)
        leftMargin = Common.dpToPx(this@showInAppFloatingView, 24f)
        rightMargin = Common.dpToPx(this@showInAppFloatingView, 24f)
    }

    inAppPushView.elevation = 12f
    inAppPushView.alpha = 0f
    rootView.addView(inAppPushView, layoutParams)

    if (inAppPushView.isLaidOut && !inAppPushView.isLayoutRequested) {
        inAppPushView.translationY = -inAppPushView.height.toFloat()
        inAppPushView.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(250)
            .start()
    } else {
        inAppPushView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                inAppPushView.translationY = -v.height.toFloat()
                inAppPushView.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(250)
                    .start()
            }
        })
    }

    val dismissHandler = Handler(Looper.getMainLooper())
    dismissHandler.postDelayed({
        try {
            inAppPushView.animate()
                .translationY(-inAppPushView.height.toFloat())
                .alpha(0f)
                .setDuration(250)
                .withEndAction {
                    try {
                        if (inAppPushView.parent != null) {
                            rootView.removeView(inAppPushView)
                        }
                    } catch (e: Exception) {
                        SentryLogcatAdapter.e("PushManager", "Error removing in-app floating view", e)
                    }
                }
                .start()
        } catch (e: Exception) {
            SentryLogcatAdapter.e("PushManager", "Error animating in-app floating view", e)
        }
    }, 3000)
}

fun Context.expireNotiPush(expireItem: ExpiryItem) {
    // Only type "charge" selects the _1 translation keys; every other value, including null,
    // selects the _2 keys.
    val expiredTitle = Common.getFanTranslation(this, "expiry", if (expireItem.type == "charge") "expiry_inapppush_1_title" else "expiry_inapppush_2_title")
    // The artist's name is passed under "artistname" for substitution into the translated text.
    val expiredContent = Common.getFanTranslation(this, "expiry", if (expireItem.type == "charge") "expiry_inapppush_1_text" else "expiry_inapppush_2_text", mapOf("artistname" to expireItem.artistName))
    showInAppFloatingView(expiredTitle, expiredContent)
}

/**
 * The map is keyed weakly by Activity and holds the banner currently tracked for each one.
 */
private val permissionBanners = WeakHashMap<Activity, View>()

fun Context.showPermissionBanner(permissionType: String, onShown: (() -> Unit)? = null) {
    // Permission explanation banners are only shown in the China build
    if (!Common.isChina) return
    
    val activity = this as? Activity ?: return
    
    // The previous banner is hidden before the type is checked, so an unknown permissionType still
    // removes the old banner.
    hidePermissionBanner()
    
    val rootView = activity.window.decorView as? ViewGroup ?: return
    
    // Each known type maps to a fixed title and description; any other type returns without adding
    // a view.
    val (title, description) = when (permissionType) {
        "location" -> Pair("权限使用说明", "当您使用APP时，会访问您的位置信息，用于支持提供天气等其他基于位置的AI响应。不授权上述权限，也不会影响APP其他功能使用。")
        "storage" -> Pair("权限使用说明", "当您使用APP时，会访问您的存储权限，用于上传头像、保存照片等场景。不授权上述权限，也不会影响APP其他功能使用。")
        "camera" -> Pair("权限使用说明", "当您使用APP时，会访问您的相机权限，用于上传头像等场景。不授权上述权限，也不会影响APP其他功能使用。")
        "audio" -> Pair("权限使用说明", "当您使用APP时，会访问您的音频权限，用于AI 语音通话等场景。不授权上述权限，也不会影响APP其他功能使用。")
        else -> return
    }

    val bannerView = LayoutInflater.from(activity).inflate(R.layout.permission_banner, rootView, false)
    val bannerTitle = bannerView.findViewById<TextView>(R.id.banner_title)!!
    val bannerDescription = bannerView.findViewById<TextView>(R.id.banner_description)!!

    bannerTitle.text = title
    bannerDescription.text = description

    val layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        gravity = Gravity.TOP
        topMargin = Common.dpToPx(this@showPermissionBanner, 60f)
        leftMargin = Common.dpToPx(this@showPermissionBanner, 16f)
        rightMargin = Common.dpToPx(this@showPermissionBanner, 16f)
    }

    bannerView.elevation = 12f
    bannerView.alpha = 0f

    rootView.addView(bannerView, layoutParams)

    if (bannerView.isLaidOut && !bannerView.isLayoutRequested) {
        bannerView.translationY = -bannerView.height.toFloat()
        // onShown fires only when the 200 ms entry animation ends, not when the view is added.
        bannerView.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(200)
            .withEndAction { onShown?.invoke() }
            .start()
    } else {
        bannerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                bannerView.translationY = -bannerView.height.toFloat()
                bannerView.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(200)
                    .withEndAction { onShown?.invoke() }
                    .start()
            }
        })
    }

    // The banner is stored right after it is attached, before its entry animation has run. This
    // lets a hide call made during the animation still find it.
    permissionBanners[activity] = bannerView
}

fun Context.hidePermissionBanner() {
    val activity = this as? Activity ?: return
    // With no banner tracked for this activity, there is nothing to hide.
    val bannerView = permissionBanners[activity] ?: return
    
    try {
        // The exit slides the banner up by its height and fades it over 150 ms.
        bannerView.animate()
            .translationY(-bannerView.height.toFloat())
            .alpha(0f)
            .setDuration(150)
            .withEndAction {
                try {
                    if (bannerView.parent != null) {
                        // The decor view is looked up again because the root view from the show
                        // call is not kept.
                        val rootView = activity.window.decorView as? ViewGroup
                        rootView?.removeView(bannerView)
                    }
                } catch (e: Exception) {
                    SentryLogcatAdapter.e("PushManager", "Error removing permission banner", e)
                }
                // The map entry is cleared only when the exit animation ends, unless a newer banner
                // has replaced it. Until then, the same view is still returned for this activity.
                if (permissionBanners[activity] === bannerView) {
                    permissionBanners.remove(activity)
                }
            }
            .start()
    } catch (e: Exception) {
        SentryLogcatAdapter.e("PushManager", "Error hiding permission banner", e)
        // If the animation cannot start, the entry is dropped at once and the view is left where
        // it is.
        permissionBanners.remove(activity)
    }
}
