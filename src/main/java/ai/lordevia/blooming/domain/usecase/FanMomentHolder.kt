/*
 * Holds a SessionApi given at construction and defines no members.
 */
package ai.lordevia.blooming.domain.usecase

import api.SessionApi

class FanMomentHolder(
    private val repository: SessionApi
) {

}
