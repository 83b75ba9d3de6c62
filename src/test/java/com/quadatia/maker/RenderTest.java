/*
 * These tests exercise the render screen and the image service it starts, on a 180x320 screen for
 * the length of each test. prepareWorkFolder fills the work folder with what the render reads: the
 * overlay and logo inputs, a 30-second clip of a white square moving on black, two solid-colour
 * photos registered as DemoApp items, and a video name. The first test creates and starts the
 * service by hand, because Robolectric only records a started service. It then follows the title
 * through stages 1/2 and 2/2 to the share screen. The second test checks the back dialog's two
 * buttons and the removal of the temp files.
 */
package com.quadatia.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.quadatia.maker.ss.SelectedItem;
import com.quadatia.maker.ss.appImageServicemusic;
import com.quadatia.maker.ss.util.TempFiles;
import com.quadatia.maker.storage.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class RenderTest extends AppTest {
    @Before
    public void prepareWorkFolder() throws Exception {
        // A small screen keeps the render quick.
        DemoApp.screenWidth = 180;
        DemoApp.screenHeight = 320;
        File work = new File(storage, ".system/info");
        new File(work, "Images").mkdirs();
        // The app's overlay.png and appLogo.png are copied in as the main and overlay input files.
        Files.copy(new File("src/main/assets/overlay.png").toPath(), TempFiles.mainInputFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(new File("src/main/assets/appLogo.png").toPath(), TempFiles.overlayInputFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // No overlay output is left over from an earlier run.
        TempFiles.overlayOutputFile.delete();
        // A black background with a 40x40 white square moving along x = t*20 mod 140, at 10 fps
        // for 30 s. At t = 3 s the square is at x = 60, and 140 = 180 - 40 keeps it inside the
        // frame.
        ffmpeg("-f", "lavfi", "-i", "color=c=black:s=180x320:r=10:d=30", "-f", "lavfi", "-i", "color=c=white:s=40x40:r=10:d=30",
                "-filter_complex", "[0][1]overlay=x='mod(t*20,140)':y=20", "-c:v", "mpeg4", new File(work, "createvideosource.mp4").getPath());
        String[] colours = {"red", "blue"};
        for (int i = 0; i < colours.length; i++) {
            File photo = new File(work, "Images/IMG_00" + i + ".jpg");
            // Each photo is 240x160, a different shape from the 180x320 screen.
            ffmpeg("-f", "lavfi", "-i", "color=c=" + colours[i] + ":s=240x160", "-frames:v", "1", photo.getPath());
            SelectedItem item = new SelectedItem();
            item.setPath(photo.getPath());
            // The photos become the picked items, the list the gallery fills in GalleryTest.
            DemoApp.getInstance().addItem(item);
        }
        AppConstants.videoName = "Red Hearts";
    }

    @After
    public void restoreScreen() {
        // Restores 720x1280 so later tests don't run on the small screen.
        DemoApp.screenWidth = 720;
        DemoApp.screenHeight = 1280;
    }

    @Test
    public void theServiceRendersInTwoStagesThenTheClipIsKeyedOverAndShared() throws Exception {
        GarageVidsActivity render = launch(GarageVidsActivity.class, null);
        assertEquals("Process Running...(1/2)", render.txtTitProcess.getText().toString());
        // The screen only asks for the service; the recorded intent names the theme, Shine.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("Shine", service.getStringExtra("selected_theme"));
        // Creating and starting the service by hand is what makes the first stage actually run.
        Robolectric.buildService(appImageServicemusic.class, service).create().startCommand(0, 1);
        waitUntil(() -> render.txtTitProcess.getText().toString().equals("Process Running...(2/2)"));
        Intent[] share = new Intent[1];
        waitUntil(() -> (share[0] = shadowOf(render).getNextStartedActivity()) != null);
        assertEquals(ShareVidsActivity.class.getName(), share[0].getComponent().getClassName());
        File video = new File(share[0].getStringExtra("url"));
        assertEquals(new File(storage, "VideoStatusMaker"), video.getParentFile());
        // The file name is the video name, an underscore, digits and .mp4.
        assertTrue(video.getName().matches("Red Hearts_\\d+\\.mp4"));
        assertTrue(video.length() > 10000);
        // The final pass reports the time it has written as a share of 30 seconds.
        assertTrue(Integer.parseInt(render.txtProgress.getText().toString().replace("%", "")) >= 90);
        assertTrue(render.isFinishing());
        // The second and third temp files are gone once the video is finished.
        assertFalse(TempFiles.secondTempFile.exists() || TempFiles.thirdTempFile.exists());
    }

    @Test
    public void backAsksAndCancelDeletesTheTempFiles() throws Exception {
        GarageVidsActivity render = launch(GarageVidsActivity.class, null);
        File[] temps = {TempFiles.firstTempFile, TempFiles.secondTempFile, TempFiles.thirdTempFile};
        // Each temp file is created with 10 bytes so its deletion can be seen.
        for (File temp : temps) {
            file(temp.getParentFile(), temp.getName(), 10);
        }
        render.onBackPressed();
        // In this dialog txt_exit keeps the render going: the screen stays open and the temp files
        // remain.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_exit));
        assertFalse(render.isFinishing());
        assertTrue(TempFiles.thirdTempFile.exists());
        render.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // txt_rate is the cancel here: the screen finishes and all three temp files are deleted.
        tap(dialog.findViewById(R.id.txt_rate));
        assertTrue(render.isFinishing());
        for (File temp : temps) {
            assertFalse(temp.exists());
        }
    }
}
