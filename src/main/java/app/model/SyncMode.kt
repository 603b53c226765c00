package app.model

/**
 * Modo de sincronização.
 */
enum class SyncMode { FORCE, RECOMMENDED, ACTIVE, ERROR }
