package app.random

/**
 * Each read of impl calls randomHolder.get() rather than caching a java.util.Random.
 */
public class ThreadLocalRandomProvider : PlatformRandom() {

    private val randomHolder = RandomHolder()

    override val impl: java.util.Random
                        get() = randomHolder.get()
}
