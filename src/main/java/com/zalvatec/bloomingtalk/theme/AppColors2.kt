package com.zalvatec.bloomingtalk.theme

/**
 * The palette under the name most screens import: the same object as [AppColors], which holds
 * every member they read.
 */
typealias AppColors2 = AppColors
