/*
 * Adds property flags to KCallable and a Getter base that the zero- and one-receiver property
 * variants refine.
 */
package app.reflect.model

interface KProperty<out V> : KCallable<V> {
    public val isLateinit: Boolean

    public val isConst: Boolean

    public interface Getter<out V> : KFunction<V>
}
