/*
 * When invoked as a no-argument function, launches ObserveEventBusBlock in the view model's
 * viewModelScope, so it is cancelled when the view model is cleared.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * 콜백 익명클래스 Action
 */
class ObserveEventBusAction(private val viewModel: MainViewModel) : (() -> Unit) {
    override fun invoke() {
        viewModel.viewModelScope.launch(block = ObserveEventBusBlock(viewModel))
    }
}
