/*
 * Maps kinds of shared media to their string values and back.
 */
package app.model

/** Tipo de mídia compartilhada. */
enum class MediaType(val value: String) {
    IMAGE("image"), VIDEO("video"), AUDIO("audio"), TEXT("text");

    companion object {
        /**
         * Lists every kind except TEXT.
         */
        val DRAWER_TYPES = listOf(IMAGE, VIDEO, AUDIO)
        /**
         * Null or unmatched strings, such as "gif", resolve to TEXT.
         */
        fun fromValue(v: String?) = entries.firstOrNull { it.value == v } ?: TEXT
    }
}
