/*
 * Builds a fixed catalogue of message-pack products and the matching list of product ids. The id
 * list and the product list choose their branch by the same string comparison. Within each branch,
 * both list the same three ids in the same order. Each entry sets its numeric price, currency code
 * and display string separately, so a price change has to touch all three fields in both places.
 * buildProduct stands apart from the catalogue and wraps any id in one fixed pack.
 */
package com.zalvatec.bloomingtalk.util

import app.billing.ArtistStoreProduct
import com.zalvatec.bloomingtalk.BuildConfig
import java.util.Locale

object ChargeProducts {

    /**
     * The id passed in is the only input; every result has 100 messages at 36.0 CNY with the
     * matching yen display string. For example, buildProduct("abc") gives id "abc", messageCount
     * 100, price 36.0.
     */
    fun buildProduct(productName: String): ArtistStoreProduct {
        return ArtistStoreProduct(
            id = productName,
            messageCount = 100,
            price = 36.0,
            priceCurrencyCode = "CNY",
            formattedPrice = LocalizedStrings.maskDigits("\u00A536", BuildConfig.IS_BETA),
        )
    }

    fun getProductList(isUsd: Boolean = false): List<ArtistStoreProduct> {
        // isUsd only changes the first branch. The other two branches always use CNY and ignore
        // it. For example, isUsd=true gives the 600-message pack 14.99 USD instead of 99.0 CNY.
        val currency = if (isUsd) "USD" else "CNY"
        // The lowercased literal is compared against each brand key in turn, with the same
        // conditions as getProductIds. Each branch returns three packs in the same order as the
        // ids listed there.
        return if ("blooming".lowercase(Locale.ROOT) == "blooming") {
            // Only the 100-message pack is marked isBest. sailDate is 365 for the 600 and 100
            // packs and 7 for the 20 pack; the other branches leave it unset.
            arrayOf(
                ArtistStoreProduct(
                    id = "conversations.blooming.600",
                    messageCount = 600,
                    price = if (isUsd) 14.99 else 99.0,
                    priceCurrencyCode = currency,
                    formattedPrice = if (isUsd) LocalizedStrings.maskDigits("$14.99", BuildConfig.IS_BETA) else LocalizedStrings.maskDigits("\u00A599", BuildConfig.IS_BETA),
                    sailDate = 365,
                ),
                ArtistStoreProduct(
                    id = "conversations.blooming.100",
                    messageCount = 100,
                    price = if (isUsd) 2.99 else 18.0,
                    priceCurrencyCode = currency,
                    formattedPrice = if (isUsd) LocalizedStrings.maskDigits("$2.99", BuildConfig.IS_BETA) else LocalizedStrings.maskDigits("\u00A518", BuildConfig.IS_BETA),
                    isBest = true,
                    sailDate = 365,
                ),
                ArtistStoreProduct(
                    id = "conversations.blooming.20",
                    messageCount = 20,
                    price = if (isUsd) 1.49 else 9.0,
                    priceCurrencyCode = currency,
                    formattedPrice = if (isUsd) LocalizedStrings.maskDigits("$1.49", BuildConfig.IS_BETA) else LocalizedStrings.maskDigits("\u00A59", BuildConfig.IS_BETA),
                    sailDate = 7,
                ),
            ).asList()
        } else if ("blooming".lowercase(Locale.ROOT) == "bliss") {
            arrayOf(
                ArtistStoreProduct(
                    id = "conversations.bliss.50",
                    messageCount = 50,
                    price = 10.0,
                    priceCurrencyCode = "CNY",
                    formattedPrice = LocalizedStrings.maskDigits("\u00A510", BuildConfig.IS_BETA),
                ),
                ArtistStoreProduct(
                    id = "conversations.bliss.100",
                    messageCount = 100,
                    price = 25.0,
                    priceCurrencyCode = "CNY",
                    formattedPrice = LocalizedStrings.maskDigits("\u00A525", BuildConfig.IS_BETA),
                ),
                ArtistStoreProduct(
                    id = "conversations.bliss.500",
                    messageCount = 500,
                    price = 100.0,
                    priceCurrencyCode = "CNY",
                    formattedPrice = LocalizedStrings.maskDigits("\u00A5100", BuildConfig.IS_BETA),
                ),
            ).asList()
        } else {
            // Ids here interpolate the lowercased key, giving the form
            // "conversations.<key>.<count>", for example "conversations.<key>.500" for 75.0 CNY.
            arrayOf(
                ArtistStoreProduct(
                    id = "conversations.${"blooming".lowercase(Locale.ROOT)}.100",
                    messageCount = 100,
                    price = 15.0,
                    priceCurrencyCode = "CNY",
                    formattedPrice = LocalizedStrings.maskDigits("\u00A515", BuildConfig.IS_BETA),
                ),
                ArtistStoreProduct(
                    id = "conversations.${"blooming".lowercase(Locale.ROOT)}.500",
                    messageCount = 500,
                    price = 75.0,
                    priceCurrencyCode = "CNY",
                    formattedPrice = LocalizedStrings.maskDigits("\u00A575", BuildConfig.IS_BETA),
                ),
                ArtistStoreProduct(
                    id = "conversations.${"blooming".lowercase(Locale.ROOT)}.1000",
                    messageCount = 1000,
                    price = 150.0,
                    priceCurrencyCode = "CNY",
                    formattedPrice = LocalizedStrings.maskDigits("\u00A5150", BuildConfig.IS_BETA),
                ),
            ).asList()
        }
    }

    /**
     * Must return exactly the ids built by getProductList for the same branch, in the same order.
     * Adding a pack there without adding its id here leaves the two lists out of step.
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
