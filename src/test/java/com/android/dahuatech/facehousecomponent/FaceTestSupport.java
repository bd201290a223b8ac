package com.android.dahuatech.facehousecomponent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mm.dss.app.AppWalker;
import com.talberel.framecomponent.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import preference.PreferenceHelper;
import stubs.platform.PlatformServer;

/**
 * Shared steps of the face tests: the program started and logged in to the platform stand-in, and
 * waiting (with the main looper and its clock running) for a screen to show what the platform answered.
 */
final class FaceTestSupport {
    private FaceTestSupport() {
    }

    /** Starts the program from its launcher, logs in and returns the main page. */
    static Activity loginFromStart(PlatformServer platform, String user, String password) throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean("Key_User_Agreement_New1", true);
        prefs.putInt("Key_Guide_Load_Version", 1);
        int port = platform.start(0);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("ip", "127.0.0.1").putExtra("port", String.valueOf(port))
                .putExtra("username", user).putExtra("password", password);
        Activity next = AppWalker.next(AppWalker.start(intent), 5000);
        while (next != null && !(next instanceof MainActivity)) {
            next = AppWalker.next(next, 5000);
        }
        return next;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // the clock moves on too, for what the screens post with a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the screen did not get there");
        }
    }

    /** The visible text view showing exactly this text, or null. */
    static android.view.View findText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && root.getVisibility() == android.view.View.VISIBLE
                && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
