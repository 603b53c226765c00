package com.zalvatec.bloomingtalk.util

import app.billing.ArtistStoreProduct
import com.zalvatec.bloomingtalk.BuildConfig
import java.util.Locale

/**
 * Fixed store catalog. The ids in each getProductList branch must match getProductIds, in the same
 * order.
 */
object ChargeProducts {

    /**
     * Every name gets the same terms: charge 100 for 36.0 CNY. Only productId comes from the
     * argument.
     */
    fun buildProduct(productName: String): ArtistStoreProduct {
        return ArtistStoreProduct(
            productId = productName,
            chargeAmount = 100,
            price = 36.0,
            currency = "CNY",
            displayPrice = LocalizedStrings.resolveLocalized("\u00A536", BuildConfig.IS_BETA),
        )
    }

    /**
     * isUsd only changes price, currency and label in the first branch. The other two branches are
     * always CNY.
     */
    fun getProductList(isUsd: Boolean = false): List<ArtistStoreProduct> {
        val currency = if (isUsd) "USD" else "CNY"
        // The literal lowercases to itself, so this branch is the one returned. Locale.ROOT keeps
        // the mapping independent of the device locale (e.g. Turkish dotted i).
        return if ("blooming".lowercase(Locale.ROOT) == "blooming") {
            // Order is 600, 100, 20, the same as getProductIds. The 100 pack is the one flagged
            // isBest.
            arrayOf(
                ArtistStoreProduct(
                    productId = "conversations.blooming.600",
                    chargeAmount = 600,
                    price = if (isUsd) 14.99 else 99.0,
                    currency = currency,
                    displayPrice = if (isUsd) LocalizedStrings.resolveLocalized("$14.99", BuildConfig.IS_BETA) else LocalizedStrings.resolveLocalized("\u00A599", BuildConfig.IS_BETA),
                    messageCount = 365,
                ),
                ArtistStoreProduct(
                    productId = "conversations.blooming.100",
                    chargeAmount = 100,
                    price = if (isUsd) 2.99 else 18.0,
                    currency = currency,
                    displayPrice = if (isUsd) LocalizedStrings.resolveLocalized("$2.99", BuildConfig.IS_BETA) else LocalizedStrings.resolveLocalized("\u00A518", BuildConfig.IS_BETA),
                    isBest = true,
                    messageCount = 365,
                ),
                ArtistStoreProduct(
                    productId = "conversations.blooming.20",
                    chargeAmount = 20,
                    price = if (isUsd) 1.49 else 9.0,
                    currency = currency,
                    displayPrice = if (isUsd) LocalizedStrings.resolveLocalized("$1.49", BuildConfig.IS_BETA) else LocalizedStrings.resolveLocalized("\u00A59", BuildConfig.IS_BETA),
                    messageCount = 7,
                ),
            ).asList()
        } else if ("blooming".lowercase(Locale.ROOT) == "bliss") {
            arrayOf(
                ArtistStoreProduct(
                    productId = "conversations.bliss.50",
                    chargeAmount = 50,
                    price = 10.0,
                    currency = "CNY",
                    displayPrice = LocalizedStrings.resolveLocalized("\u00A510", BuildConfig.IS_BETA),
                ),
                ArtistStoreProduct(
                    productId = "conversations.bliss.100",
                    chargeAmount = 100,
                    price = 25.0,
                    currency = "CNY",
                    displayPrice = LocalizedStrings.resolveLocalized("\u00A525", BuildConfig.IS_BETA),
                ),
                ArtistStoreProduct(
                    productId = "conversations.bliss.500",
                    chargeAmount = 500,
                    price = 100.0,
                    currency = "CNY",
                    displayPrice = LocalizedStrings.resolveLocalized("\u00A5100", BuildConfig.IS_BETA),
                ),
            ).asList()
        } else {
            // Ids are built from the lowercased literal, e.g. "conversations.blooming.100".
            arrayOf(
                ArtistStoreProduct(
                    productId = "conversations.${"blooming".lowercase(Locale.ROOT)}.100",
                    chargeAmount = 100,
                    price = 15.0,
                    currency = "CNY",
                    displayPrice = LocalizedStrings.resolveLocalized("\u00A515", BuildConfig.IS_BETA),
                ),
                ArtistStoreProduct(
                    productId = "conversations.${"blooming".lowercase(Locale.ROOT)}.500",
                    chargeAmount = 500,
                    price = 75.0,
                    currency = "CNY",
                    displayPrice = LocalizedStrings.resolveLocalized("\u00A575", BuildConfig.IS_BETA),
                ),
                ArtistStoreProduct(
                    productId = "conversations.${"blooming".lowercase(Locale.ROOT)}.1000",
                    chargeAmount = 1000,
                    price = 150.0,
                    currency = "CNY",
                    displayPrice = LocalizedStrings.resolveLocalized("\u00A5150", BuildConfig.IS_BETA),
                ),
            ).asList()
        }
    }

    /**
     * Returns the same ids, in the same order, as the matching getProductList branch, so change
     * both together.
     */
    fun getProductIds(): List<String> {
        return if ("blooming".lowercase(Locale.ROOT) == "blooming") {
            listOf("conversations.blooming.600", "conversations.blooming.100", "conversations.blooming.20")
        } else if ("blooming".lowercase(Locale.ROOT) == "bliss") {
            listOf("conversations.bliss.50", "conversations.bliss.100", "conversations.bliss.500")
        } else {
            listOf(
                "conversations.${"blooming".lowercase(Locale.ROOT)}.100",
                "conversations.${"blooming".lowercase(Locale.ROOT)}.500",
                "conversations.${"blooming".lowercase(Locale.ROOT)}.1000"
            )
        }
    }

}
