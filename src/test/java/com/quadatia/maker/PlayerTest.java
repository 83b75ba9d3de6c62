/*
 * These tests cover the video player screen, opened by playIntent with a video URL on the test
 * server, a title, the Create source (the path extra) and an empty overlay. Download saves the
 * video under StatusSaved, named from the title, and opens a share chooser. Create fetches the
 * source clip into the work folder and opens the gallery; a failed fetch shows a toast and brings
 * the button back. Downloads finish on another thread, so waitForStarted polls until an activity
 * has started. Other tests check that the playback position survives a stop and restart, and that
 * back must be pressed twice.
 */
package com.quadatia.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import com.google.android.exoplayer2.ui.PlayerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PlayerTest extends AppTest {
    /**
     * playIntent starts the server itself, so every test that builds the intent can reach the
     * media files.
     */
    private static Intent playIntent(String createSource) throws Exception {
        startServer();
        return new Intent(RuntimeEnvironment.getApplication(), PlayVidsactivity.class)
                .putExtra("video", BASE + "media/love_rose.mp4").putExtra("name", "Rose Day")
                .putExtra("path", createSource).putExtra("overlay", "");
    }

    private PlayVidsactivity openPlayer() throws Exception {
        return launch(PlayVidsactivity.class, playIntent(BASE + "media/love_rose_black.mp4"));
    }

    private Intent waitForStarted(PlayVidsactivity player) throws Exception {
        // A one-slot array lets the lambda keep the intent it found, because
        // getNextStartedActivity takes the intent off Robolectric's queue.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(player).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void downloadSavesUnderTheVideoNameAndShares() throws Exception {
        PlayVidsactivity player = openPlayer();
        assertEquals("Rose Day", ((TextView) player.findViewById(R.id.txt_title)).getText().toString());
        // The space in "Rose Day" becomes an underscore in the file name.
        File saved = new File(storage, "StatusSaved/Rose_Day.mp4");
        // Deleted first so the first press really downloads instead of finding an earlier copy.
        saved.delete();
        tap(player.findViewById(R.id.img_download));
        Intent chooser = waitForStarted(player);
        assertTrue(saved.length() > 10000);
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", shared.getType());
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's file provider, not a file path.
        assertEquals("com.quadatia.maker.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/StatusSaved/Rose_Day.mp4"));
        // A second Download shares the saved copy at once.
        tap(player.findViewById(R.id.img_download));
        // No wait is needed here: the saved file already exists, so the chooser starts during the
        // tap.
        assertNotNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void createDownloadsTheClipThenOpensTheGallery() throws Exception {
        PlayVidsactivity player = openPlayer();
        File clip = new File(storage, ".system/info/createvideosource.mp4");
        clip.delete();
        tap(player.findViewById(R.id.ll_createImg));
        assertEquals(GalleryVidsActivity.class.getName(), waitForStarted(player).getComponent().getClassName());
        assertTrue(clip.length() > 10000);
    }

    @Test
    public void aFailedCreateDownloadSaysSoAndBringsTheButtonBack() throws Exception {
        // media/missing.mp4 is expected to be absent from the server, so the Create fetch fails.
        PlayVidsactivity player = launch(PlayVidsactivity.class, playIntent(BASE + "media/missing.mp4"));
        tap(player.findViewById(R.id.ll_createImg));
        waitUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, player.llCreateImg.getVisibility());
        // Along with the button coming back, the progress card is hidden again.
        assertEquals(View.GONE, player.cvProgress.getVisibility());
    }

    @Test
    public void leavingAndComingBackKeepsThePlaceInTheVideo() throws Exception {
        ActivityController<PlayVidsactivity> controller = Robolectric.buildActivity(PlayVidsactivity.class, playIntent(null)).setup();
        PlayerView view = controller.get().findViewById(R.id.player_view);
        view.getPlayer().seekTo(0, 1500);
        controller.pause().stop();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // The position is saved under "position" in milliseconds.
        assertEquals(1500, state.getLong("position"));
        controller.restart().resume();
        // After the restart the same player is back at 1500 ms, so the position was restored, not
        // reset to 0.
        assertEquals(1500, view.getPlayer().getCurrentPosition());
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        PlayVidsactivity player = openPlayer();
        // The first back press only warns; the second one finishes the screen.
        player.onBackPressed();
        assertTrue(!player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
