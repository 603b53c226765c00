package app.profile.state

/** Which editable field is currently in edit mode. */
enum class ProfileField { NAME, PROFILE_TEXT }
