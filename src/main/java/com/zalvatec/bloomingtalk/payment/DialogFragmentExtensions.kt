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

/** The same, called with the dialog as first argument (as ChatActivity calls it). */
@JvmName("showDialogOf")
fun showDialogSafely(dialog: DialogFragment, activity: FragmentActivity, tag: String): Boolean =
    dialog.showDialogSafely(activity, tag)
