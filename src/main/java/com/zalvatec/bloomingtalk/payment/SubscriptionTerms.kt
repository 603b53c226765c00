package com.zalvatec.bloomingtalk.payment

// Moved here from PaymentBenefitList.kt so that screen states (ArtistContentState) can read the
// terms default without the payment sheets' UI.

val IS_BLOOMING_TENANT: Boolean = true

/**
 * The terms checkbox starts unticked for the Blooming tenant, so the user has to tick it. Other
 * tenants never see the agreement row and start as already agreed.
 */
val SUBSCRIPTION_TERMS_AGREED_DEFAULT: Boolean = !IS_BLOOMING_TENANT
fun isSubscriptionTermsAgreedDefault(): Boolean = SUBSCRIPTION_TERMS_AGREED_DEFAULT
