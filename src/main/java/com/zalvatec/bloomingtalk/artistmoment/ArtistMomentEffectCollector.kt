/*
 * Turns each effect from a flow into a platform action through the held context, either starting
 * the post or detail activity or showing a short toast. A flow collected with this instance
 * handles its effects one at a time, in the order they are emitted.
 */
package com.zalvatec.bloomingtalk.artistmoment

import android.content.Context
import android.widget.Toast
import com.zalvatec.bloomingtalk.moment.detail.artist.view.ArtistMomentDetailActivity
import com.zalvatec.bloomingtalk.moment.post.view.MomentPostActivity
import kotlinx.coroutines.flow.FlowCollector

class ArtistMomentEffectCollector(
    private val context: Context,
) : FlowCollector<ArtistMomentEffect> {
    override suspend fun emit(value: ArtistMomentEffect) = emitEffect(value)
    private suspend fun emitEffect(effect: ArtistMomentEffect) {
        // The when covers every subtype of the sealed interface, so any new effect type must get a
        // branch here.
        when (effect) {
            ArtistMomentEffect.OpenPost -> {
                context.startActivity(MomentPostActivity.createIntent(context))
            }

            is ArtistMomentEffect.OpenDetail -> {
                context.startActivity(ArtistMomentDetailActivity.createIntent(context, effect.momentId))
            }

            is ArtistMomentEffect.ShowDeleteResult -> {
                // The message depends only on isSuccess, since the effect carries no error detail.
                Toast.makeText(
                    context,
                    if (effect.isSuccess) "delete success" else "delete fail",
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }
}
