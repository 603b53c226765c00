/*
 * Backs RandomSource with the calling thread's ThreadLocalRandom instance.
 */
package app.random2

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : RandomSource() {

    override fun randomInt(from: Int, until: Int): Int {
        // until is exclusive; from >= until throws IllegalArgumentException.
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun currentRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
