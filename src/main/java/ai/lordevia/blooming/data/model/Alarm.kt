/*
 * Holds an alarm parsed by Gson from JSON and exposes it through AlarmModel, with Parcelable
 * support so it can be passed between Android components. The raw JSON fields are kept as
 * underscore-prefixed properties, and the interface getters read from them. The due string is
 * parsed into a ZonedDateTime on every access. The parcel constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.AlarmModel
import ai.lordevia.blooming.domain.model.SenderModel
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

data class Alarm(
    @SerializedName("id")
    val _id: Long,
    @SerializedName("due")
    val _due: String,
    @SerializedName("message")
    val _message: String,
    @SerializedName("timezone")
    val _timezone: String,
    @SerializedName("repeat_days")
    val _repeatDays: List<Int>?,
    @SerializedName("artist")
    val _artist: Sender?,
    @SerializedName("voice_url")
    val _voiceUrl: String,
    @SerializedName("channel")
    override var channel: String? = null
): AlarmModel, Parcelable {
    // Reads fields in the same order writeToParcel writes them; missing strings become ""
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createIntArray()?.toCollection(ArrayList()),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the type-checked readParcelable overload is used, since the
            // older one is deprecated there.
            parcel.readParcelable(Sender::class.java.classLoader, Sender::class.java)
        } else {
            parcel.readParcelable<Sender>(Sender::class.java.classLoader)
        },
        parcel.readString() ?: "",
        parcel.readString()
    )

    override val id: Long get() = _id

    /**
     * Parsed on each read with ISO_DATE_TIME, so a malformed or zone-less due string throws
     * DateTimeParseException here, not during JSON deserialization.
     */
    override val due: ZonedDateTime
        get() {
            return ZonedDateTime.parse(_due, DateTimeFormatter.ISO_DATE_TIME)
        }

    override val message: String get() = _message

    override val timezone: String get() = _timezone

    override val repeatDays: List<Int>? get() = _repeatDays

    override val artist: SenderModel? get() = _artist

    override val voiceUrl: String get() = _voiceUrl

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(_due)
        parcel.writeString(message)
        parcel.writeString(timezone)
        // A null repeatDays list is written as a null array, which createIntArray reads back as
        // null.
        parcel.writeIntArray(repeatDays?.toIntArray())
        parcel.writeParcelable(_artist, flags)
        parcel.writeString(voiceUrl)
        parcel.writeString(channel)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Alarm> {
        override fun createFromParcel(parcel: Parcel): Alarm = Alarm(parcel)

        override fun newArray(size: Int): Array<Alarm?> = arrayOfNulls(size)
    }
}
