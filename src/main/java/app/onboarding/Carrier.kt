package app.onboarding

/** Carrier selection: telecom company + network type. */
enum class Carrier(
    val telecom: String,
    val network: String,
) {
    /**
     * Each telecom appears twice, once per network type; pairs are unique.
     */
    SktMno("SKT", "MNO"),
    KtMno("KT", "MNO"),
    LguMno("LGU", "MNO"),
    SktMvno("SKT", "MVNO"),
    KtMvno("KT", "MVNO"),
    LguMvno("LGU", "MVNO"),
}
