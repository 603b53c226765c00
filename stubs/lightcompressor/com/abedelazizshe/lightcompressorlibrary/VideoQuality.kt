// Stands in for LightCompressor's VideoQuality (served by no registry here); the stand-in copies, so no
// quality is applied.
package com.abedelazizshe.lightcompressorlibrary

enum class VideoQuality { MEDIUM }
