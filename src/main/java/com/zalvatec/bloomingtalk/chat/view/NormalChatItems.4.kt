package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model.MusicCardModel
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.spotify.FloatingService
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import java.time.Duration
import kotlinx.coroutines.delay

private val MUSIC_CARD_ARTWORK_SIZE = 30.dp
private val MUSIC_CARD_WIDTH = 180.dp
private val MUSIC_LP_SIZE = 40.dp
private val MUSIC_LP_OVERLAP = 20.dp
private val MUSIC_CARD_PADDING = 4.dp
private val MUSIC_CARD_TOP_PADDING = 20.dp
private val MUSIC_PLAY_ICON_SIZE = 16.dp

@Composable
private fun LockedTimer(duration: Duration) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(DrawableResources.ic_clock), contentDescription = null)
        // Hours are not wrapped and seconds are dropped, so 90 minutes shows "01:30" and 25 hours
        // shows "25:00".
        Text(text = String.format("%02d:%02d", duration.toHours(), duration.toMinutes() % 60), modifier = Modifier.padding(start = 2.dp), color = AppColors2.primary600, fontWeight = FontWeight.Bold, style = chatMessageTextStyle)
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun MusicCard(
    card: MusicCardModel,
    backgroundColor: Color,
    textColor: Color,
    shape: RoundedCornerShape,
    onEvent: (MusicCardModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.padding(top = 4.dp).width(MUSIC_CARD_WIDTH), contentAlignment = Alignment.TopStart) {
        // Pushed down by MUSIC_LP_OVERLAP (20dp) so the 40dp disc, centred at the top of the Box,
        // sits half above the card.
        Column(
            modifier = Modifier
                .padding(top = MUSIC_LP_OVERLAP)
                .fillMaxWidth()
                .clip(shape)
                .background(backgroundColor)
                .padding(
                    start = MUSIC_CARD_PADDING,
                    top = MUSIC_CARD_TOP_PADDING,
                    end = MUSIC_CARD_PADDING,
                    bottom = MUSIC_CARD_PADDING,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = card.title ?: "",
                color = textColor,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = chatMessageTextStyle,
            )
            Text(
                text = card.songArtist ?: "",
                modifier = Modifier.padding(top = 2.dp),
                color = textColor.copy(alpha = 0.8f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = chatMessageTextStyle,
            )
        }

        // Declared after the Column so it draws over the card; only the disc, not the whole card,
        // takes clicks.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .size(MUSIC_LP_SIZE)
                .chatClickable(onClick = { onEvent(card) }),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(DrawableResources.bg_music_item),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
            // The 30dp artwork inside the 40dp background leaves a 5dp ring of the disc image
            // showing.
            GlideImage(
                model = card.artworkUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(MUSIC_CARD_ARTWORK_SIZE)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
                failure = placeholder(DrawableResources.placeholder_album),
                loading = placeholder(DrawableResources.placeholder_album),
            )
            // Seeded with the current state so the first frame shows the right icon before polling
            // starts; keyed on card so a different card starts fresh.
            var isPlaying by remember(card) { mutableStateOf(FloatingService.isPlaying(card)) }
            // Polls the player every 500 ms so the play/pause icon follows playback started elsewhere.
            LaunchedEffect(card) {
                // Runs until this item leaves composition or card changes, when the effect is
                // cancelled at delay.
                while (true) {
                    isPlaying = FloatingService.isPlaying(card)
                    delay(500)
                }
            }
            Image(
                painter = painterResource(if (isPlaying) DrawableResources.pause else DrawableResources.play),
                contentDescription = null,
                modifier = Modifier.size(MUSIC_PLAY_ICON_SIZE),
                colorFilter = ColorFilter.tint(AppColors2.white),
            )
        }
    }
}
