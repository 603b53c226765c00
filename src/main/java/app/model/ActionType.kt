package app.model

/**
 * Draft actions logged by the chat screens; the same values as the domain DraftAction.
 */
typealias ActionType = ai.lordevia.blooming.domain.model.DraftAction
