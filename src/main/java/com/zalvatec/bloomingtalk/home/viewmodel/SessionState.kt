package com.zalvatec.bloomingtalk.home.viewmodel

/** Whether the saved login session is usable: checked once when home opens. */
enum class SessionState {
    Checking,
    Ready,

    /** No usable session: home hands over to splash. */
    Invalid,
}
