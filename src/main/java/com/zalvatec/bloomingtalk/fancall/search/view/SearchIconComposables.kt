/*
 * Keeps one composable lambda that draws the search icon and returns that same instance to every
 * caller.
 */
package com.zalvatec.bloomingtalk.fancall.search.view

import androidx.compose.runtime.Composable

object SearchIconComposables {

    private val searchIconLambda: @Composable () -> Unit = {
        SearchIconComposable.drawSearchIcon()
    }

    fun getSearchIconLambda(): (@Composable () -> Unit) = searchIconLambda

}
