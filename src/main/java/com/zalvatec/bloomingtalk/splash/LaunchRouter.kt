/*
 * Turns the intent that started the splash screen into routing extras, and then into a
 * LaunchTarget. A launch carries either flat extras or a JSON string under "ext".
 * buildRoutingBundle turns both into one Bundle of type, channel and id fields, where -1 means
 * absent. The bundle reaches the next screen in one of two ways: nested under a single extra
 * (copyRoutingWithDefaults, later unpacked by copyRoutingExtras) or as top-level extras
 * (putRoutingBundle). parseTarget then reads the top-level extras back out. Each hop also carries
 * over the intent's data URI.
 */
package com.zalvatec.bloomingtalk.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.MessageType
import org.json.JSONObject

object LaunchRouter {
    private const val KEY_TYPE = "type"
    private const val KEY_CHANNEL_NAME = "channel_name"
    private const val KEY_MOMENT_ID = "moment_id"
    private const val KEY_ARTIST_ID = "artist_id"
    private const val KEY_NOTICE_ID = "notice_id"

    /**
     * Key under which the whole routing Bundle is nested as one extra, so it travels as a unit
     * until copyRoutingExtras moves its fields to the top level.
     */
    private const val EXTRA_ROUTING = "extra_launch_routing"

    /**
     * True only for an explicit ACTION_MAIN intent with the launcher category whose component is
     * SplashActivity; a null intent, a missing component or any other class gives false.
     */
    fun isLauncherIntent(intent: Intent?): Boolean {
        if (intent == null) return false
        if (intent.action != Intent.ACTION_MAIN) return false
        if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)) return false
        val className = intent.component?.className ?: return false
        return className == SplashActivity::class.java.name
    }

    fun hasExtPayload(launchIntent: Intent): Boolean {
        val extRaw = launchIntent.getStringExtra("ext")
        return !extRaw.isNullOrEmpty()
    }

    fun buildRoutingBundle(launchIntent: Intent): Bundle {
        val bundle = Bundle()
        val extRaw = launchIntent.getStringExtra("ext")
        // Flat-extras path: all five keys are written, with -1 or null when the extra is missing.
        if (extRaw.isNullOrEmpty()) {
            bundle.putInt(KEY_TYPE, launchIntent.getIntExtra(KEY_TYPE, -1))
            bundle.putString(KEY_CHANNEL_NAME, launchIntent.getStringExtra(KEY_CHANNEL_NAME))
            bundle.putInt(KEY_MOMENT_ID, launchIntent.getIntExtra(KEY_MOMENT_ID, -1))
            bundle.putInt(KEY_ARTIST_ID, launchIntent.getIntExtra(KEY_ARTIST_ID, -1))
            bundle.putInt(KEY_NOTICE_ID, launchIntent.getIntExtra(KEY_NOTICE_ID, -1))
        } else {
            // Malformed JSON returns an empty bundle, which also skips the notice registration
            // below.
            val json = runCatching { JSONObject(extRaw) }.getOrNull() ?: return bundle
            // Without an explicit type, infer it from the keys present
            val typeCode = if (!json.isNull(KEY_TYPE)) {
                parseTypeCode(json.optString(KEY_TYPE))
            } else {
                // The checks run in this order, so a payload with both collectbook_id and
                // moment_id is typed 2, and one with none of the four keys falls back to 4.
                when {
                    !json.isNull("collectbook_id") -> 2
                    !json.isNull("moment_id") -> 3
                    !json.isNull("notice_id") -> 5
                    !json.isNull("voice_url") -> 1
                    else -> 4
                }
            }
            // Music cards are routed as type 1
            val safeTypeCode = if (typeCode == MessageType.MUSIC_CARD.value) {
                1
            } else {
                typeCode
            }
            bundle.putInt(KEY_TYPE, safeTypeCode)
            // In the JSON path, absent keys stay out of the bundle, so later getIntExtra and
            // getStringExtra reads fall back to -1 or null.
            if (!json.isNull(KEY_CHANNEL_NAME)) {
                bundle.putString(KEY_CHANNEL_NAME, json.getString(KEY_CHANNEL_NAME))
            }
            if (!json.isNull(KEY_ARTIST_ID)) {
                bundle.putInt(KEY_ARTIST_ID, json.getInt(KEY_ARTIST_ID))
            }
            if (!json.isNull(KEY_MOMENT_ID)) {
                bundle.putInt(KEY_MOMENT_ID, json.getInt(KEY_MOMENT_ID))
            }
            if (!json.isNull(KEY_NOTICE_ID)) {
                bundle.putInt(KEY_NOTICE_ID, json.getInt(KEY_NOTICE_ID))
            }
        }
        // Each successful build records a present notice id in the shared
        // LocalizedStrings.pushedNoticeIds, so each call adds it again.
        val message = bundle.getInt(KEY_NOTICE_ID, -1)
        if (message != -1) {
            LocalizedStrings.pushedNoticeIds.add(message.toLong())
        }
        return bundle
    }

    fun parseTarget(mainIntent: Intent): LaunchTarget? {
        val type = mainIntent.getIntExtra(KEY_TYPE, -1)
        return createTarget(
            typeCode = type,
            channelName = mainIntent.getStringExtra(KEY_CHANNEL_NAME),
            momentId = mainIntent.getIntExtra(KEY_MOMENT_ID, -1),
            artistId = mainIntent.getIntExtra(KEY_ARTIST_ID, -1),
            noticeId = mainIntent.getIntExtra(KEY_NOTICE_ID, -1)
        )
    }

    fun createTarget(
        typeCode: Int,
        channelName: String?,
        momentId: Int,
        artistId: Int,
        noticeId: Int
    ): LaunchTarget? {
        // Example: ext {"notice_id": 7} becomes type 5 with no channel or moment, so the branch
        // below returns Notice(7); type 2 with artist 12 returns CollectBook(12).
        if (typeCode == -1) return null
        // Collection-book and notice targets are reachable only here, when neither a channel nor a
        // moment id is present.
        if (channelName == null && momentId == -1) {
            if (typeCode == 2 && artistId != -1) {
                return LaunchTarget.CollectBook(artistId.toLong())
            }
            if (typeCode == 5 && noticeId != -1) {
                return LaunchTarget.Notice(noticeId.toLong())
            }
            return null
        }
        // Types 1 and 99 need a channel name, and 99 marks the chat as secret. Type 3 gives a
        // Moment whose id is null when only a channel was supplied. Any other type, including 2
        // and 5 with a channel present, gives null.
        return when (typeCode) {
            1 -> {
                channelName?.let { LaunchTarget.Chat(it, false) }
            }
            99 -> {
                channelName?.let { LaunchTarget.Chat(it, true) }
            }
            3 -> {
                LaunchTarget.Moment(if (momentId == -1) null else momentId.toLong())
            }
            else -> null
        }
    }

    /**
     * Numeric strings map to their value ("3" gives 3), "secret_chat" maps to 99, and anything
     * else maps to 4.
     */
    fun parseTypeCode(raw: String): Int {
        return raw.toIntOrNull() ?: when(raw) {
            "secret_chat" -> 99
            else -> 4
        }
    }

    fun copyRoutingWithDefaults(launchIntent: Intent, next: Intent): Intent {
        // An already-nested bundle is reused, so the notice id is registered only when the bundle
        // has to be built from the launch intent.
        val routingBundle = launchIntent.getBundleExtra(EXTRA_ROUTING)
            ?: buildRoutingBundle(launchIntent)
        next.putExtra(EXTRA_ROUTING, routingBundle)
        if (launchIntent.data != null) {
            next.data = launchIntent.data
        }
        return next
    }

    fun putRoutingBundle(launchIntent: Intent, next: Intent): Intent {
        // Unlike copyRoutingWithDefaults, the fields land as top-level extras that parseTarget can
        // read without unpacking.
        next.putExtras(buildRoutingBundle(launchIntent))
        if (launchIntent.data != null) {
            next.data = launchIntent.data
        }
        return next
    }

    fun copyRoutingExtras(carrier: Intent, main: Intent): Intent {
        val routingBundle = carrier.getBundleExtra(EXTRA_ROUTING)
        if (routingBundle != null) {
            // Moves the nested fields to the top level; with no nested bundle, main comes back
            // with at most the data URI copied.
            main.putExtras(routingBundle)
        }
        if (carrier.data != null) {
            main.data = carrier.data
        }
        return main
    }

    /**
     * Wraps a raw JSON payload as the "ext" extra so buildRoutingBundle takes its JSON path;
     * NEW_TASK lets it start from a non-activity context.
     */
    fun createSplashIntent(context: Context, ext: String): Intent {
        return Intent(context, SplashActivity::class.java)
            .putExtra("ext", ext)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
