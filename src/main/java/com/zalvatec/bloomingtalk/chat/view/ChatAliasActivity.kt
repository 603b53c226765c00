/*
 * Lets the user set two display aliases, one for the artist and one for themselves, starting from
 * values passed in the launch intent, checking them as they are typed, and sending them through
 * the view model. onCreate reads the extras into fields, fills the text boxes and counters, wires
 * the listeners, and then starts collecting view model state and effects. Each keystroke refreshes
 * that field's counter, resets its helper text to the neutral hint and rechecks whether Save is
 * enabled. State emissions drive the spinner and per-field error styling, while a NoError effect
 * returns the aliases as the activity result and closes; ShowError opens a popup instead.
 */
package com.zalvatec.bloomingtalk.chat.view

import com.bumptech.glide.request.RequestOptions
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.chat.state2.ErrorState
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.base.BaseActivity
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatAliasViewModel
import com.zalvatec.bloomingtalk.databinding.ChatAliasBinding
import com.zalvatec.bloomingtalk.dialogs.QrPopupDialog
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.zalvatec.bloomingtalk.chat.intent.ChatAliasIntent

class ChatAliasActivity : BaseActivity() {

    /**
     * Created on first access, which is the setContentView call in onCreate; every later view
     * access uses this same instance.
     */
    private val binding by lazy { ChatAliasBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<ChatAliasViewModel>()

    /**
     * -1 is the value used when no artist id extra was supplied, and it is passed unchanged into
     * SubmitAliases.
     */
    private var artistId: Int = -1
    /**
     * artistName and userName are only used as hints for the alias fields, while artistAlias and
     * userAlias seed the field text; each one becomes empty when its extra is missing.
     */
    private var artistName: String = ""
    private var userName: String = ""
    private var artistAlias: String = ""
    private var userAlias: String = ""

    // ── lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupWindowInsets()
        // readIntentExtras must run before populateFields, which reads the fields it sets.
        // populateFields runs before bindListeners, so its setText calls do not reach the
        // watchers, and it updates the counters and the Save button itself.
        readIntentExtras()
        populateFields()
        bindListeners()
        observeViewModel()
    }

    // ── setup ─────────────────────────────────────────────────────────────────

    private fun readIntentExtras() {
        artistId    = intent.getIntExtra(EXTRA_ARTIST_ID, -1)
        artistName  = intent.getStringExtra(EXTRA_ARTIST_NAME) ?: ""
        userName    = intent.getStringExtra(EXTRA_USER_NAME) ?: ""
        artistAlias = intent.getStringExtra(EXTRA_ARTIST_ALIAS) ?: ""
        userAlias   = intent.getStringExtra(EXTRA_USER_ALIAS) ?: ""
        // The images and the heart level are used only inside this method, so they stay local.
        val artistImage  = intent.getStringExtra(EXTRA_ARTIST_IMAGE)
        val userImage    = intent.getStringExtra(EXTRA_USER_IMAGE)
        val heartLevel   = intent.getIntExtra(EXTRA_HEART_LEVEL, 0)

        // Both a null and an empty URL fall back to default_image: "" is replaced by ifEmpty, and
        // null is replaced by the elvis.
        Glide.with(this)
            .load(artistImage?.ifEmpty { DrawableResources.default_image } ?: DrawableResources.default_image)
            .apply(RequestOptions().transform(CircleCrop()))
            .into(binding.ivArtistAvatar)

        Glide.with(this)
            .load(userImage?.ifEmpty { DrawableResources.default_image } ?: DrawableResources.default_image)
            .apply(RequestOptions().transform(CircleCrop()))
            .into(binding.ivUserAvatar)

        // Levels outside 0 to 2 give null, so setImageResource is skipped and the view keeps
        // whatever image the layout gives it.
        heartLevelImageRes(heartLevel)?.let { binding.ivHeartLevel.setImageResource(it) }
    }

    private fun populateFields() {
        binding.etArtistAlias.setText(artistAlias)
        binding.etUserAlias.setText(userAlias)

        // Show the original name as hint (placeholder), not as default text
        binding.etArtistAlias.hint = artistName
        binding.etUserAlias.hint = userName

        // The counters show the raw length, so "  ab" shows 4/20 while the Save check counts 2
        // after trimming.
        updateCount(binding.tvArtistAliasCount, artistAlias.length)
        updateCount(binding.tvUserAliasCount, userAlias.length)
        updateSaveButton()
    }

