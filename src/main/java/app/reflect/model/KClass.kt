/*
 * Describes a class in this reflection model by combining the standard library's container,
 * annotation and classifier roles with an instance check.
 */
package app.reflect.model

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KClassifier
import kotlin.reflect.KDeclarationContainer

interface KClass<T : Any>: KDeclarationContainer, KAnnotatedElement, KClassifier {
    public fun isInstance(value: Any?): Boolean

    /**
     * Both names are nullable, so callers must handle a missing value.
     */
    public val simpleName: String?

    public val qualifiedName: String?

    override fun hashCode(): Int
}
