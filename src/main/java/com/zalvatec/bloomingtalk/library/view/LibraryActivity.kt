/*
 * Shows a channel's media library screen and runs the downloads that the screen asks for. onCreate
 * reads the channel, artist name and image URL from the launching intent, passes the channel to
 * the view model, collects the view model's one-off effects while started, requests the first load
 * and renders LibraryScreen from the view model state. A download request goes through a rationale
 * dialog and then a storage permission check, which may hold the request in pendingDownload until
 * the system result arrives. MediaLibraryDownloader then runs in the activity's lifecycle scope,
 * and outcomes are reported as short toasts.
 */
package com.zalvatec.bloomingtalk.library.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.library.MediaLibraryDownloader
import com.zalvatec.bloomingtalk.library.effect.DownloadEffect
import com.zalvatec.bloomingtalk.library.intent.LibraryIntent
import com.zalvatec.bloomingtalk.library.viewmodel.LibraryViewModel
import com.zalvatec.bloomingtalk.permission.PermissionBanner
import com.zalvatec.bloomingtalk.permission.PermissionRationaleDialog
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class LibraryActivity : BaseComposeActivity() {

    companion object {
        private const val EXTRA_CHANNEL_NAME   = "channel_name"
        private const val EXTRA_ARTIST_NAME    = "artist_name"
        private const val EXTRA_ARTIST_IMAGE_URL = "artist_image_url"

        /**
         * Builds the launch intent. The channel name is the only extra that onCreate requires,
         * because a blank one closes the activity at once. The artist name and image URL are
         * passed on to the screen and the downloader as given.
         */
        fun createIntent(
            context: Context,
            channelName: String,
            artistName: String,
            artistImageUrl: String
        ): Intent = Intent(context, LibraryActivity::class.java).apply {
            putExtra(EXTRA_CHANNEL_NAME,      channelName)
            putExtra(EXTRA_ARTIST_NAME,       artistName)
            putExtra(EXTRA_ARTIST_IMAGE_URL,  artistImageUrl)
        }
    }

    private val viewModel: LibraryViewModel by viewModel()

    /**
     * These are kept in fields because both the composed screen and startDownload read them after
     * onCreate has finished.
     */
    private var artistName    = ""
    private var artistImageUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val channelName = intent.getStringExtra(EXTRA_CHANNEL_NAME).orEmpty()
        // A missing extra and a blank one both end here, because orEmpty turns null into an empty
        // string. Returning skips the view model setup and the content.
        if (channelName.isBlank()) {
            finish()
            return
        }

        artistName     = intent.getStringExtra(EXTRA_ARTIST_NAME).orEmpty()
        artistImageUrl = intent.getStringExtra(EXTRA_ARTIST_IMAGE_URL).orEmpty()

        // channelName to ViewModel
        viewModel.setChannelName(channelName)

        // Effect 수신
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts when it returns,
            // so effects are handled only while the activity is started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is DownloadEffect.DownloadRequest -> ensureStoragePermission(effect)
                        is DownloadEffect.DownloadError ->
                            showMessage(LocalizedStrings.get(this@LibraryActivity, "public", "common_api_error_1"))
                    }
                }
            }
        }

        // Load
        viewModel.handleIntent(LibraryIntent.Load)

        enableEdgeToEdge(
            statusBarStyle     = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        setContent {
            AppTheme {
                // LibraryScreen recomposes each time the view model's state flow emits.
                val state by viewModel.state.collectAsState()

                LibraryScreen(
                    state          = state,
                    artistName     = artistName,
                    artistImageUrl = artistImageUrl,
                    onIntent       = viewModel::handleIntent,
                    onClose        = { finish() }
                )
            }
        }
    }

    // ── 퍼미션 ───────────────────────────────────────────────────────────────
    private fun ensureStoragePermission(effect: DownloadEffect.DownloadRequest) {
        PermissionRationaleDialog.show(
            this,
            pref
        ) { downloadWithPermissionCheck(effect) }
    }

    private val permissionBanner by lazy { PermissionBanner(this) }

    /**
     * Holds the request between launching the permission prompt and receiving its result.
     * onStoragePermissionResult clears it.
     */
    private var pendingDownload: DownloadEffect.DownloadRequest? = null

    /**
     * Registered in a property initializer so that the launcher exists before the activity starts,
     * as the activity result API requires.
     */
    private val requestStoragePermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> onStoragePermissionResult(granted) }

    /**
     * When permission is needed, the request is stored first and the banner's action launches the
     * system prompt. Otherwise the download starts immediately.
     */
    private fun downloadWithPermissionCheck(effect: DownloadEffect.DownloadRequest) {
        if (needsStoragePermission()) {
            pendingDownload = effect
            permissionBanner.show(PermissionBanner.PermissionType.STORAGE) {
                requestStoragePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        } else {
            startDownload(effect)
        }
    }

    /**
     * Only API 28 and below need WRITE_EXTERNAL_STORAGE here. For example, on API 29 this returns
     * false without checking the permission, so the request goes straight to startDownload.
     */
    private fun needsStoragePermission(): Boolean =
        Build.VERSION.SDK_INT <= Build.VERSION_CODES.P &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED

    /**
     * The banner is hidden and the pending request is taken and cleared before branching, so a
     * later result cannot replay it. A grant with no pending request does nothing, and a denial
     * shows the no-permission message.
     */
    private fun onStoragePermissionResult(granted: Boolean) {
        permissionBanner.hide()
        val effect = pendingDownload
        pendingDownload = null

        if (granted && effect != null) {
            startDownload(effect)
        } else if (!granted) {
            showMessage(LocalizedStrings.get(this, "settings", "permission_none_library"))
        }
    }

    // ── 다운로드 실행 ─────────────────────────────────────────────────────────
    /**
     * Activity scope에서 다운로드를 실행한다.
     */
    private fun startDownload(effect: DownloadEffect.DownloadRequest) {
        // Marks the view model as refreshing before the download coroutine starts.
        viewModel.setRefreshing(true)
        lifecycleScope.launch {
            // download suspends and returns how many items succeeded. Any count above zero shows
            // the download message, and zero shows the generic error.
            val successCount = MediaLibraryDownloader.download(
                context        = this@LibraryActivity,
                items          = effect.items,
                artistImageUrl = artistImageUrl,
                artistName     = artistName
            )
            // The selection is cleared whether or not any item succeeded.
            viewModel.clearSelection()
            showMessage(
                if (successCount > 0)
                    LocalizedStrings.get(this@LibraryActivity, "dm", "dm_download_1")
                else
                    LocalizedStrings.get(this@LibraryActivity, "public", "common_api_error_1")
            )
        }
    }

    // ── 공통 유틸 ─────────────────────────────────────────────────────────────
    private fun showMessage(message: String?) {
        // A null or blank message shows no toast.
        if (!message.isNullOrBlank())
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    override fun onDestroy() {
        super.onDestroy()
        // The banner is lazy, so reading it here creates it if it was never shown before it is
        // released.
        permissionBanner.release()
    }
}
