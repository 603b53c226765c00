// Stands in for LightCompressor's Configuration (served by no registry here): the requested quality.
package com.abedelazizshe.lightcompressorlibrary.config

import com.abedelazizshe.lightcompressorlibrary.VideoQuality

data class Configuration(val quality: VideoQuality)
