/*
 * Shows the collected items for one category, which is taken from the launching Intent, in a
 * Compose screen. onCreate first starts collecting the view model's one-shot effects, then asks
 * the view model to load the category, then sets the content. The screen follows the view model's
 * state and re-maps its items only when they change. Error effects become short toasts, and back
 * finishes the activity.
 */
package com.zalvatec.bloomingtalk.collectedinfo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.model.ItemCategory
import app.errors.UiEffect
import com.zalvatec.bloomingtalk.collectedinfo.intent.CollectedInfoIntent
import app.privacy.PrivacyItemMapper
import app.privacy.PrivacyStrings
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.collectedinfo.viewmodel.CollectedInfoDetailViewModel
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.getStoredString
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class CollectedInfoDetailActivity : BaseComposeActivity() {

    private val viewModel: CollectedInfoDetailViewModel by viewModel()

    /**
     * Resolved lazily on first use, which is the LoadCategory call in onCreate, so the intent is
     * read only after the activity exists.
     */
    private val category: ItemCategory by lazy { parseCategory(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and is cancelled when it
            // stops, so toasts are not raised in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is UiEffect.ShowError -> {
                            // Fall back to the generic API error text when the message is blank
                            showToast(
                                effect.message.ifBlank {
                                    // A missing stored string gives an empty message, which
                                    // showToast then drops, so no toast appears at all.
                                    getStoredString(
                                        this@CollectedInfoDetailActivity,
                                        "public",
                                        "common_api_error_1"
                                    ) ?: ""
                                }
                            )
                        }
                    }
                }
            }
        }
        viewModel.handleIntent(CollectedInfoIntent.LoadCategory(category))
        // The labels are read once here and captured by the composition, so recomposition does not
        // look them up again.
        val rowLabels = CollectedInfoRowLabels(
            content = PrivacyStrings.getPublicContent(this),
            purpose = PrivacyStrings.getPublicPurpose(this),
            scene = PrivacyStrings.getPublicScene(this),
            status = PrivacyStrings.getPublicCollectStatus(this)
        )
        setContent {
            AppTheme {
                DetailScreenContent(rowLabels = rowLabels)
            }
        }
    }

    @Composable
    private fun DetailScreenContent(rowLabels: CollectedInfoRowLabels) {
        val state by viewModel.state.collectAsState()
        // Keyed on the items list, so mapping reruns only when an unequal list arrives, not when
        // only the loading flag changes.
        val items = remember(state.items) { PrivacyItemMapper.toItems(this, state.items) }
        CollectedInfoDetailScreen(
            title = PrivacyStrings.getCategoryLabel(this, category),
            items = items,
            rowLabels = rowLabels,
            isLoading = state.isLoading,
            onBack = { finish() }
        )
    }

    companion object {
        private const val EXTRA_CATEGORY = "category"

        /**
         * Stores the enum name, which parseCategory turns back into the constant.
         */
        fun createIntent(context: Context, category: ItemCategory): Intent =
            Intent(context, CollectedInfoDetailActivity::class.java)
                .putExtra(EXTRA_CATEGORY, category.name)

        /**
         * Falls back to ACCOUNT when the extra is absent or names no constant. For example, "FOO"
         * makes valueOf throw, runCatching turns that into null, and the elvis operator returns
         * ACCOUNT.
         */
        private fun parseCategory(activity: CollectedInfoDetailActivity): ItemCategory =
            activity.intent.getStringExtra(EXTRA_CATEGORY)
                ?.let { name -> runCatching { ItemCategory.valueOf(name) }.getOrNull() }
                ?: ItemCategory.ACCOUNT
    }

    private fun showToast(message: String) {
        // Blank messages are ignored instead of showing an empty toast.
        if (message.isNotBlank()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }
}
