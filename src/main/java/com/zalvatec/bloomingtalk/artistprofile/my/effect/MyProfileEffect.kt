package com.zalvatec.bloomingtalk.artistprofile.my.effect

/** Results of saving the artist's own profile, shown by MyProfileActivity. */
sealed interface MyProfileEffect {
    /** The profile was saved; the editor closes. */
    data object Saved : MyProfileEffect

    data object Error : MyProfileEffect
}
