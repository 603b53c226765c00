/*
 * Enumerates why a call attempt failed before it connected, each constant carrying the snake_case
 * string written under the "reason" extra key.
 */
package com.zalvatec.bloomingtalk.fancall.event

enum class CallFailReason(val value: String) {
    USER_CANCEL("user_cancel"),
    TIMEOUT("timeout"),
    NETWORK("network"),
    HTTP_ERROR("http_error"),
    SOCKET_ERROR("socket_error"),
    NOT_SUPPORTED("not_supported"),
    MEMBERSHIP_REQUIRED("membership_required"),
    MERGE_FAIL("merge_fail"),
    UPLOAD_FAIL("upload_fail"),
    PATCH_FAIL("patch_fail"),
    APP_TERMINATED("app_terminated"),
}