    private fun bindListeners() {
        binding.btnClose.setOnClickListener { finish() }

        binding.etArtistAlias.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Any edit restores the neutral hint text, grey colour and normal border, which clears
            // earlier error styling, and then rechecks Save.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCount(binding.tvArtistAliasCount, s?.length ?: 0)
                showArtistAliasHint()
                updateSaveButton()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.etUserAlias.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCount(binding.tvUserAliasCount, s?.length ?: 0)
                showUserAliasHint()
                updateSaveButton()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.btnSave.setOnClickListener {
            submitAliases()
        }
    }

    // ── validation ────────────────────────────────────────────────────────────

    private fun showArtistAliasHint() {
        // Neutral look for the artist field, with grey helper text from the "dm" string table; the
        // text is empty if that key has no string.
        val tv = binding.tvArtistAliasError
        tv.setTextColor(ContextCompat.getColor(this, ColorResources.coolGrey600))
        tv.text = LocalizedStrings.getLocalizedString(this, "dm", "dm_edit_callingname_text_1") ?: ""
        binding.etArtistAlias.setBackgroundResource(DrawableResources.rounded_edittext_background)
    }

    private fun showUserAliasHint() {
        val tv = binding.tvUserAliasError
        tv.setTextColor(ContextCompat.getColor(this, ColorResources.coolGrey600))
        tv.text = LocalizedStrings.getLocalizedString(this, "dm", "dm_edit_callingname_text_2") ?: ""
        binding.etUserAlias.setBackgroundResource(DrawableResources.rounded_edittext_background)
    }

    private fun showArtistAliasError() {
        // Applied when state reports artistAliasError; a fixed English message is used if the
        // localized key returns null.
        val tv = binding.tvArtistAliasError
        tv.setTextColor(ContextCompat.getColor(this, ColorResources.error))
        tv.text = LocalizedStrings.getLocalizedString(this, "dm", "dm_edit_callingname_text_3") ?: "Sensitive words detected"
        binding.etArtistAlias.setBackgroundResource(DrawableResources.rounded_edittext_background_error)
    }

    private fun showUserAliasError() {
        // Same styling for the user field, with the same text_3 key as the artist error.
        val tv = binding.tvUserAliasError
        tv.setTextColor(ContextCompat.getColor(this, ColorResources.error))
        tv.text = LocalizedStrings.getLocalizedString(this, "dm", "dm_edit_callingname_text_3") ?: "Sensitive words detected"
        binding.etUserAlias.setBackgroundResource(DrawableResources.rounded_edittext_background_error)
    }

    private fun updateCount(tv: TextView, count: Int) {
        // Always shown against a fixed cap of 20, the same limit updateSaveButton checks; this
        // method does not limit the input itself.
        tv.text = "$count/20"
    }

    private fun updateSaveButton() {
        // Save is enabled when at least one trimmed alias is non-empty and neither trimmed alias
        // exceeds 20 characters. For example, artist "" and user "  Mina " gives a 4-character
        // user alias, so Save is enabled; a 21-character artist alias disables it even if the user
        // alias is valid.
        val artistText = binding.etArtistAlias.text.toString().trim()
        val userText = binding.etUserAlias.text.toString().trim()
        val hasText = artistText.isNotEmpty() || userText.isNotEmpty()
        // Sau khi trim, cả 2 phải <= 20 ký tự
        val lengthValid = artistText.length <= 20 && userText.length <= 20
        val enabled = hasText && lengthValid
        binding.btnSave.isEnabled = enabled
        if (enabled) {
            binding.btnSave.setBackgroundResource(DrawableResources.rounded_button_primary)
            binding.btnSave.setTextColor(Color.WHITE)
        } else {
            binding.btnSave.setBackgroundResource(DrawableResources.rounded_button_disabled)
            binding.btnSave.setTextColor(ContextCompat.getColor(this, ColorResources.coolGrey600))
        }
    }

