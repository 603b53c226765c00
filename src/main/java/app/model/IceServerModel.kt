package app.model

/**
 * One ICE server: its URLs plus optional TURN credentials.
 */
data class IceServerModel(
    val urls: List<String>,
    val username: String?,
    val credential: String?,
)
