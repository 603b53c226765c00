// Stands in for Instacart's TrueTime (com.instacart:truetime-android), which is served by no registry here.
// This machine has no NTP access, so initialize() takes its time from the system clock instead of an SNTP
// server. Like the library, it then counts on from that moment with the monotonic elapsed-realtime clock,
// so later changes to the device clock do not move now(). now() throws until initialize() has run.
package com.instacart.library.truetime;

import android.os.SystemClock;
import java.io.IOException;
import java.util.Date;

public class TrueTime {

    private static final TrueTime INSTANCE = new TrueTime();

    private static volatile boolean initialized;
    private static long cachedTime;
    private static long cachedElapsed;

    public static TrueTime build() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Date now() {
        if (!initialized) {
            throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        }
        synchronized (TrueTime.class) {
            return new Date(cachedTime + (SystemClock.elapsedRealtime() - cachedElapsed));
        }
    }

    public void initialize() throws IOException {
        synchronized (TrueTime.class) {
            cachedTime = System.currentTimeMillis();
            cachedElapsed = SystemClock.elapsedRealtime();
        }
        initialized = true;
    }
}
