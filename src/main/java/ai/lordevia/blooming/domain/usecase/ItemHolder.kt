/*
 * Holds a MomentService given at construction and defines no members.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService

class ItemHolder(
    private val repository: MomentService
) {

}