    private fun setupWindowInsets() {
        // Pads the root with the system bar heights at top and bottom, keeps the existing side
        // padding, and returns the insets so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, systemBars.bottom)
            insets
        }
    }

    // ── helpers ───────────────────────────────────────────────────────────────

    private fun heartLevelImageRes(level: Int): Int? = when (level) {
        0 -> DrawableResources.img_heart_white
        1 -> DrawableResources.img_heart_blue
        2 -> DrawableResources.img_heart_purple
        else -> null
    }

    private fun submitAliases() {
        // Sends the trimmed text; a blank field is sent as null rather than "", and the language
        // comes from the current LocalizedStrings locale.
        val artistAlias = binding.etArtistAlias.text.toString().trim()
        val userAlias   = binding.etUserAlias.text.toString().trim()
        val language = LocalizedStrings.getLocale().language
        viewModel.handleIntent(
            ChatAliasIntent.CheckAndSaveAlias(
                artistId   = artistId,
                artistAlias = artistAlias.takeIf { it.isNotEmpty() },
                userAlias   = userAlias.takeIf { it.isNotEmpty() },
                language   = language
            )
        )
    }

    // ── observers ─────────────────────────────────────────────────────────────

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Both collectors start each time the activity reaches STARTED and are cancelled when
            // it drops below that, so the views are only updated while the screen is started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect { state ->
                        when {
                            // During loading, Save stops taking clicks but keeps the primary
                            // background, and isEnabled is left as it was. Afterwards, clicks are
                            // restored and updateSaveButton works out enabled state and colours
                            // again from the current text.
                            state.isLoading -> {
                                binding.btnSave.isClickable = false
                                binding.loading.visibility = View.VISIBLE
                                binding.btnSave.setBackgroundResource(DrawableResources.rounded_button_primary)
                            }
                            else -> {
                                binding.btnSave.isClickable = true
                                binding.loading.visibility = View.GONE
                                updateSaveButton()
                            }
                        }

                        when {
                            // Error styling is only applied when an error is non-null; a null
                            // error leaves the field as it is until the next edit resets it.
                            state.artistAliasError != null -> showArtistAliasError()
                        }
                        when {
                            state.userAliasError != null -> showUserAliasError()
                        }
                    }
                }

                launch {
                    // Effects are collected in a separate coroutine so they are handled alongside
                    // the state stream.
                    viewModel.effect.collect { effect ->
                        when (effect) {
                            is ErrorState.NoError -> {
                                // Success: return the entered aliases to the caller and close
                                val data = Intent().apply {
                                    // The result carries the trimmed field text, with a blank
                                    // field returned as null, matching what was submitted.
                                    putExtra(RESULT_ARTIST_ALIAS, binding.etArtistAlias.text.toString().trim().takeIf { it.isNotEmpty() })
                                    putExtra(RESULT_USER_ALIAS,   binding.etUserAlias.text.toString().trim().takeIf { it.isNotEmpty() })
                                }
                                setResult(Activity.RESULT_OK, data)
                                finish()
                            }
                            is ErrorState.ShowError ->
                                QrPopupDialog(this@ChatAliasActivity, effect.message).show()
                        }
                    }
                }
            }
        }
    }

    // ── Intent factory ────────────────────────────────────────────────────────

    companion object {

        // Intent extras passed into this activity
        private const val EXTRA_ARTIST_ID    = "extra_artist_id"
        /**
         * These keys are private, so createIntent is the only way outside code can supply these
         * extras.
         */
        private const val EXTRA_ARTIST_NAME  = "extra_artist_name"
        private const val EXTRA_USER_NAME    = "extra_user_name"
        private const val EXTRA_ARTIST_IMAGE = "extra_artist_image"
        private const val EXTRA_USER_IMAGE   = "extra_user_image"
        private const val EXTRA_ARTIST_ALIAS = "extra_artist_alias"
        private const val EXTRA_USER_ALIAS   = "extra_user_alias"
        private const val EXTRA_HEART_LEVEL  = "extra_heart_level"

        // Intent extras returned as result
        const val RESULT_ARTIST_ALIAS = "result_artist_alias"
        /**
         * These keys are public so the caller can read the aliases from the intent returned with
         * RESULT_OK.
         */
        const val RESULT_USER_ALIAS   = "result_user_alias"

        /**
         * Nullable image and alias arguments are stored as given; readIntentExtras turns a missing
         * alias into empty text and a missing image into the default drawable.
         */
        fun createIntent(
            context: Context,
            artistId: Int,
            artistName: String,
            userName: String,
            artistImage: String?,
            userImage: String?,
            artistAlias: String?,
            userAlias: String?,
            heartLevel: Int
        ): Intent {
            return Intent(context, ChatAliasActivity::class.java).apply {
                putExtra(EXTRA_ARTIST_ID,    artistId)
                putExtra(EXTRA_ARTIST_NAME,  artistName)
                putExtra(EXTRA_USER_NAME,    userName)
                putExtra(EXTRA_ARTIST_IMAGE, artistImage)
                putExtra(EXTRA_USER_IMAGE,   userImage)
                putExtra(EXTRA_ARTIST_ALIAS, artistAlias)
                putExtra(EXTRA_USER_ALIAS,   userAlias)
                putExtra(EXTRA_HEART_LEVEL,  heartLevel)
            }
        }
    }
}
