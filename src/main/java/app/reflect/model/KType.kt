/*
 * Describes a type in use by its classifier, its type arguments and whether it is marked nullable.
 */
package app.reflect.model

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KClassifier
import kotlin.reflect.KTypeProjection

interface KType: KAnnotatedElement {
    /**
     * Nullable, so code must allow a type with no classifier.
     */
    public val classifier: KClassifier?

    public val arguments: List<KTypeProjection>

    public val isMarkedNullable: Boolean
}
