/*
 * Lets the user edit their own artist profile: it renders the view model's state with Compose and
 * forwards user actions as intents to that view model. Image picks go through an activity-result
 * launcher, and the launcher's callback turns the first returned path into a wallpaper or
 * profile-image upload. The target is chosen by a flag that is set just before launch and kept
 * across recreation. A pick in the music search sheet comes back through the listener callback.
 * One-shot effects are collected only while the activity is started, and a successful save ends
 * the activity.
 */
package com.zalvatec.bloomingtalk.artistprofile.my.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import edit.EditAction as MyProfileIntent
import com.zalvatec.bloomingtalk.artistprofile.my.viewmodel.MyProfileViewModel
import com.zalvatec.bloomingtalk.media.ImagePickerActivity
import com.zalvatec.bloomingtalk.music.sheet.MusicSearchBottomSheetFragment
import com.zalvatec.bloomingtalk.music.sheet.RowAction
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.artistprofile.my.effect.MyProfileEffect
import kotlinx.coroutines.launch
import app.model.ArtistProfileModel
import app.model.MusicSearchItemModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 내 프로필 편집 Activity.
 *
 * 이미지 선택은 [ImagePickerActivity] ActivityResultLauncher 로 직접 호출.
 * 음악 검색은 [MusicSearchBottomSheetFragment] 로 표시.
 */
class MyProfileActivity : AppCompatActivity(), MusicSearchBottomSheetFragment.OnMusicSelectedListener {

    private val viewModel: MyProfileViewModel by viewModel()

    /**
     * Tells the shared result callback which upload to send. It is saved to the Bundle because the
     * activity may be recreated while the picker is in front.
     */
    private var pickingWallpaper = false

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity reaches STARTED, as the Activity Result API requires.
     */
    private val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val paths = result.data?.getStringArrayListExtra("result_image_paths")
        // A missing or empty path list is ignored like a cancel. When several paths come back,
        // only the first is used.
        val firstPath = paths?.firstOrNull() ?: return@registerForActivityResult
        val action = if (pickingWallpaper) {
            MyProfileIntent.UploadWallpaper(firstPath)
        } else {
            MyProfileIntent.UploadProfileImage(firstPath)
        }
        viewModel.handleIntent(action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the target after recreation so that a result arriving later still goes to the
        // image the user chose.
        pickingWallpaper = savedInstanceState?.getBoolean(KEY_PICKING_WALLPAPER, false) ?: false

        lifecycleScope.launch {
            // The effect flow is collected only between onStart and onStop. The block is cancelled
            // on stop and restarted on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is MyProfileEffect.Saved -> {
                            showToast(getResourceText("me_profile", "Me_2_toast_4"))
                            // The activity closes only on success. On error the toast is shown and
                            // the user stays on the screen to retry.
                            finish()
                        }
                        is MyProfileEffect.Error -> {
                            showToast(getResourceText("public", "common_api_error_1"))
                        }
                    }
                }
            }
        }

        // Load is sent while the view model has no profile yet: on first creation and after the
        // process was restored. After a configuration change the view model keeps its state, so it
        // is not reloaded.
        if (viewModel.state.value.draft == null) {
            viewModel.handleIntent(MyProfileIntent.Load)
        }

        setContent {
            AppTheme {
                // Each new state emission recomposes the screen. Screen callbacks go straight to
                // handleIntent or to the activity helpers below.
                val state by viewModel.state.collectAsState()
                MyProfileScreen(
                    state = state,
                    onIntent = viewModel::handleIntent,
                    onBack = { finish() },
                    onPickProfileImage = { launchImagePicker(false) },
                    onPickWallpaper = { launchImagePicker(true) },
                    onOpenMusicSheet = { showMusicSearchSheet() },
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_PICKING_WALLPAPER, pickingWallpaper)
    }

    private fun showMusicSearchSheet() {
        MusicSearchBottomSheetFragment
            .newInstance(RowAction.Select)
            .show(supportFragmentManager, "MusicSearchBottomSheet")
    }

    override fun onMusicSelected(music: MusicSearchItemModel) {
        val previewUrl = music.applePreviewUrl
        // Music without a preview URL is rejected with the generic error toast, and no intent is
        // sent. The model is then built with a non-null preview URL.
        if (previewUrl.isNullOrBlank()) {
            showToast(getResourceText("public", "common_api_error_1"))
            return
        }
        viewModel.handleIntent(
            MyProfileIntent.ApplyMusic(
                ArtistProfileModel.ProfileMusic(
                    title = music.title,
                    songArtist = music.songArtist,
                    applePreviewUrl = previewUrl,
                    spotifyId = music.spotifyId,
                    appleId = music.appleId,
                )
            )
        )
    }

    private fun launchImagePicker(forWallpaper: Boolean) {
        // This must run before launch because the result callback reads the flag instead of
        // receiving it.
        pickingWallpaper = forWallpaper
        imagePickerLauncher.launch(
            ImagePickerActivity.createIntent(
                context = this,
                imageSize = 1,
                isCircleCrop = !forWallpaper,
            )
        )
    }

    private fun showToast(msg: String) {
        // Skips blank messages, which occur when a string lookup returns nothing and orEmpty turns
        // it into an empty string.
        if (msg.isBlank()) return
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    private fun getResourceText(group: String, key: String): String {
        return LocalizedStrings.getString(this, group, key).orEmpty()
    }

    companion object {
        private const val KEY_PICKING_WALLPAPER = "picking_wallpaper"

        /**
         * Callers start this screen through this intent, which carries no extras.
         */
        fun newIntent(context: Context): Intent = Intent(context, MyProfileActivity::class.java)
    }
}
