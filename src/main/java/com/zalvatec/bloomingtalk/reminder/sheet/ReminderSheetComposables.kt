package com.zalvatec.bloomingtalk.reminder.sheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.R

/**
 * Holds the reminder icon content used by the reminder sheet screen.
 */
object ReminderSheetComposables {

    /**
     * A new lambda is built on each call and always draws the icon at its default 40dp size, so
     * callers can hold it and invoke it later inside a composition.
     */
    fun getIconComposable(): @Composable () -> Unit = {
        ReminderIconContent.Icon()
    }

    /**
     * Renders the reminder icon from the drawable resources.
     */
    object ReminderIconContent {

        /**
         * Draws the reminder drawable at a size of 40dp without a content description.
         *
         * @param modifier Layout and styling modifications for the icon.
         */
        @Composable
        fun Icon(
            modifier: Modifier = Modifier
        ) {
            // painterResource must run inside composition, so the painter is resolved here and not
            // cached in the object.
            val painter = painterResource(R.drawable.ic_reminder)
            Image(
                painter = painter,
                contentDescription = null,
                modifier = modifier.size(40.dp),
            )
        }
    }
}
