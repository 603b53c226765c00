/*
 * Provides an edit icon and a top-bar label as composable lambdas, so other composables can place
 * them in their slots. The label's text comes from TranslationText with a key in the "settings"
 * file and uses the app top-bar title style.
 */
package com.zalvatec.bloomingtalk.profile.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.getAppTopBarTitleStyle

object ProfileViewComposables {

    object ViewEditIconComposable {
        @Composable
        fun drawViewEditIcon() {
            // No tint is given, so Icon applies its default tint and recolors the drawable.
            Icon(
                painter = painterResource(DrawableResources.ic_edit_profile),
                contentDescription = "Edit"
            )
        }
    }

    object ViewLabelComposable {
        @Composable
        fun drawViewLabel() {
            TranslationText(
                key = "setting_1_label_2",
                file = "settings",
                style = getAppTopBarTitleStyle(),
            )
        }
    }

    val viewEditIconLambda: @Composable () -> Unit = { ViewEditIconComposable.drawViewEditIcon() }
    val viewLabelLambda: @Composable () -> Unit = { ViewLabelComposable.drawViewLabel() }

}
