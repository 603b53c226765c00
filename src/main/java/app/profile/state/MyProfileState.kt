/*
 * Holds the profile screen's loading, editing and submitting flags, plus the original and draft
 * profiles.
 */
package app.profile.state

import app.model.ArtistProfileModel

data class MyProfileState(
    val isLoading: Boolean = true,
    val original: ArtistProfileModel? = null,
    val draft: ArtistProfileModel? = null,
    val editing: ProfileField? = null,
    val isSubmitting: Boolean = false,
) {
    /**
     * Stays false while draft is null, even if original is also null.
     */
    val isDraftModified: Boolean
        get() = draft != null && draft != original
}
