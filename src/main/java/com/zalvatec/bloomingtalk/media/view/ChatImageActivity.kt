/*
 * Shows chat images in a full-screen pager and saves the chosen ones to the device. When there is
 * more than one image, a horizontal thumbnail strip stays in step with the pager. The companion
 * packs each ViewerImage into three parallel extras: URL, still URL and animated flag. The lazy
 * fields read these back and fall back to the image URLs, or to all-false flags, when a list is
 * missing or its length differs. A view-model download event goes through the permission rationale
 * dialog, then an action sheet if there are several images, then a background loop that loads,
 * optionally watermarks and saves each image and shows one toast.
 */
package com.zalvatec.bloomingtalk.media.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.zalvatec.bloomingtalk.base.BaseActivity
import com.zalvatec.bloomingtalk.databinding.ActivityChatImageBinding
import com.zalvatec.bloomingtalk.permission.PermissionRationaleDialog
import com.zalvatec.bloomingtalk.util.ImageSaver
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.bumptech.glide.Glide
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.PreferenceStore
import chat.viewmodel.MediaActionViewModel

class ChatImageActivity : BaseActivity() {

    companion object {

        private const val EXTRA_IMAGE_URLS = "imageUrls"
        private const val EXTRA_STILL_URLS = "stillUrls"
        private const val EXTRA_IS_ANIMATED = "isAnimated"
        private const val EXTRA_IMAGE_INDEX = "imageIndex"
        private const val EXTRA_IS_DARK_MODE = "isDarkMode"

        /**
         * Each plain URL becomes a ViewerImage with only its url set, so its still URL and
         * animated flag take ViewerImage's defaults.
         */
        fun buildIntentFromUrls(
            context: Context,
            imageUrls: List<String>,
            index: Int = 0,
            isDarkMode: Boolean = false,
        ) : Intent {
            val images = imageUrls.map { ViewerImage(url = it) }
            return buildIntent(context, images, index, isDarkMode)
        }

        fun buildIntent(
            context: Context,
            images: List<ViewerImage>,
            index: Int = 0,
            isDarkMode: Boolean = false,
        ): Intent {
            return Intent(context, ChatImageActivity::class.java).apply {
                // The three lists keep the order of images, so the same index refers to one image
                // in each; the reading side checks each length against the URL list.
                putStringArrayListExtra(EXTRA_IMAGE_URLS, ArrayList(images.map { it.url }))
                putStringArrayListExtra(EXTRA_STILL_URLS, ArrayList(images.map { it.stillUrl }))
                putExtra(EXTRA_IS_ANIMATED, images.map { it.isAnimated }.toBooleanArray())
                putExtra(EXTRA_IMAGE_INDEX, index)
                putExtra(EXTRA_IS_DARK_MODE, isDarkMode)
            }
        }

    }

    private val pref: PreferenceStore by inject()

