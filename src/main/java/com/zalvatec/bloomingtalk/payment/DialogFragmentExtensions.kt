package com.zalvatec.bloomingtalk.payment

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Returns false without showing once state is saved or the activity is ending, where show would
 * throw.
 */
fun DialogFragment.showDialogSafely(activity: FragmentActivity, tag: String): Boolean {
    val fragmentManager = activity.supportFragmentManager
    if (activity.isFinishing || activity.isDestroyed || fragmentManager.isStateSaved) return false
    show(fragmentManager, tag)
    return true
}
