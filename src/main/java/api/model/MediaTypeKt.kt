package api.model

/**
 * There is no else branch, so a new MediaType constant must be mapped here before this compiles.
 */
fun MediaType.toDomain(): api.model.MediaType = when(this) {
    MediaType.IMAGE -> api.model.MediaType.IMAGE
    MediaType.AUDIO -> api.model.MediaType.AUDIO
}

fun api.model.MediaType.toRemote(): MediaType = when(this) {
    api.model.MediaType.IMAGE -> MediaType.IMAGE
    api.model.MediaType.AUDIO -> MediaType.AUDIO
}
