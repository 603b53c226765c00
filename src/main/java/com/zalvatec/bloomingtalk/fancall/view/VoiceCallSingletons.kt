/*
 * Holds one shared composable lambda that draws the filled call icon in white at 40 dp, rotated by
 * 135 degrees, so the same instance can be reused wherever the icon is passed.
 */
package com.zalvatec.bloomingtalk.fancall.view

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.R

object VoiceCallSingletons {
    val callIconLambda: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_call_filled),
            modifier = Modifier
                .size(40.dp)
                .rotate(135f),
            contentDescription = null, tint = Color.White
        )
    }
}
