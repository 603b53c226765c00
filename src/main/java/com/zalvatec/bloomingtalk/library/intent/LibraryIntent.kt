package com.zalvatec.bloomingtalk.library.intent

import app.model.MediaLibraryItemModel

/** What the library screen asks of LibraryViewModel. */
sealed interface LibraryIntent {
    data object Load : LibraryIntent
    data object LoadMore : LibraryIntent
    data class SetSelectionMode(val enabled: Boolean) : LibraryIntent
    data class ToggleItem(val item: MediaLibraryItemModel) : LibraryIntent

    /** Opens the viewer at [index]. */
    data class ToggleIndex(val index: Int) : LibraryIntent

    /** The viewer moved to [index]. */
    data class SelectItem(val index: Int) : LibraryIntent

    /** Saves the selected items. */
    data object Refresh : LibraryIntent

    /** Saves the item open in the viewer. */
    data object Delete : LibraryIntent

    /** Closes the viewer. */
    data object Move : LibraryIntent
}
