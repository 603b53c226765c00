/*
 * Converts one-to-one between the remote MediaType and app.model.MediaType2 in both directions.
 */
package api.model

/**
 * Both whens are exhaustive, so a constant added to either enum breaks compilation until mapped.
 */
fun MediaType.toDomain(): app.model.MediaType2 = when(this) {
    MediaType.IMAGE -> app.model.MediaType2.IMAGE
    MediaType.AUDIO -> app.model.MediaType2.AUDIO
}

fun app.model.MediaType2.toRemote(): MediaType = when(this) {
    app.model.MediaType2.IMAGE -> MediaType.IMAGE
    app.model.MediaType2.AUDIO -> MediaType.AUDIO
}
