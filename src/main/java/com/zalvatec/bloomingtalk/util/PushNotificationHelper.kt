/*
 * Shows two kinds of alerts: system notifications and banners drawn inside the current activity.
 * The show*Notification extensions each build a SplashActivity intent with their own extras and
 * tag. They then hand it to postNotification, which resolves an optional raw sound, recreates the
 * channel, posts the notification and records its id under the tag. showInAppChatPush and
 * showFloatingExpiryView inflate a view onto the top activity's decor view, slide it in from
 * above, and post a hide runnable that fades it out and removes it 3000 ms later. A click on the
 * chat banner cancels that runnable, removes the banner at once and opens HomeActivity.
 */
package com.zalvatec.bloomingtalk.util

import com.bumptech.glide.request.RequestOptions
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.media.AudioAttributes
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
import androidx.core.content.ContextCompat
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.LayoutIds
import com.zalvatec.bloomingtalk.ViewIds
import com.zalvatec.bloomingtalk.chat.ExpiryItem
import com.zalvatec.bloomingtalk.home.view.HomeActivity
import com.zalvatec.bloomingtalk.splash.SplashActivity
import com.bumptech.glide.Glide
import io.sentry.android.core.SentryLogcatAdapter
import java.util.WeakHashMap
import com.bumptech.glide.load.resource.bitmap.CircleCrop

private val permissionBanners = WeakHashMap<Activity, View>()

/**
 * A type of exactly "charge" selects the _1_ title and text keys; any other value selects the _2_
 * keys. The artist name fills the "artistname" argument of the text.
 */
fun Context.showExpiryReminder(expireItem: ExpiryItem) {
    val title = LocalizedStrings.getLocalizedText(
        this, "expiry",
        if (expireItem.type == "charge") "expiry_inapppush_1_title" else "expiry_inapppush_2_title"
    )
    val content = LocalizedStrings.getLocalizedTextWithArgs(
        this, "expiry",
        if (expireItem.type == "charge") "expiry_inapppush_1_text" else "expiry_inapppush_2_text",
        mapOf("artistname" to expireItem.artistName)
    )
    showFloatingExpiryView(title, content)
}

/**
 * Returns null when no activity is tracked, which turns both in-app banner functions into no-ops.
 */
private fun getCurrentActivity(): Activity? {
    return ActivityTracker.getCurrentActivity()
}

fun Context.showChannelNotification(
    title: String,
    body: String?,
    chatRoleType: Int,
    channelName: String,
    sound: String?,
    notificationId: Int?,
) {
    // The tag is the channel name itself, and the intent carries that name with the caller's role
    // type.
    val intent = Intent(this, SplashActivity::class.java)
    intent.putExtra("channel_name", channelName)
    intent.putExtra("type", chatRoleType)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    postNotification(this, title, body, intent, sound, notificationId, channelName)
}

