package com.bralalia.android.mobile;

import com.bralalia.android.mobile.activity.LandingActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: the backend stand-in comes up, SplashActivity is launched in Robolectric (the host here) and runs
 * through registration and config to the landing screen, whose texts are printed and whose picture is written.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Runs the test without a test runner. The exit code is 0 only when every test passed,
     * otherwise 1, and failure traces go to stderr.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        LandingActivity landing = AppDriver.startToLanding();
        System.out.println("Landing screen:");
        for (String text : AppDriver.texts(landing)) System.out.println("  " + text);
        // The relative path resolves against the working directory.
        File picture = AppDriver.screenshot(landing, new File("target/landing.png"));
        System.out.println("Screenshot: " + picture.getAbsolutePath());
    }
}
