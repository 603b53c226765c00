/*
 * Item categories, each carrying its lowercase string in apiValue.
 */
package app.model

enum class ItemCategory(val apiValue: String) {
    ACCOUNT("account"),
    DEVICE("device"),
    USAGE("usage"),
    PAYMENT("payment")
}
