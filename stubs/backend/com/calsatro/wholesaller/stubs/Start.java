/*
 * Runs the Launch test through JUnitCore, printing failure traces and exiting 1 on any failure.
 * The launch waits up to 20 s for the latest dialog to close, runs the looper 500 ms more, then
 * prints the screen's class name and texts; idleUntil advances the looper in 20 ms steps between
 * 10 ms sleeps.
 */
package com.calsatro.wholesaller.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start: the host part that runs the app under Robolectric, the host (the phone). It starts
 * the stub backend, signs in, launches the manifest's launcher activity and prints the texts the
 * screen shows once it has loaded.
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            StubSignIn.signIn(app, StubBackend.start());
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
            idleUntil(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog == null || !dialog.isShowing();
            }, 20000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            System.out.println("== " + activity.getClass().getSimpleName());
            for (String text : shownTexts(activity.getWindow().getDecorView())) {
                System.out.println(text);
            }
        }
    }

    /** Runs the main looper (Robolectric's clock included) until cond holds. */
    public static void idleUntil(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) return;
            if (System.nanoTime() > deadline) throw new AssertionError("condition not met within " + timeoutMs + " ms");
            Thread.sleep(10);
        }
    }

    /** The non-empty texts of the shown TextViews under root, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return texts;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
