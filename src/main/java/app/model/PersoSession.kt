package app.model

/**
 * A started Perso session; baseUrl is null when the server gave no usable https URL.
 */
data class PersoSession(
    val sessionId: String,
    val iceServers: List<IceServerModel>,
    val baseUrl: String?,
)
