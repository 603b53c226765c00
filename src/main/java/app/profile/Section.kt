/*
 * Selects the shown section; entering Collection sets collectionSeenAt in MeState.
 */
package app.profile

enum class Section { Membership, Collection }
