/*
 * Closed set of stateless singleton effects, so a when over them needs no else branch.
 */
package com.zalvatec.bloomingtalk.shipping.effect

sealed class ShippingInfoInputEffect {
    object ShowSubmitErrorToast : ShippingInfoInputEffect()
    object ShowSubmissionSuccess : ShippingInfoInputEffect()
    object Finish : ShippingInfoInputEffect()
}
