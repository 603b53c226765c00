// Stands in for LightCompressor's StorageConfiguration (served by no registry here): the output file name,
// and whether it goes to the app's external files dir rather than its files dir.
package com.abedelazizshe.lightcompressorlibrary.config

data class StorageConfiguration(val fileName: String, val isExternal: Boolean)
