// Stands in for LightCompressor's Configuration (served by no registry here): the requested quality, which the
// stand-in's copy does not apply, so it is not kept.
package com.abedelazizshe.lightcompressorlibrary.config

import com.abedelazizshe.lightcompressorlibrary.VideoQuality

class Configuration(quality: VideoQuality)
