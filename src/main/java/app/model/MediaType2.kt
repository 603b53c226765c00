/*
 * Lists two media kinds, each tied to a string key for its label.
 */
package app.model

enum class MediaType2(
    val stringCode: String
) {
    IMAGE(stringCode = "qrcode_selection_1_label_1"),
    AUDIO(stringCode = "qrcode_selection_1_label_2");

    /**
     * Derived from the constant name, so AUDIO gives "audio".
     */
    val value: String get() = name.lowercase()
}
