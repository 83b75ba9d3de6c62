/*
 * These tests check the splash screen's timed jump to home on Robolectric's controlled clock. The
 * first test steps the clock to one millisecond short of 2800 ms after onResume, then to exactly
 * 2800 ms. The second shows that pausing and stopping the splash before then cancels the jump. The
 * first test also checks that DemoApp is the running application and that the FFmpeg binary is in
 * the files folder.
 */
package com.quadatia.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class LaunchTest extends AppTest {
    @Test
    public void splashOpensHomeAfter2800Milliseconds() {
        ActivityController<BeginVidsActivity> splash = Robolectric.buildActivity(BeginVidsActivity.class).create().start();
        splash.resume();
        // The 2800 ms deadline is measured from this moment.
        long resumed = SystemClock.uptimeMillis();
        // DemoApp started the FFmpeg library, which keeps its binary in the files folder.
        assertSame(RuntimeEnvironment.getApplication(), DemoApp.getInstance());
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ffmpeg").exists());
        // The fade-in runs on the clock too: the jump is due 2800 ms after onResume.
        idleFor(resumed + 2799 - SystemClock.uptimeMillis());
        assertNull(nextStarted());
        idleFor(1);
        Intent home = nextStarted();
        assertEquals(HomeVidsActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void leavingEarlierCancelsTheJump() {
        ActivityController<BeginVidsActivity> splash = Robolectric.buildActivity(BeginVidsActivity.class).setup();
        idleFor(1000);
        splash.pause().stop();
        // 5000 ms is well past the deadline, so a jump still pending would have fired.
        idleFor(5000);
        assertNull(nextStarted());
    }
}
