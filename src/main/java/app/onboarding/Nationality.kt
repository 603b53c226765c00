package app.onboarding

/** Domestic/Foreign national selection. */
enum class Nationality { Domestic, Foreign }
