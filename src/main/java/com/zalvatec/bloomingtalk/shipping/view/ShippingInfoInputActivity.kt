/*
 * Connects a shipping address form to ShippingInfoInputViewModel in a loop: each text watcher and
 * spinner listener sends a FormEvent, render draws the collected state back, and onEffect turns
 * one-off effects into a toast or a finished activity. render changes a view only when it differs
 * from the state, so its own writes do not send the same event again. Two
 * PlaceholderSpinnerAdapter instances back the country and dial-code spinners, but only the
 * country adapter is ever switched into placeholder mode.
 */
package com.zalvatec.bloomingtalk.shipping.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import app.form.event.FormEvent
import app.shipping.ShippingInfoInputState
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.base.BaseActivity
import com.zalvatec.bloomingtalk.databinding.ActivityShippingInfoInputBinding
import com.zalvatec.bloomingtalk.shipping.effect.ShippingInfoInputEffect
import com.zalvatec.bloomingtalk.shipping.viewmodel.ShippingInfoInputViewModel
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the shipping form of a reward event (extra_event_id): every field goes to
 * [ShippingInfoInputViewModel] as a [FormEvent]; the state is drawn back into the views.
 */
class ShippingInfoInputActivity : BaseActivity() {

    companion object {
        const val EXTRA_EVENT_ID = "extra_event_id"

        /**
         * Without this extra, onCreate sends -1 as the eventId of Initialize.
         */
        fun newIntent(context: Context, eventId: Long): Intent =
            Intent(context, ShippingInfoInputActivity::class.java).putExtra(EXTRA_EVENT_ID, eventId)
    }

