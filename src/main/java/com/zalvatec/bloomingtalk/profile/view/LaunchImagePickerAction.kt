package com.zalvatec.bloomingtalk.profile.view

// Forwards a click on the profile image to the image picker launcher.
private class LaunchImagePickerAction(
    private val launchImagePicker: () -> Unit
) : () -> Unit {
    /**
     * Lets the launcher be passed wherever a plain () -> Unit is expected.
     */
    override fun invoke() {
        launchImagePicker()
    }
}
