/*
 * Profile value holding a private id and a premium flag, with equality, hashing and text output
 * written by hand.
 */
package profile

class UserProfileModel(private val id: String, val isPremium: Boolean) {

    /**
     * Two profiles are equal only when both the id and isPremium match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfileModel) return false
        if (id != other.id) return false
        if (isPremium != other.isPremium) return false
        return true
    }

    /**
     * Combines the fields as 31 times the id hash plus the flag hash, so profiles that are equal
     * hash the same.
     */
    override fun hashCode(): Int {
        return 31 * id.hashCode() + isPremium.hashCode()
    }

    /**
     * Includes the private id, so the text output shows it.
     */
    override fun toString(): String {
        return "SpotifyUserProfileModel(id=$id, isPremium=$isPremium)"
    }
}
