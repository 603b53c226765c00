/*
 * Click callback that sends a MembershipTapped intent for its fixed membership; calling it as a
 * function runs onClick.
 */
package com.zalvatec.bloomingtalk.me.view

import com.zalvatec.bloomingtalk.me.intent.MeIntent
import app.model.MyMembership

internal class MembershipClickHandler(
    private val onIntent: (MeIntent) -> Unit,
    private val membership: MyMembership,
) : () -> Unit {
    fun onClick() {
        onIntent(
            MeIntent.MembershipTapped(membership),
        )
    }

    override fun invoke() {
        onClick()
    }
}
