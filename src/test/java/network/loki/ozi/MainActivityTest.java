/*
 * Starts MainActivity under Robolectric and checks what it sets up: a secure window, call-volume
 * control, and handlers on the updater and security channels. Calls go through Dart, which plays
 * the Flutter side, and results are read back from the window flags and the activity's shadow.
 */
package network.loki.ozi;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
import static android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new test object for each test, so every test gets a freshly set-up activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private int windowFlags() {
        return activity.getWindow().getAttributes().flags;
    }

    @Test
    public void startsSecureWithCallVolumeAndBothChannels() throws Exception {
        assertEquals(FLAG_SECURE, windowFlags() & FLAG_SECURE);
        assertEquals(AudioManager.STREAM_VOICE_CALL, activity.getVolumeControlStream());
        // A null answer, rather than Dart.NOT_IMPLEMENTED, shows that a handler is registered on
        // that channel.
        assertNull(Dart.call(activity, "updater", "consumeLastInstallOutcome", null));
        // With no arguments, enabled is missing, which the handler treats as false.
        assertNull(Dart.call(activity, "security", "applyLockScreenFlags", null));
    }

    @Test
    public void securityChannelSetsAndClearsLockScreenFlags() throws Exception {
        int lockScreenFlags = FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON | FLAG_KEEP_SCREEN_ON;
        assertNull(Dart.call(activity, "security", "applyLockScreenFlags", Map.of("enabled", true)));
        // All three window flags must be set, along with the activity-level show-when-locked and
        // turn-screen-on.
        assertEquals(lockScreenFlags, windowFlags() & lockScreenFlags);
        assertTrue(shadowOf(activity).getShowWhenLocked());
        assertTrue(shadowOf(activity).getTurnScreenOn());

        assertNull(Dart.call(activity, "security", "applyLockScreenFlags", Map.of("enabled", false)));
        // Disabling clears every one of them.
        assertEquals(0, windowFlags() & lockScreenFlags);
        assertFalse(shadowOf(activity).getShowWhenLocked());
        assertFalse(shadowOf(activity).getTurnScreenOn());
    }

    @Test
    public void unknownMethodsAreNotImplemented() throws Exception {
        assertEquals(Dart.NOT_IMPLEMENTED, Dart.call(activity, "updater", "uninstall", null));
        assertEquals(Dart.NOT_IMPLEMENTED, Dart.call(activity, "security", "uninstall", null));
    }
}
