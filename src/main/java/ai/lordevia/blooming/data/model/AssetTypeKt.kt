/*
 * Maps asset kinds one-to-one between the wire enum and the domain enum; each exhaustive when
 * forces both enums to be updated together.
 */
@file:JvmName("AssetTypeKt")

package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.AssetType

fun AssetTypeEntity.toDomain() = when (this) {
    AssetTypeEntity.IMAGE -> AssetType.IMAGE
    AssetTypeEntity.AUDIO -> AssetType.AUDIO
}

fun AssetType.toEntity() = when (this) {
    AssetType.IMAGE -> AssetTypeEntity.IMAGE
    AssetType.AUDIO -> AssetTypeEntity.AUDIO
}
