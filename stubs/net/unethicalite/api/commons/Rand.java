// Stand-in for the host client: random numbers.
package net.unethicalite.api.commons;

import java.util.Random;

public final class Rand {
    private static final Random random = new Random();

    private Rand() {}

    // From min (included) to max (excluded); min when max <= min.
    public static int nextInt(int min, int max) {
        return max <= min ? min : min + random.nextInt(max - min);
    }
}
