/*
 * Converts alarms between the Alarm2 model and the parcelable Alarm carried in an Intent extra
 * under a single key. Writing maps Alarm2 and its Sender2 artist to Alarm and Sender, with the due
 * time formatted as an ISO offset date-time. Reading restores the class loader, uses the getter
 * that suits the API level, and converts the parcel back.
 */
package app.mapper

import ai.lordevia.blooming.data.model.Alarm
import ai.lordevia.blooming.data.model.Sender
import android.content.Intent
import android.os.Build
import app.model.Alarm2
import app.model.Sender2
import java.time.format.DateTimeFormatter

private const val EXTRA_ALARM = "alarm"


fun Intent.getAlarmExtra(): Alarm2? {
    // The class loader is set before any extras are touched so that Alarm can be found when the
    // extra is unparcelled.
    setExtrasClassLoader(Alarm::class.java.classLoader)
    if (!hasExtra(EXTRA_ALARM)) return null
    val parcel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(EXTRA_ALARM, Alarm::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableExtra<Alarm>(EXTRA_ALARM)
    }
    // An absent extra returns null, but an extra that is present and unreadable throws, and the
    // message names its actual class.
    check(parcel != null) {
        "alarm extra unreadable as ${Alarm::class.java.name} (actual=${extras?.get(EXTRA_ALARM)?.javaClass?.name})"
    }
    // A parcel whose conversion yields null throws, and the message reports its id and due.
    return parcel.toAlarm() ?: error("alarm extra without id/due: id=${parcel.id} due=${parcel.due}")
}

fun Intent.putAlarmExtra(alarm: Alarm2): Intent = putExtra(EXTRA_ALARM, alarm.toAlarm() as android.os.Parcelable)

fun Alarm2.toAlarm() = Alarm(
    _id = id,
    _due = due.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
    _message = message,
    _timezone = timezone,
    _repeatDays = repeatDays,
    _artist = artist?.toSender(),
    _voiceUrl = voiceUrl,
    channel = channel,
)

private fun Sender2.toSender() = Sender(
    _id = id,
    _image = image,
    _name = name,
    _senderType = senderType,
    _useVoice = useVoice,
)
