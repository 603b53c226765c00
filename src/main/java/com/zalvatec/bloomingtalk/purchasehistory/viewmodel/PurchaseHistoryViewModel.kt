/*
 * Loads a pay ledger through the injected use case and turns each entry into a display-ready
 * purchase record, publishing progress as a state flow. loadPurchaseHistory sets the shared
 * _uiState to Loading, then collects the use case's flow with an inner collector that writes
 * Success or Error into that same state. The showAll flag is separate from loading, and the code
 * here only ever sets it to true.
 */
package com.zalvatec.bloomingtalk.purchasehistory.viewmodel

import android.util.Log
import ai.lordevia.blooming.domain.usecase.GetConfigUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.PayLedgerResponse
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.purchasehistory.view.PurchaseHistoryState
import com.zalvatec.bloomingtalk.purchasehistory.view.PurchaseRecord
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import io.sentry.android.core.SentryLogcatAdapter
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PurchaseHistoryViewModel(
    private val getPayLedgerUseCase: GetConfigUseCase,
    private val dateTimePattern: () -> String,
) : ViewModel() {

    private val _uiState =
        MutableStateFlow<PurchaseHistoryState>(PurchaseHistoryState.Loading)
    val uiState: StateFlow<PurchaseHistoryState> = _uiState.asStateFlow()

    private val _showAll = MutableStateFlow(false)
    val showAll: StateFlow<Boolean> = _showAll.asStateFlow()

    fun loadPurchaseHistory() {
        viewModelScope.launch {
            _uiState.value = PurchaseHistoryState.Loading
            // collect suspends until the flow completes, and every emission overwrites the state.
            // Each call to loadPurchaseHistory launches its own collection, which is cancelled
            // when the view model is cleared.
            getPayLedgerUseCase.getConfig().collect(PayLedgerCollector())
        }
    }

    fun showAllHistory() {
        _showAll.value = true
    }

    private inner class PayLedgerCollector : FlowCollector<ApiResponse<PayLedgerResponse>> {
        override suspend fun emit(value: ApiResponse<PayLedgerResponse>) {
            when (value) {
                is ApiResponse.SuccessResponse -> {
                    // If a success response carries null data, checkNotNull throws
                    // IllegalStateException, which escapes collect and ends the launched
                    // coroutine.
                    val ledger = checkNotNull(value.data).payLedger
                    Log.d("PurchaseHistory", "payLedger size=${ledger.size}")
                    ledger.forEach { Log.d("PurchaseHistory", "ledger=$it") }

                    val locale = LocalizedStrings.currentLocale()
                    // The pattern lambda is read again on each success, so a changed pattern takes
                    // effect on the next emission. One formatter is shared by all items in the
                    // batch.
                    val dateFormat = SimpleDateFormat(dateTimePattern(), locale)

                    val records = ledger.map { item ->
                        val dateText = dateFormat.format(Date(item.createdAt))
                        // A null currency, or one that is not exactly three letters (such as
                        // "US$"), falls back to "USD".
                        val currencyCode =
                            item.currency?.takeIf { it.matches(Regex("[A-Za-z]{3}")) } ?: "USD"
                        val currencyText = (NumberFormat.getCurrencyInstance(locale)).apply {
                            currency = Currency.getInstance(currencyCode)
                            // With 0 to 2 fraction digits, 10.0 formats with no decimals, 10.5
                            // keeps one digit and 10.456 is rounded to two.
                            minimumFractionDigits = 0
                            maximumFractionDigits = 2
                        }
                            .format(item.amount)
                            // Drops a leading two-letter country prefix such as "US" in "US$10"
                            .replace(Regex("^[A-Z]{2}(?=[^A-Z\\s])"), "")
                        PurchaseRecord(
                            id = item.id,
                            artistName = item.artist.name,
                            productName = item.name,
                            amount = item.amount,
                            currency = currencyCode,
                            createdAt = item.createdAt,
                            refunded = item.refunded,
                            formattedDate = dateText,
                            formattedAmount = currencyText,
                        )
                    }

                    _uiState.value = PurchaseHistoryState.Success(records)
                }

                is ApiResponse.ErrorResponse -> {
                    SentryLogcatAdapter.e("PurchaseHistory", "load error: ${value.message}")
                    // A null message becomes an empty string, so Error always holds non-null text.
                    _uiState.value = PurchaseHistoryState.Error(value.message ?: "")
                }

                else -> Unit
            }
        }
    }
}
