package com.lannomex.goalscorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

/** Shared set-up for the Robolectric tests. */
final class TestSupport {
    private TestSupport() {
    }

    /**
     * DatabaseAccess is a process-wide singleton that keeps the first context it was given;
     * each Robolectric test has a fresh application and data folder, so the tests drop it.
     */
    static void resetDatabase() throws Exception {
        // Found by name through reflection; renaming the field breaks every test that calls this.
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A static field, so the target object is null.
        instance.set(null, null);
    }

    /** The first TextView (or Button) under v that shows exactly this text, or null. */
    static View byText(View v, String text) {
        // contentEquals, as getText gives a CharSequence that may be styled; the search is
        // depth-first in child order.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The 2 s back transition opens PitchScreen once, and not before it ends. */
    static void assertPitchOpensOnceAfterTheTransition(Activity a) {
        // 1900 and 200 ms straddle the 2 s mark; the last check proves nothing else started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(PitchScreen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
