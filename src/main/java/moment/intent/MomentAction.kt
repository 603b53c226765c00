/*
 * Defines three parameterless moment intents, each a singleton data object.
 */
package moment.intent

internal sealed interface MomentAction {
    data object Load : MomentAction
    data object PlayMusic : MomentAction
    data object StartChat : MomentAction
}
