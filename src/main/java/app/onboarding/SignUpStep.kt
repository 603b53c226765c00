package app.onboarding

/** Sequential sign-up field steps (carrier → birthdate → name → gender → nationality). */
enum class SignUpStep { Carrier, BirthDate, Name, Gender, Nationality, Done }