fun Context.showCollectbookNotification(
    title: String,
    body: String?,
    collectbookId: Int?,
    artistId: Int?,
    sound: String?,
    notificationId: Int?,
) {
    val intent = Intent(this, SplashActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    intent.putExtra("type", 2)
    // A null id is sent as -1, but the tag uses the raw value, so a null collectbookId gives the
    // tag "collectbook_null".
    intent.putExtra("collectbook_id", collectbookId ?: -1)
    intent.putExtra("artist_id", artistId ?: -1)
    postNotification(this, title, body, intent, sound, notificationId, "collectbook_${collectbookId}")
}

fun Context.showMomentNotification(
    title: String,
    body: String?,
    momentId: Int?,
    momentCommentId: Int?,
    sound: String?,
    notificationId: Int?,
) {
    val intent = Intent(this, SplashActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    // The type extra is fixed at 3 for moments, as it is at 2 for collectbooks. The comment id
    // falls back to -1 like the moment id.
    intent.putExtra("type", 3)
    intent.putExtra("moment_id", momentId ?: -1)
    intent.putExtra("moment_comment_id", momentCommentId ?: -1)
    postNotification(this, title, body, intent, sound, notificationId, "moment_${momentId}")
}

fun Context.showNoticeNotification(
    title: String,
    body: String?,
    type: Int,
    noticeId: Int?,
    sound: String?,
    notificationId: Int?,
) {
    val intent = Intent(this, SplashActivity::class.java)
    // Unlike the other builders, this one sends noticeId without a -1 fallback, and the type comes
    // from the caller.
    intent.putExtra("notice_id", noticeId)
    intent.putExtra("type", type)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    postNotification(this, title, body, intent, sound, notificationId, "notice_${noticeId}")
}

fun Context.showInAppChatPush(
    title: String?,
    body: String?,
    imageUrl: String?,
    channelName: String? = null,
    momentId: Int? = null,
    momentCommentId: Int? = null,
    roleType: Int? = null,
) {
    // The guards run in this order: suppression, then a destination (a channel or a moment), then
    // at least one of title, body or image. Only then is an activity looked up.
    if (LocalizedStrings.isPushSuppressed()) return
    if (channelName.isNullOrEmpty() && momentId == null) return
    if (title.isNullOrEmpty() && body.isNullOrEmpty() && imageUrl.isNullOrEmpty()) return

    val activity = getCurrentActivity() ?: return
    val rootView = activity.window.decorView as ViewGroup

    val inflater = LayoutInflater.from(activity)
    // The view is inflated with attachToRoot false so the FrameLayout params built below apply
    // when addView is called.
    val inAppView = inflater.inflate(LayoutIds.in_app_chat_push, rootView, false)

    val userImage = inAppView.findViewById<ImageView>(ViewIds.userImage)!!
    val titleTxt = inAppView.findViewById<TextView>(ViewIds.title)!!
    val bodyTxt = inAppView.findViewById<TextView>(ViewIds.content)!!

    titleTxt.text = title
    bodyTxt.text = body

    // A null imageUrl loads the default drawable; both cases are circle-cropped.
    Glide.with(userImage)
        .load(imageUrl ?: DrawableResources.default_image)
        .apply(RequestOptions().transform(CircleCrop()))
        .into(userImage)

    val layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.gravity = Gravity.TOP
    layoutParams.topMargin = LocalizedStrings.dpToPx(activity, 60F)
    val horizontalMargin = LocalizedStrings.dpToPx(activity, 24F)
    layoutParams.rightMargin = horizontalMargin
    layoutParams.leftMargin = horizontalMargin

    inAppView.elevation = 12F

    // Only ARTIST_DM (4) and ARTIST_FAN_CARE (5) get the primary600 stroke. ARTIST_OLD_FAN_CARE
    // (6), any other value and null get primary100; for example, roleType 6 gives primary100.
    val artistRoleTypes = setOf(ChatRoleType.ARTIST_DM.value, ChatRoleType.ARTIST_FAN_CARE.value)
    val strokeColor = if (artistRoleTypes.contains(roleType)) ColorResources.primary600 else ColorResources.primary100

    // mutate() gives this view its own drawable state, so the stroke does not change other views
    // that share the layout background. A background that is not a GradientDrawable is left as it
    // is.
    inAppView.background?.mutate()?.let { drawable ->
        val bg = drawable as? GradientDrawable
        if (bg != null) {
            bg.setStroke(LocalizedStrings.dpToPx(activity, 1F), ContextCompat.getColor(activity, strokeColor))
            inAppView.background = bg
        }
    }

    // The same Runnable instance is posted for auto-hide and later passed to removeCallbacks, so a
    // click can cancel it.
    val hideRunnable = Runnable { hideChatPushView(inAppView, rootView) }
    val mainHandler = Handler(Looper.getMainLooper())

    inAppView.setOnClickListener {
        onChatPushClicked(mainHandler, hideRunnable, inAppView, rootView, channelName, activity, momentId, momentCommentId, it)
    }

    // Starting at alpha 0 stops the banner showing at its final position before the slide-in
    // starts.
    inAppView.alpha = 0f
    rootView.addView(inAppView, layoutParams)

    // The banner's height is only known after layout. If layout is still pending, a one-shot
    // listener waits for it and removes itself, so the entry animation runs once.
    if (inAppView.isLaidOut && !inAppView.isLayoutRequested) {
        inAppView.translationY = -inAppView.height.toFloat()
        inAppView.animate().translationY(0f).alpha(1f).setDuration(250).start()
    } else {
        inAppView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                v.translationY = -v.height.toFloat()
                v.animate().translationY(0f).alpha(1f).setDuration(250).start()
            }
        })
    }

    // The 3000 ms is counted from posting, so it includes the 250 ms entry animation.
    mainHandler.postDelayed(hideRunnable, 3000)
}

