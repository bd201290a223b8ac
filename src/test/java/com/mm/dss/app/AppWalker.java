package com.mm.dss.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talberel.framecomponent.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import preference.PreferenceHelper;
import stubs.platform.PlatformServer;

/**
 * Drives the app as a user would under Robolectric: starts an activity from an intent, follows the
 * activity it starts next, and reads what a screen shows.
 */
public final class AppWalker {
    private AppWalker() {
    }

    /** The controllers of the activities started since the program's start. */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    public static Activity start(Intent intent) {
        try {
            if (Intent.ACTION_MAIN.equals(intent.getAction())) {
                CONTROLLERS.clear();
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The controller of an activity started here, to move it through its lifecycle as the system would. */
    public static ActivityController<? extends Activity> controller(Activity activity) {
        return CONTROLLERS.get(activity);
    }

    /**
     * Waits (running the main looper) until the given activity starts another, then starts that
     * one; null when none was started within timeoutMillis.
     */
    public static Activity next(Activity from, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                // a system screen (the frame's delayed notification permission request or settings), not the app's
                continue;
            }
            if (intent != null) {
                return start(intent);
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog fragment shown by the activity, or null. */
    public static DialogFragment dialog(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The visible texts of a view tree, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                boolean hidden = ((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod;
                texts.add(hidden ? text.toString().replaceAll(".", "*") : text.toString());
            } else if (((TextView) view).getHint() != null) {
                texts.add("(" + ((TextView) view).getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static String describe(Activity activity) {
        return activity.getClass().getName() + " " + texts(activity.getWindow().getDecorView());
    }

    /**
     * Starts the program with launch extras that log in to the platform stand-in (started here on
     * a free port) and follows it to the main page, which it returns.
     */
    public static Activity loginToMainPage(PlatformServer platform, String user, String password) throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean("Key_User_Agreement_New1", true);
        prefs.putInt("Key_Guide_Load_Version", 1);
        // a new start: the screens of earlier tests in this process, and the broadcasts still
        // pending for them, stay with the process-wide local broadcasts
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        int port = platform.start(0);
        Activity next = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("ip", "127.0.0.1").putExtra("port", String.valueOf(port))
                .putExtra("username", user).putExtra("password", password));
        while (next != null && !(next instanceof MainActivity)) {
            next = next(next, 5000);
        }
        return next;
    }

    /** Runs the main looper until the condition holds, at most 5 seconds; asserts that it holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 5000);
    }

    /** Runs the main looper until the condition holds, at most timeoutMillis; asserts that it holds. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The first text view under root that shows exactly text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
