/*
 * An empty marker interface whose two type parameters are both covariant.
 */
package app.delegate

public interface PropertyOwner<out T, out D>
