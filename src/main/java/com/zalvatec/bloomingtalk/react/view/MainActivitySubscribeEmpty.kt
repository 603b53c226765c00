/*
 * No-op callback for places that need a ()->Unit.
 */
package com.zalvatec.bloomingtalk.react.view

object MainActivitySubscribeEmpty : ()->Unit {
    override fun invoke() {}
}
