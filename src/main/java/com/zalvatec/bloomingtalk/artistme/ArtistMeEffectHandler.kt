/*
 * Turns each ArtistMeEffect collected from a flow into a one-off UI action: opening the profile or
 * settings activity, or showing a short toast. As a FlowCollector it can be passed straight to
 * collect, and emit just forwards to handleEffect.
 */
package com.zalvatec.bloomingtalk.artistme

import android.content.Context
import android.widget.Toast
import com.zalvatec.bloomingtalk.artistprofile.my.view.MyProfileActivity
import com.zalvatec.bloomingtalk.settings.SettingActivity
import com.zalvatec.bloomingtalk.util.getStoredValue
import kotlinx.coroutines.flow.FlowCollector

class ArtistMeEffectHandler(private val context: Context) : FlowCollector<ArtistMeEffect> {

    override suspend fun emit(value: ArtistMeEffect) {
        handleEffect(value)
    }

    suspend fun handleEffect(effect: ArtistMeEffect) {
        when (effect) {
            ArtistMeEffect.OpenProfile -> context.startActivity(MyProfileActivity.newIntent(context))

            ArtistMeEffect.OpenSettings -> context.startActivity(SettingActivity.newIntent(context))

            ArtistMeEffect.ShowError -> {
                val message = context.getStoredValue("public", "common_api_error_1")
                // A null stored message still shows a toast, with empty text.
                Toast.makeText(context, message ?: "", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
