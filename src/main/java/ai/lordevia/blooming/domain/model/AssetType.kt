/*
 * Asset kinds, each tied to a string key; getValue lowercases the name, e.g. IMAGE gives "image".
 */
package ai.lordevia.blooming.domain.model

enum class AssetType(val stringCode: String) {
    IMAGE("qrcode_selection_1_label_1"),
    AUDIO("qrcode_selection_1_label_2");

    fun getValue() = this.name.lowercase()
}