    private lateinit var binding: ActivityShippingInfoInputBinding
    private val viewModel: ShippingInfoInputViewModel by viewModel()
    /**
     * Both adapters are created in onCreate before any listener or collector runs, and render
     * reads their counts.
     */
    private lateinit var countryAdapter: PlaceholderSpinnerAdapter
    private lateinit var dialCodeAdapter: PlaceholderSpinnerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShippingInfoInputBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The same localized text is both the country spinner's placeholder and the
        // countryPlaceholder sent with Initialize. A missing string becomes empty.
        val placeholder = LocalizedStrings.getString(this, "qrcode", "qrcode_selection_1_text").orEmpty()
        countryAdapter = spinnerAdapter(placeholder)
        // This adapter's showPlaceholder is never set, so it stays false and this empty
        // placeholder is never drawn.
        dialCodeAdapter = spinnerAdapter("")
        binding.spinnerCountryRegion.adapter = countryAdapter
        binding.spinnerCountryCode.adapter = dialCodeAdapter
        bindInputs()
        // Both collectors start before Initialize is sent below. They run until the lifecycle
        // scope ends.
        lifecycleScope.launch { viewModel.state.collect { render(it) } }
        lifecycleScope.launch { viewModel.effect.collect { onEffect(it) } }
        // Language and country come from the device's default locale, for example "ko" and "KR".
        viewModel.onIntent(
            FormEvent.Initialize(
                eventId = intent.getLongExtra(EXTRA_EVENT_ID, -1L),
                languageCode = Locale.getDefault().language,
                countryPlaceholder = placeholder,
                localeCountryCode = Locale.getDefault().country,
            )
        )
    }

    private fun spinnerAdapter(placeholder: String) = PlaceholderSpinnerAdapter(
        this, android.R.layout.simple_spinner_item, ColorResources.black, ColorResources.coolGrey600, placeholder,
    )

    private fun bindInputs() = with(binding) {
        // Close does not finish directly. It sends Reset and leaves closing to whatever effect the
        // view model emits.
        btnClose.setOnClickListener { viewModel.onIntent(FormEvent.Reset) }
        btnSubmit.setOnClickListener { viewModel.onIntent(FormEvent.Submit) }
        etLastName.doAfterTextChanged { viewModel.onIntent(FormEvent.UpdateLastName(it.toString())) }
        etFirstName.doAfterTextChanged { viewModel.onIntent(FormEvent.UpdateFirstName(it.toString())) }
        etAddress.doAfterTextChanged { viewModel.onIntent(FormEvent.UpdateAddress(it.toString())) }
        etDetailAddress.doAfterTextChanged { viewModel.onIntent(FormEvent.UpdateDetailAddress(it.toString())) }
        etCity.doAfterTextChanged { viewModel.onIntent(FormEvent.UpdateCity(it.toString())) }
        etDistrict.doAfterTextChanged { viewModel.onIntent(FormEvent.UpdateDistrict(it.toString())) }
        etPostalCode.doAfterTextChanged { viewModel.onIntent(FormEvent.UpdatePostalCode(it.toString())) }
        etPhoneNumber.doAfterTextChanged { viewModel.onIntent(FormEvent.UpdatePhoneNumber(it.toString())) }
        etEmail.doAfterTextChanged { viewModel.onIntent(FormEvent.UpdateEmail(it.toString())) }
        etCustomsCode.doAfterTextChanged { viewModel.onIntent(FormEvent.UpdateCustomsCode(it.toString())) }
        spinnerCountryRegion.onItemSelectedListener = selection { viewModel.onIntent(FormEvent.UpdateCountryRegionIndex(it)) }
        spinnerCountryCode.onItemSelectedListener = selection { viewModel.onIntent(FormEvent.UpdateDialCodeIndex(it)) }
    }

    /**
     * Forwards the chosen position as an index into the adapter's list. Clearing the selection is
     * ignored.
     */
    private fun selection(onSelected: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onSelected(position)
        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }

    private fun render(state: ShippingInfoInputState) = with(binding) {
        // Items are replaced only when the list length changes, so a new list of the same size
        // keeps the old entries.
        if (countryAdapter.count != state.countryRegionOptions.size) countryAdapter.updateItems(state.countryRegionOptions)
        if (dialCodeAdapter.count != state.dialCodeOptions.size) dialCodeAdapter.updateItems(state.dialCodeOptions)
        countryAdapter.placeholderText = state.countryRegionPlaceholder
        // A negative index such as -1 makes the closed spinner draw the placeholder instead of its
        // row. The drop-down still lists the real items.
        countryAdapter.showPlaceholder = state.selectedCountryRegionIndex < 0
        // setSelection is skipped for negative indexes and when the spinner already shows that
        // row, so a state that came from the user's own pick is not written back.
        if (state.selectedCountryRegionIndex >= 0 && spinnerCountryRegion.selectedItemPosition != state.selectedCountryRegionIndex) {
            spinnerCountryRegion.setSelection(state.selectedCountryRegionIndex)
        }
        if (state.selectedDialCodeIndex >= 0 && spinnerCountryCode.selectedItemPosition != state.selectedDialCodeIndex) {
            spinnerCountryCode.setSelection(state.selectedDialCodeIndex)
        }
        etLastName.updateTextIfDifferent(state.lastName)
        etFirstName.updateTextIfDifferent(state.firstName)
        etAddress.updateTextIfDifferent(state.address)
        etDetailAddress.updateTextIfDifferent(state.detailAddress)
        etCity.updateTextIfDifferent(state.city)
        etDistrict.updateTextIfDifferent(state.district)
        etPostalCode.updateTextIfDifferent(state.postalCode)
        etPhoneNumber.updateTextIfDifferent(state.phoneNumber)
        etEmail.updateTextIfDifferent(state.email)
        etCustomsCode.updateTextIfDifferent(state.customsCode)
        btnSubmit.isEnabled = state.isSubmitEnabled
        btnSubmit.alpha = if (state.isSubmitEnabled) 1.0f else 0.5f
    }

    private fun onEffect(effect: ShippingInfoInputEffect) {
        when (effect) {
            ShippingInfoInputEffect.ShowSubmitErrorToast -> Toast.makeText(
                this, LocalizedStrings.getString(this, "public", "common_api_error_1").orEmpty(), Toast.LENGTH_SHORT,
            ).show()
            ShippingInfoInputEffect.ShowSubmissionSuccess -> {
                // Only a successful submission sets RESULT_OK. The Finish effect closes without
                // setting a result.
                setResult(RESULT_OK)
                finish()
            }
            ShippingInfoInputEffect.Finish -> finish()
        }
    }
}

// 내용이 다를 때만 텍스트를 바꾸고 커서를 끝으로 옮김
private fun EditText.updateTextIfDifferent(newText: String) {
    // setText would fire the doAfterTextChanged watcher and send the same value back to the view
    // model. Skipping equal text breaks that loop and leaves the cursor alone while the user
    // types.
    if (text?.toString() != newText) {
        setText(newText)
        setSelection(newText.length)
    }
}
