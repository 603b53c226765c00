/*
 * Version check result: a SyncMode for the update and an optional URL.
 */
package app.model

data class VersionCheckModel(
    val updateType: SyncMode,
    val updateUrl: String?
)
