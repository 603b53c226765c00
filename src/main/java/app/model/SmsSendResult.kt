/*
 * Holds one flag telling whether an account exists for the SMS send.
 */
package app.model

data class SmsSendResult(
    val accountExists: Boolean,
)