/**
 * Slides the view up by its own height while fading it, and detaches it only when the animation
 * ends.
 */
private fun hideChatPushView(inAppView: View, rootView: ViewGroup) {
    try {
        inAppView.animate().translationY(-inAppView.height.toFloat()).alpha(0f).setDuration(250)
            .withEndAction {
                removeViewFromGroup(inAppView, rootView)
            }.start()
    } catch (e: Exception) {
        SentryLogcatAdapter.e("PushManager", "Error animating in-app chat notification", e)
    }
}

private fun removeViewFromGroup(inAppView: View, rootView: ViewGroup) {
    try {
        // The parent check makes this a no-op when a click has already removed the view.
        if (inAppView.parent != null) {
            rootView.removeView(inAppView)
        }
    } catch (e: Exception) {
        SentryLogcatAdapter.e("PushManager", "Error removing in-app chat notification", e)
    }
}

/**
 * In-app push click: 채널 이름이 있으면 채널로, 없으면 모멘트로 이동
 */
private fun onChatPushClicked(
    mainHandler: Handler,
    hideRunnable: Runnable,
    inAppView: View,
    rootView: ViewGroup,
    channelName: String?,
    activity: Activity,
    momentId: Int?,
    momentCommentId: Int?,
    v: View,
) {
    // While pushes are suppressed, a click does nothing and the banner still hides on its timer.
    if (LocalizedStrings.isPushSuppressed()) return
    mainHandler.removeCallbacks(hideRunnable)
    try {
        if (inAppView.parent != null) {
            rootView.removeView(inAppView)
        }
    } catch (e: Exception) {
        SentryLogcatAdapter.e("PushManager", "Error removing in-app chat notification on click", e)
    }

    when {
        !channelName.isNullOrEmpty() -> {
            // The role type sent comes from the channel name, not from the roleType the banner was
            // shown with. For example, "secret_abc" gives 99 and "general" gives 1.
            val roleType = if (channelName.startsWith("secret_")) {
                99
            } else {
                1
            }

            // In-app clicks open HomeActivity directly, while system notifications go through
            // SplashActivity.
            val intent = HomeActivity.intentFor(activity)
            intent.putExtra("channel_name", channelName)
            intent.putExtra("type", roleType)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
        }
        // A channel name takes precedence, so the moment path runs only when the name is null or
        // empty. The comment id is left out rather than sent as -1.
        momentId != null -> {
            val intent = HomeActivity.intentFor(activity)
            intent.putExtra("type", 3)
            intent.putExtra("moment_id", momentId)
            if (momentCommentId != null) {
                intent.putExtra("moment_comment_id", momentCommentId)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
        }
    }
}

/**
 * Uses the same placement and animation as the chat banner, but without an image, stroke or click
 * handling. Its hide cannot be cancelled.
 */
fun Context.showFloatingExpiryView(title: String?, content: String?) {
    if (LocalizedStrings.isPushSuppressed()) return
    val activity = getCurrentActivity() ?: return
    val rootView = activity.window.decorView as ViewGroup

    val inflater = LayoutInflater.from(activity)
    val floatingView = inflater.inflate(LayoutIds.expiry_content_push, rootView, false)
    floatingView.findViewById<TextView>(ViewIds.title)!!.text = title
    floatingView.findViewById<TextView>(ViewIds.content)!!.text = content

    val layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.gravity = Gravity.TOP
    layoutParams.topMargin = LocalizedStrings.dpToPx(activity, 60F)
    val horizontalMargin = LocalizedStrings.dpToPx(activity, 24F)
    layoutParams.rightMargin = horizontalMargin
    layoutParams.leftMargin = horizontalMargin

    floatingView.elevation = 12F
    floatingView.alpha = 0f
    rootView.addView(floatingView, layoutParams)

    if (floatingView.isLaidOut && !floatingView.isLayoutRequested) {
        floatingView.translationY = -floatingView.height.toFloat()
        floatingView.animate().translationY(0f).alpha(1f).setDuration(250).start()
    } else {
        floatingView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                v.translationY = -v.height.toFloat()
                v.animate().translationY(0f).alpha(1f).setDuration(250).start()
            }
        })
    }

    // A fresh Handler posts the hide unconditionally. If the activity's window goes away first,
    // hideFloatingView and removeFloatingView log any exception instead of throwing.
    Handler(Looper.getMainLooper()).postDelayed({ hideFloatingView(floatingView, rootView) }, 3000)
}

