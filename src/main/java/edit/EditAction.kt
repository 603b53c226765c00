/*
 * The closed set of actions a profile editor can receive, covering loading, editing fields,
 * uploading or resetting images, saving and cancelling.
 */
package edit

import app.model.ArtistProfileModel
import app.profile.state.ProfileField

sealed interface EditAction {
    data object Load : EditAction
    data class StartEdit(val target: ProfileField) : EditAction
    /**
     * Pairs the new localized text with the field it is meant for.
     */
    data class ApplyText(val target: ProfileField, val text: ArtistProfileModel.LocalizedText) : EditAction
    data class ApplyMusic(val music: ArtistProfileModel.ProfileMusic) : EditAction
    data class UploadWallpaper(val uri: String) : EditAction
    data class UploadProfileImage(val uri: String) : EditAction
    data object ResetProfileImage : EditAction
    data object Save : EditAction
    data object CancelEdit : EditAction
}
