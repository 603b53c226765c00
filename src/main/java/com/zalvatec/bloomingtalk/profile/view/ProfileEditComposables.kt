/*
 * Provides three composable pieces: an edit icon, a top-bar title and a call-to-action label. Each
 * is drawn by a nested object and exposed as a lambda property that can be passed into other
 * composables as a slot. Both texts come from TranslationText with keys in the "settings" file.
 * The CTA lambda must run with a RowScope receiver and takes the text color.
 */
package com.zalvatec.bloomingtalk.profile.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.component.TranslationText
import com.zalvatec.bloomingtalk.theme.getAppTopBarTitleStyle

object ProfileEditComposables {

    object EditIconComposable {
        @Composable
        fun drawIcon() {
            Icon(
                painter = painterResource(DrawableResources.ic_profile_change),
                contentDescription = "Edit",
                tint = Color.Unspecified
            )
        }
    }

    object TitleComposable {
        @Composable
        fun drawTitle() {
            TranslationText(
                key = "setting_profile_2_title_1",
                file = "settings",
                style = getAppTopBarTitleStyle()
            )
        }
    }

    object CtaButtonComposable {
        @Composable
        fun RowScope.drawCta(mColor: Color) {
            TranslationText(
                key = "setting_profile_2_cta_2",
                file = "settings",
                textColor = mColor
            )
        }
    }

    val editIconLambda: @Composable () -> Unit = { EditIconComposable.drawIcon() }
    val titleLambda: @Composable () -> Unit = { TitleComposable.drawTitle() }
    /**
     * run makes CtaButtonComposable the dispatch receiver, so its RowScope extension drawCta can
     * be called on this lambda's RowScope receiver, with it as the Color argument.
     */
    val ctaButtonLambda: @Composable RowScope.(Color) -> Unit = { CtaButtonComposable.run { drawCta(it) } }

}