    private val binding by lazy { ActivityChatImageBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<MediaActionViewModel>()

    // Falls back to a single "imageUrl" extra when no URL list was passed
    private val imageUrls: ArrayList<String> by lazy {
        intent.getStringArrayListExtra(EXTRA_IMAGE_URLS)
            ?: intent.getStringExtra("imageUrl")?.let { arrayListOf(it) }
            ?: arrayListOf()
    }

    /**
     * The still URLs are used only when their count equals the image count. For example, 3 images
     * with 2 still URLs fall back to the 3 image URLs.
     */
    private val stillUrls: List<String> by lazy {
        intent.getStringArrayListExtra(EXTRA_STILL_URLS)
            ?.takeIf { it.size == imageUrls.size }
            ?: imageUrls
    }

    /**
     * This uses the same length check as stillUrls. A missing or mismatched array gives one false
     * per image, so no image counts as animated.
     */
    private val isAnimated: List<Boolean> by lazy {
        intent.getBooleanArrayExtra(EXTRA_IS_ANIMATED)
            ?.takeIf { it.size == imageUrls.size }
            ?.toList()
            ?: List(imageUrls.size) { false }
    }

    private val downloadToastText: String? by lazy {
        LocalizedStrings.getString(this, "dm", "dm_download_1")
    }

    private val animatedDownloadToastText: String? by lazy {
        LocalizedStrings.getString(this, "image_gallery", "image_gallery_alert_2")
    }

    /**
     * The value is not clamped; it goes as given to the pager, the thumbnail selection and the
     * initial scroll.
     */
    private val initialIndex: Int by lazy {
        intent.getIntExtra(EXTRA_IMAGE_INDEX, 0)
    }

    private val isDarkMode: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_IS_DARK_MODE, false)
    }

    private var previewAdapter: ThumbnailAdapter? = null
    private var navigationBarHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupWindowInsets()
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // The pager is set up before the preview list, so its page callback reaches previewAdapter
        // through a null check. With one image or none, that adapter stays null and page changes
        // update nothing else.
        setupViewPager()
        setupPreviewList()
        bindBackButton()
        observeDownloadRequests()
    }

    /**
     * The save options open only from the dialog's callback.
     */
    private fun requestPermissionThenDownload() {
        PermissionRationaleDialog.show(
            activity = this,
            pref = pref,
        ) { showSaveOptions() }
    }

    private fun bindBackButton() {
        binding.backButton.setOnClickListener {
            finish()
        }
    }

    private fun setupPreviewList() {
        // With zero or one image, no strip is built and previewAdapter stays null.
        if (imageUrls.size <= 1) return

        // Tapping a thumbnail scrolls the pager with animation. The pager's page callback then
        // marks that thumbnail as selected and scrolls the strip to it.
        val adapter = ThumbnailAdapter(stillUrls) { index ->
            binding.viewPager.setCurrentItem(index, true)
        }
        previewAdapter = adapter
        adapter.setSelectedIndex(initialIndex)

        binding.previewList.apply {
            layoutManager = LinearLayoutManager(this@ChatImageActivity, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
            scrollToPosition(initialIndex)
        }
    }

    private fun setupViewPager() {
        // A tap on a page passes thumbnailClick's current value, or false when it is unset, to
        // setThumbnailHidden.
        val adapter = PhotoPagerAdapter(
            imageUrls = imageUrls,
            isDarkMode = isDarkMode,
            onTap = {
                viewModel.setThumbnailHidden(viewModel.thumbnailClick.value ?: false)
            }
        )
        binding.viewPager.adapter = adapter
        // Passing false skips the animation, so the viewer opens directly on the requested image.
        binding.viewPager.setCurrentItem(initialIndex, false)

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                previewAdapter?.let { adapter ->
                    adapter.setSelectedIndex(position)
                    binding.previewList.smoothScrollToPosition(position)
                }
            }
        })
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The bottom inset is kept so it can be handed to the action sheet in showSaveOptions.
            // The listener then returns the insets unchanged.
            navigationBarHeight = systemInsets.bottom
            view.setPadding(view.paddingLeft, systemInsets.top, view.paddingRight, navigationBarHeight)
            insets
        }
    }

    private fun showSaveOptions() {
        // With one image or none, the sheet is skipped and only the current page is saved.
        if (imageUrls.size <= 1) {
            downloadImages(listOf(binding.viewPager.currentItem))
            return
        }

        // Each label falls back to a fixed Korean text when the localized lookup returns null.
        val saveCurrentText =
            LocalizedStrings.getString(this, "moments", "moments_feed_text_6") ?: "현재 이미지 저장"
        val saveAllText =
            LocalizedStrings.getString(this, "moments", "moments_feed_text_7") ?: "전체 저장"
        val cancelText =
            LocalizedStrings.getString(this, "moments", "moments_feed_text_14") ?: "취소"

        ActionSheetDialog(
            context = this,
            items = listOf(
                saveCurrentText to {
                    downloadImages(listOf(binding.viewPager.currentItem))
                },
                saveAllText to {
                    // indices covers every image; for example, 3 images give [0, 1, 2].
                    downloadImages(imageUrls.indices.toList())
                }
            ),
            cancelText = cancelText,
            navigationBarHeight = navigationBarHeight
        ).show()
    }

    private fun downloadImages(indices: List<Int>) {
        // This runs on IO because Glide's submit().get() blocks until the bitmap has loaded.
        lifecycleScope.launch (Dispatchers.IO) {
            var hasAnimatedImage = false
            var hasSavedImage = false
            for (index in indices) {
                // Images are loaded from the still URL, which equals the image URL whenever no
                // still list of matching length was passed. An index past the list's end is
                // skipped.
                val url = stillUrls.getOrNull(index) ?: continue
                // A failed load or save is logged and the loop moves on to the next index; the
                // toast is shown at the end only if at least one image was saved.
                try {
                    var bitmap = Glide.with(this@ChatImageActivity)
                        .asBitmap()
                        .load(url)
                        .submit()
                        .get()

                    // In dark mode, each bitmap goes through addWatermark before it is saved.
                    if (isDarkMode) {
                        bitmap = addWatermark(this@ChatImageActivity, bitmap)
                    }

                    val success = ImageSaver.saveBitmap(this@ChatImageActivity, bitmap)
                    if (success) {
                        hasSavedImage = true
                    }
                    // An image counts as animated only if it was saved and its flag is set; the
                    // bounds check guards the lookup.
                    if (success && index in isAnimated.indices && isAnimated[index]) {
                        hasAnimatedImage = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Toasts are shown on the main thread, and the animated message takes precedence. For
            // example, saving 3 images where one is animated gives only the long animated toast.
            // If nothing was saved, no toast appears.
            withContext(Dispatchers.Main) {
                if (hasAnimatedImage) {
                    Toast.makeText(this@ChatImageActivity, animatedDownloadToastText, Toast.LENGTH_LONG).show()
                } else if (hasSavedImage) {
                    Toast.makeText(this@ChatImageActivity, downloadToastText, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun observeDownloadRequests() {
        // Each event from the view model starts the permission-then-save flow again.
        viewModel.onClickDownloadEvent.observe(this) {
            requestPermissionThenDownload()
        }
    }

}
