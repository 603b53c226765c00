/*
 * Converts a Gson-parsed status into the domain CodeStatus with the same name.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.CodeStatus

/**
 * The when has no else branch, so a new CodeStatusEntity value breaks compilation until it is
 * mapped here.
 */
fun CodeStatusEntity.toDomain(): CodeStatus = when (this) {
    CodeStatusEntity.AVAILABLE -> CodeStatus.AVAILABLE
    CodeStatusEntity.USED -> CodeStatus.USED
    CodeStatusEntity.INVALID -> CodeStatus.INVALID
    CodeStatusEntity.EVENT_ENDED -> CodeStatus.EVENT_ENDED
    CodeStatusEntity.NO_MORE_REWARDS -> CodeStatus.NO_MORE_REWARDS
}
