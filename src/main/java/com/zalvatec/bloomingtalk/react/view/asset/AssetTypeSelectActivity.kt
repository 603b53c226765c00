/*
 * Lets the user pick one AssetType from a list passed in its Intent and returns the choice as a
 * result. newIntent packs the types as enum names plus a description. onCreate inflates the
 * binding first, because the insets, views, list and listeners all use it. The confirm button
 * starts disabled. The adapter callback stores selectedAssetType and enables the button. Confirm
 * sets RESULT_OK with the chosen name under RESULT_ASSET_TYPE. Close finishes without calling
 * setResult.
 */
package com.zalvatec.bloomingtalk.react.view.asset

import ai.lordevia.blooming.domain.model.AssetType
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.base.BaseActivity
import com.zalvatec.bloomingtalk.databinding.ActivityAssetTypeSelectBinding

/**
 * Asset Type 선택 페이지 Activity
 */
class AssetTypeSelectActivity : BaseActivity() {

    private lateinit var binding: ActivityAssetTypeSelectBinding
    private lateinit var adapter: AssetTypeAdapter
    /**
     * Stays null until a row is tapped.
     */
    private var selectedAssetType: AssetType? = null

    companion object {
        private const val EXTRA_AVAILABLE_TYPES = "extra_available_types"
        private const val EXTRA_DESCRIPTION = "extra_description"
        /**
         * Public so callers can read the returned enum name and convert it back with
         * AssetType.valueOf.
         */
        const val RESULT_ASSET_TYPE = "result_asset_type"

        /**
         * Intent 생성
         * @param context Context
         * @param availableTypes 사용 가능한 AssetType 리스트
         * @param description 설명 텍스트
         * @return Intent
         */
        fun newIntent(
            context: Context,
            availableTypes: List<AssetType>,
            description: String
        ): Intent {
            return Intent(context, AssetTypeSelectActivity::class.java).apply {
                // Sent as a String array of enum names, which setupRecyclerView turns back into
                // constants.
                putExtra(EXTRA_AVAILABLE_TYPES, availableTypes.map { it.name }.toTypedArray())
                putExtra(EXTRA_DESCRIPTION, description)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAssetTypeSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWindowInsets()
        setupViews()
        setupRecyclerView()
        setupListeners()
    }

    private fun setupWindowInsets() {
        // 시스템 바 영역만큼 상하 패딩 적용
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                top = systemBars.top,
                bottom = systemBars.bottom
            )
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    private fun setupViews() {
        // 설명 텍스트 설정
        val description = intent.getStringExtra(EXTRA_DESCRIPTION) ?: ""
        binding.tvDescription.text = description

        // 버튼 초기 상태 (비활성화)
        updateButtonState(false)
    }

    private fun setupRecyclerView() {
        // Intent에서 AssetType 리스트 가져오기
        val typeNames = intent.getStringArrayExtra(EXTRA_AVAILABLE_TYPES) ?: emptyArray()
        // Names that match no AssetType constant are dropped rather than crashing. For example,
        // two valid names and one unknown name give two rows. A missing extra gives an empty list.
        val typeList = typeNames.mapNotNull {
            try {
                AssetType.valueOf(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        adapter = AssetTypeAdapter(typeList) { assetType ->
            selectedAssetType = assetType
            // Once enabled, the button stays on, since the adapter has no way to clear the
            // selection.
            updateButtonState(true)
        }
        binding.rvAssetTypes.adapter = adapter
    }

    private fun setupListeners() {
        // 닫기 버튼
        binding.btnClose.setOnClickListener {
            finish()
        }

        // 확인 버튼
        binding.btnConfirm.setOnClickListener {
            // With no selection the click does nothing, and the button is disabled in that state
            // anyway.
            selectedAssetType?.let { assetType ->
                val resultIntent = Intent().apply {
                    putExtra(RESULT_ASSET_TYPE, assetType.name)
                }
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    private fun updateButtonState(enabled: Boolean) {
        binding.btnConfirm.isEnabled = enabled
        binding.btnConfirm.backgroundTintList = ContextCompat.getColorStateList(
            this,
            if (enabled) R.color.primary600 else R.color.coolGrey600
        )
        // The disabled state uses half opacity on top of the grey tint.
        binding.btnConfirm.alpha = if (enabled) 1.0f else 0.5f
    }
}
