/*
 * Models picker choices as a sealed hierarchy, so a when over PickerOption can cover all five
 * variants without an else branch. NoneOption carries no data, and the other four each wrap their
 * own fields. Every variant overrides toString with a short label, such as "Number(number=5)".
 */
package app.model

/**
 * 選項類型
 * 支援 None、Number、Payment、Report、Text 五種類型
 */
sealed class PickerOption {
    object NoneOption : PickerOption() {
        override fun toString(): String = "None"

        /**
         * NoneOption is a single object, so equality is by identity and this fixed hash always
         * stays consistent with it.
         */
        override fun hashCode(): Int = 269412036
    }

    data class NumberOption(val number: Long) : PickerOption() {
        override fun toString(): String = "Number(number=$number)"
    }

    data class ReportOption(val images: Int) : PickerOption() {
        override fun toString(): String = "Report(images=$images)"
    }

    /**
     * 付款選項
     * @param artists 藝術家數量
     * @param lastPaidAt 最後付款時間，可為 null
     */
    data class PaymentOption(
        val artists: Int,
        val lastPaidAt: String?
    ) : PickerOption() {
        override fun toString(): String = "Payment(artists=$artists, lastPaidAt=$lastPaidAt)"
    }

    data class TextOption(val text: String) : PickerOption() {
        override fun toString(): String = "Text(text=$text)"
    }
}
