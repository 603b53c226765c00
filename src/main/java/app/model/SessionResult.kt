package app.model

/**
 * What ChallengeStatusSource.getChallengeStatus gives: the started Perso session (the source is the
 * Perso session repository).
 */
typealias SessionResult = PersoSession
