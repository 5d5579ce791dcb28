/*
 * Picks an index below a set limit by the chosen strategy; limit starts at 0 until setLimits is
 * called.
 */
package lib.tan8.util;

import java.util.Random;

/**
 * Gives an index below a limit: R a random one, S the middle one.
 */
public class IndexGetter {
    private static final Random RANDOM = new Random();

    public enum Impl {
        R {
            @Override
            public int getIndex(int limit) {
                // Uniform over 0 to limit - 1; nextInt throws IllegalArgumentException when limit
                // is 0 or less.
                return RANDOM.nextInt(limit);
            }
        },
        S {
            @Override
            public int getIndex(int limit) {
                // Integer division: limit 5 gives 2, limit 4 gives 2, limit 0 gives 0.
                return limit / 2;
            }
        };

        public abstract int getIndex(int limit);
    }

    private final Impl impl;
    private int limit;

    public IndexGetter(Impl impl) {
        this.impl = impl;
    }

    /**
     * Returns this so calls chain, e.g. new IndexGetter(Impl.S).setLimits(5).next() gives 2.
     */
    public IndexGetter setLimits(int limit) {
        this.limit = limit;
        return this;
    }

    public int next() {
        return impl.getIndex(limit);
    }
}