private fun hideFloatingView(floatingView: View, rootView: ViewGroup) {
    try {
        floatingView.animate().translationY(-floatingView.height.toFloat()).alpha(0f).setDuration(250)
            .withEndAction {
                removeFloatingView(floatingView, rootView)
            }.start()
    } catch (e: Exception) {
        SentryLogcatAdapter.e("PushManager", "Error animating in-app floating view", e)
    }
}

private fun removeFloatingView(floatingView: View, rootView: ViewGroup) {
    try {
        if (floatingView.parent != null) {
            rootView.removeView(floatingView)
        }
    } catch (e: Exception) {
        SentryLogcatAdapter.e("PushManager", "Error removing in-app floating view", e)
    }
}

private fun postNotification(
    context: Context,
    title: String,
    body: String?,
    intent: Intent,
    sound: String?,
    notificationId: Int?,
    tag: String,
) {
    // The current time, truncated to Int, serves as the request code. Each notification then gets
    // its own PendingIntent, so FLAG_UPDATE_CURRENT does not replace another notification's
    // extras. Two posts in the same millisecond would share one.
    val pendingIntent = PendingIntent.getActivity(
        context,
        System.currentTimeMillis().toInt(),
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    // Custom sound is looked up among the raw resources by name
    var soundUri: Uri? = null
    // A muted setting skips the sound entirely. getIdentifier returns 0 for an unknown raw name,
    // and that case only logs a warning and falls back to the default sound.
    if (!sound.isNullOrEmpty() && !LocalizedStrings.isSoundMuted(context)) {
        try {
            val identifier = context.resources.getIdentifier(sound, "raw", context.packageName)
            if (identifier != 0) {
                soundUri = Uri.parse("android.resource://" + context.packageName + "/" + identifier)
            } else {
                SentryLogcatAdapter.w("PushManager", "Sound file not found: $sound")
            }
        } catch (e: Exception) {
            SentryLogcatAdapter.e("PushManager", "Error loading sound file: $sound", e)
        }
    }

    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Every post recreates the same channel id. Android keeps the sound and vibration from the
    // channel's first creation, so later calls do not change them.
    val channel = NotificationChannel(
        "blooming_notification_channel",
        "Blooming Notifications",
        NotificationManager.IMPORTANCE_HIGH
    )
    channel.enableVibration(true)
    channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
    if (soundUri != null) {
        channel.setSound(
            soundUri,
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
    }
    manager.createNotificationChannel(channel)

    // The builder's priority, vibration and sound matter only where channels are not used. On
    // channel-based Android versions, the channel settings above take over.
    val builder = NotificationCompat.Builder(context, "blooming_notification_channel")
        .setSmallIcon(DrawableResources.app_icon)
        .setContentTitle(title)
        .setContentText(body)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))
    if (soundUri != null) {
        builder.setSound(soundUri)
    }
    val notification: Notification = builder.build()

    // Without a caller id, the id comes from the current time. The map keeps only the latest id
    // per tag, so a repeated tag overwrites the earlier entry. notify() is called without a tag,
    // so reusing an id replaces the shown notification.
    val id = notificationId ?: System.currentTimeMillis().toInt()
    LocalizedStrings.notificationIds()[tag] = id
    manager.notify(id, notification)
}
