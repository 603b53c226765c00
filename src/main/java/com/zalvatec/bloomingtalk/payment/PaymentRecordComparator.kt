package com.zalvatec.bloomingtalk.payment

import app.billing.ArtistStoreProduct

// Orders products by message count, largest first.
class PaymentRecordComparator : Comparator<ArtistStoreProduct> {
    /**
     * The arguments are swapped so products sort largest first. Equal counts compare as 0.
     */
    override fun compare(a: ArtistStoreProduct, b: ArtistStoreProduct): Int {
        return compareValues(b.messageCount, a.messageCount)
    }
}
