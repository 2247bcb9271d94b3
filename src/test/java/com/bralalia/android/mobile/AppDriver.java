package com.bralalia.android.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appta.backend.ApptaBackend;
import com.bralalia.android.mobile.activity.LandingActivity;
import com.bralalia.android.mobile.activity.SplashActivity;
import com.bralalia.android.mobile.services.TTPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric as its host would: the main looper turns while the backend stand-in answers,
 * and the activities the app starts are opened.
 */
public final class AppDriver {

    private AppDriver() {}

    /** Turns the main looper (its clock moving 50 ms a turn) until done holds or the time is up. */
    public static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        // The deadline uses the wall clock, not the looper's clock. Each turn moves Robolectric's
        // clock 50 ms but takes only about 10 ms of real time plus work, so a 30000 ms timeout can
        // move the looper clock far more than 30 s.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // Runs every task due within the next 50 ms of the looper clock, so delayed posts
            // fire, not just the ones already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller still sees it. An interrupt is
                // reported like a timeout.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** The start: backend stand-in up, the launcher activity through registration and config to the landing screen. */
    public static LandingActivity startToLanding() {
        ApptaBackend.start();
        // the device id a phone has and Robolectric leaves unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5c7d3a91e2f04b68");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array because a lambda cannot assign a local. It holds the intent seen on
        // the last poll.
        Intent[] next = new Intent[1];
        // getNextStartedActivity hands each intent out once, so it is kept in the same call that
        // tests it.
        if (!runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 30000)) {
            // The latest toast and the stored API key show where the start stopped.
            throw new AssertionError("the splash screen opened no activity; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " registered=" + com.bralalia.android.library.ttc.utils.RegistrationPrefs.getInstance(splash).getApiKey());
        }
        // Hosted before the landing activity is built, so a bind made while it is set up gets this
        // service's binder.
        hostPlayerService();
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, next[0]).setup().get();
        // The result is not checked: the landing activity is returned even if no channels arrived
        // within 30 s.
        runUntil(() -> landing.channels != null && !landing.channels.isEmpty(), 30000);
        // The condition never holds, so this always turns the looper for about 1 s of wall time to
        // let trailing work settle.
        runUntil(() -> false, 1000);
        return landing;
    }

    /** Creates the player service as the host does for its first start and bind, and hands its binder to bindService. */
    public static TTPlayerService hostPlayerService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTPlayerService.class);
        // Flags 0 and start id 1, as for the first start of the service.
        TTPlayerService service = Robolectric.buildService(TTPlayerService.class, intent).create().startCommand(0, 1).get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TTPlayerService.class), service.onBind(intent));
        return service;
    }

    /** The texts shown on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view is skipped with its whole subtree, even where a child is
        // itself visible.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out. Order is depth-first, with a parent's text before its
        // children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    /** Lays out and draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out at exactly the display size, so the view fills the bitmap created
        // below.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The file must have a parent directory, because a bare name has a null parent. The result
        // of mkdirs is not checked; an existing directory is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
