package com.lannomex.goalscorer;

import java.lang.reflect.Field;

/** Shared set-up for the Robolectric tests. */
final class TestSupport {
    private TestSupport() {
    }

    /**
     * DatabaseAccess is a process-wide singleton that keeps the first context it was given;
     * each Robolectric test has a fresh application and data folder, so the tests drop it.
     */
    static void resetDatabase() throws Exception {
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
