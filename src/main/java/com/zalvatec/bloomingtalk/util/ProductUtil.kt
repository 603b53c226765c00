/*
 * Supplies hard-coded store products, each an ArtistStoreProduct, along with the matching product
 * ids. getProductData and getProductIdList choose among three fixed catalogues by comparing string
 * literals, and with the literals as written both take the middle, three-item "blooming"
 * catalogue. Each product's display price is passed through Common.updateFormattedPrice together
 * with BuildConfig.IS_BETA. The ids in the two lists are kept in step only by hand.
 */
package com.zalvatec.bloomingtalk.util

import com.zalvatec.bloomingtalk.BuildConfig
import app.billing.ArtistStoreProduct

object ProductUtil {
    /**
     * Builds one 100-message product priced at 36 CNY under whatever id the caller passes; the id
     * is not checked against getProductIdList, and the price does not depend on any currency
     * choice.
     */
    fun getBasicProductData(productName: String): ArtistStoreProduct {
        val product = ArtistStoreProduct(
            id = productName,
            messageCount = 100,
            price = 36.0,
            priceCurrencyCode = "CNY",
            formattedPrice = Common.updateFormattedPrice("¥36", BuildConfig.IS_BETA),
        )

        return product
    }
    /**
     * isDefault switches the blooming catalogue between USD and CNY pricing. For example, true
     * gives the 600-message product 14.99 with "$14.99", and false gives it 99.00 with "¥99". The
     * other two catalogues are always priced in CNY.
     */
    fun getProductData(isDefault: Boolean = false): List<ArtistStoreProduct> {
        // Holds "USD" when isDefault is true and "CNY" otherwise, and serves as the currency code
        // for all three blooming products.
        val oppositePricing = if (isDefault) "USD" else "CNY"
        if ("blooming".lowercase() == "bliss") {
            val product50 = ArtistStoreProduct(
                id = "conversations.bliss.50",
                messageCount = 50,
                price = 10.00,
                priceCurrencyCode = "CNY",
                formattedPrice = Common.updateFormattedPrice("¥10", BuildConfig.IS_BETA),
            )

            val product100 = ArtistStoreProduct(
                id = "conversations.bliss.100",
                messageCount = 100,
                price = 25.00,
                priceCurrencyCode = "CNY",
                formattedPrice = Common.updateFormattedPrice("¥25", BuildConfig.IS_BETA),
            )

            val product500 = ArtistStoreProduct(
                id = "conversations.bliss.500",
                messageCount = 500,
                price = 100.00,
                priceCurrencyCode = "CNY",
                formattedPrice = Common.updateFormattedPrice("¥100", BuildConfig.IS_BETA),
            )

            val products = listOf(product50, product100, product500)

            return products
        } else {
            // Lowercasing the literal "blooming" leaves it unchanged, so this test holds and this
            // branch is the one that returns.
            if ("blooming".lowercase() == "blooming") {
                // price and formattedPrice are chosen by the same isDefault test, so the number
                // and the display string always agree in currency.
                val productFF =
                    ArtistStoreProduct(
                        id = "conversations.blooming.600",
                        messageCount = 600,
                        price = if (isDefault) 14.99 else 99.00,
                        priceCurrencyCode = oppositePricing,
                        formattedPrice = Common.updateFormattedPrice(if (isDefault) "$14.99" else "¥99", BuildConfig.IS_BETA),
                        sailDate = 365
                    )

                // This is the only product in the list marked isBest.
                val product = ArtistStoreProduct(
                    id = "conversations.blooming.100",
                    messageCount = 100,
                    price = if (isDefault) 2.99 else 18.00,
                    priceCurrencyCode = oppositePricing,
                    formattedPrice = Common.updateFormattedPrice(if (isDefault) "$2.99" else "¥18", BuildConfig.IS_BETA),
                    isBest = true,
                    sailDate = 365
                )

                val productBasic = ArtistStoreProduct(
                    id = "conversations.blooming.20",
                    messageCount = 20,
                    price = if (isDefault) 1.49 else 9.0,
                    priceCurrencyCode = oppositePricing,
                    formattedPrice = Common.updateFormattedPrice(if (isDefault) "$1.49" else "¥9", BuildConfig.IS_BETA),
                    sailDate = 7
                )

                // The list order 600, 100, 20 matches the id order in getProductIdList.
                val products = listOf(productFF, product, productBasic)

                return products
            } else {
                val productAi14 = ArtistStoreProduct(
                    id = "conversations.${"blooming".lowercase()}.100",
                    messageCount = 100,
                    price = 15.00,
                    priceCurrencyCode = "CNY",
                    formattedPrice = Common.updateFormattedPrice("¥15", BuildConfig.IS_BETA),
                )

                val productAi11 = ArtistStoreProduct(
                    id = "conversations.${"blooming".lowercase()}.500",
                    messageCount = 500,
                    price = 75.00,
                    priceCurrencyCode = "CNY",
                    formattedPrice = Common.updateFormattedPrice("¥75", BuildConfig.IS_BETA),
                )

                val productAi25 = ArtistStoreProduct(
                    id = "conversations.${"blooming".lowercase()}.1000",
                    messageCount = 1000,
                    price = 150.00,
                    priceCurrencyCode = "CNY",
                    formattedPrice = Common.updateFormattedPrice("¥150", BuildConfig.IS_BETA),
                )

                val products = listOf(
                    productAi14, productAi11, productAi25)

                return products
            }
        }
    }

    /**
     * Returns only the ids of the catalogue that getProductData would pick, in the same order. The
     * same literal tests decide the branch here, so both functions must be edited together
     * whenever an id or a catalogue changes.
     */
    fun getProductIdList(): List<String> {
        if ("blooming".lowercase() == "bliss") {
            val products = listOf(
                "conversations.bliss.50",
                "conversations.bliss.100",
                "conversations.bliss.500"
                )
            return products
        } else {
            if ("blooming".lowercase() == "blooming") {
              val products =  listOf(
                "conversations.blooming.600",
                "conversations.blooming.100",
                "conversations.blooming.20",
              )

                return products
            } else {
                val products = listOf(
                    "conversations.${"blooming".lowercase()}.100",
                    "conversations.${"blooming".lowercase()}.500",
                    "conversations.${"blooming".lowercase()}.1000",
                )

                return products
            }
        }
    }
}
