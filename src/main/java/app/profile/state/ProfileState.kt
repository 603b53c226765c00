package app.profile.state

/** The artist's own profile editor state under the name its screen uses: [MyProfileState]. */
typealias ProfileState = MyProfileState
