// Stands in for LightCompressor's VideoQuality (served by no registry here); the stand-in copies, so the
// quality is kept only as the caller's choice.
package com.abedelazizshe.lightcompressorlibrary

enum class VideoQuality { MEDIUM }
