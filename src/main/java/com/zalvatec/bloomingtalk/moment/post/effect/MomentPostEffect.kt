package com.zalvatec.bloomingtalk.moment.post.effect

/** One-off results of MomentPostViewModel for the post screen. */
sealed interface MomentPostEffect {
    data object OpenImagePicker : MomentPostEffect
    data object PostSucceeded : MomentPostEffect
    data class ShowError(val message: String) : MomentPostEffect

    /** An image was refused by the server's content check. */
    data object SensitiveImageRejected : MomentPostEffect

    /** None of the picked images could be uploaded. */
    data object NoImagesUploaded : MomentPostEffect
}
