/*
 * Gson fills the fields from JSON, the overrides expose them as SenderModel, and Parcelable lets a
 * Sender be written to and rebuilt from an Android Parcel. writeToParcel and the Parcel
 * constructor must use the same order: long, string, string, int, byte.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.SenderModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Sender(
    @SerializedName("id")
    val _id: Long,

    @SerializedName("image")
    val _image: String,

    @SerializedName("name")
    val _name: String,

    @SerializedName("sender_type")
    val _senderType: Int,

    @SerializedName("use_voice")
    val _useVoice: Boolean
): SenderModel, Parcelable {
    /**
     * Reads in write order; a null string becomes empty, and any nonzero byte makes useVoice true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    override val id: Long get() = _id
    override val image: String get() = _image
    override val name: String get() = _name
    override val senderType: Int get() = _senderType
    override val useVoice: Boolean get() = _useVoice

    companion object CREATOR : Parcelable.Creator<Sender> {
        override fun createFromParcel(parcel: Parcel): Sender {
            return Sender(parcel)
        }

        override fun newArray(size: Int): Array<Sender?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(image)
        parcel.writeString(name)
        parcel.writeInt(senderType)
        // The Boolean goes out as one byte, 1 for true and 0 for false.
        parcel.writeByte(if (useVoice) 1 else 0)
    }
}
