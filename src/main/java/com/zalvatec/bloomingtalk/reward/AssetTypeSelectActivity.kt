/*
 * A screen for picking one asset type from a list passed in through the intent, and returning the
 * chosen type's name as the activity result. createIntent stores the enum names as a string array,
 * and setupList turns them back into constants before handing them to AssetTypeAdapter. The
 * confirm button stays disabled until the adapter's callback records a selection. Confirm returns
 * RESULT_OK with the name and finishes; close finishes without setting a result.
 */
package com.zalvatec.bloomingtalk.reward

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.base.BaseActivity
import com.zalvatec.bloomingtalk.databinding.AssetTypeSelectBinding
import ai.lordevia.blooming.domain.model.AssetType

class AssetTypeSelectActivity : BaseActivity() {

    private lateinit var binding: AssetTypeSelectBinding
    private lateinit var adapter: AssetTypeAdapter
    /**
     * Null until the first pick.
     */
    private var selectedAssetType: AssetType? = null

    companion object {
        const val RESULT_ASSET_TYPE = "result_asset_type"
        private const val EXTRA_AVAILABLE_TYPES = "extra_available_types"
        private const val EXTRA_DESCRIPTION = "extra_description"

        fun createIntent(
            context: Context,
            availableTypes: List<AssetType>,
            description: String,
        ): Intent {
            return Intent(context, AssetTypeSelectActivity::class.java).apply {
                // Enum constants travel as their names and are decoded with valueOf in setupList.
                putExtra(EXTRA_AVAILABLE_TYPES, availableTypes.map { it.name }.toTypedArray())
                putExtra(EXTRA_DESCRIPTION, description)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AssetTypeSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyWindowInsets()
        bindDescription()
        setupList()
        setupClickListeners()
    }

    private fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(view.paddingLeft, systemBars.top, view.paddingRight, systemBars.bottom)
            insets
        }
    }

    private fun bindDescription() {
        binding.tvDescription.text = intent.getStringExtra(EXTRA_DESCRIPTION) ?: ""
        // Confirm starts disabled because nothing is selected yet.
        updateConfirmButton(false)
    }

    private fun setupList() {
        // A missing extra gives an empty list.
        val typeNames = intent.getStringArrayExtra(EXTRA_AVAILABLE_TYPES) ?: emptyArray()
        // Names that no longer match an enum constant are skipped.
        val types = typeNames.mapNotNull { name ->
            try {
                AssetType.valueOf(name)
            } catch (_: IllegalArgumentException) {
                null
            }
        }

        // Each pick replaces the stored type and enables confirm; nothing here disables it again.
        adapter = AssetTypeAdapter(types) { selectedType ->
            selectedAssetType = selectedType
            updateConfirmButton(true)
        }
        binding.rvAssetTypes.adapter = adapter
    }

    private fun setupClickListeners() {
        binding.btnClose.setOnClickListener {
            // Finishing without setResult gives the caller RESULT_CANCELED.
            finish()
        }

        binding.btnConfirm.setOnClickListener {
            // Returns early with no result while nothing is selected.
            val type = selectedAssetType ?: return@setOnClickListener
            val resultIntent = Intent().apply {
                // Only the enum name is returned; AssetType.valueOf turns it back into the
                // constant.
                putExtra(RESULT_ASSET_TYPE, type.name)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun updateConfirmButton(enabled: Boolean) {
        binding.btnConfirm.isEnabled = enabled
        // Tint and alpha both change with the enabled state, so a disabled button shows grey at
        // half opacity.
        binding.btnConfirm.backgroundTintList = ContextCompat.getColorStateList(
            this,
            if (enabled) ColorResources.primary600 else ColorResources.coolGrey600,
        )
        binding.btnConfirm.alpha = if (enabled) 1.0f else 0.5f
    }
}
