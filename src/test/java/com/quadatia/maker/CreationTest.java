/*
 * Exercises the creations screen on a VideoStatusMaker folder in storage. Before each test the
 * folder is emptied and refilled with two 2048-byte videos, a 100-byte video and a text file, so
 * each test sees the same list.
 */
package com.quadatia.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class CreationTest extends AppTest {
    private File folder;

    @Before
    public void makeFiles() throws Exception {
        folder = emptyFolder("VideoStatusMaker");
        file(folder, "first.mp4", 2048);
        file(folder, "second.mp4", 2048);
        file(folder, "tiny.mp4", 100);
        file(folder, "notes.txt", 2048);
    }

    @Test
    public void listsTheMadeVideosAndOpensOrSharesOne() {
        CreationVidsactivity creations = launch(CreationVidsactivity.class, null);
        RecyclerView list = creations.findViewById(R.id.rv_mycreation);
        // tiny.mp4 and notes.txt yield no row, leaving only the two full-size videos.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is second.mp4, and its img_size view shows the name without the extension; row 1
        // is first.mp4.
        assertEquals("second", ((TextView) row(list, 0).findViewById(R.id.img_size)).getText().toString());
        tap(row(list, 1).findViewById(R.id.iv_creationimage));
        assertEquals(new File(folder, "first.mp4").getPath(), nextStarted().getStringExtra("url"));
        tap(row(list, 0).findViewById(R.id.imgShare));
        // Share wraps the send intent in another intent, whose EXTRA_INTENT carries it; the stream
        // is a content URI under the app's provider for external_files.
        Uri stream = ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.quadatia.maker.provider/external_files/VideoStatusMaker/second.mp4", stream.toString());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRowAndShowsTheEmptyState() {
        CreationVidsactivity creations = launch(CreationVidsactivity.class, null);
        RecyclerView list = creations.findViewById(R.id.rv_mycreation);
        tap(row(list, 0).findViewById(R.id.imgDelete));
        // txt_exit closes the dialog without deleting, while txt_rate in the same dialog confirms
        // the delete.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_exit));
        assertTrue(new File(folder, "second.mp4").exists());
        // Two confirmed deletes at row 0 remove second and then first, because the list shifts up
        // after each delete.
        for (int i = 0; i < 2; i++) {
            tap(row(list, 0).findViewById(R.id.imgDelete));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_rate));
        }
        assertFalse(new File(folder, "second.mp4").exists() || new File(folder, "first.mp4").exists());
        assertEquals(0, list.getAdapter().getItemCount());
        // Once the list is empty, the empty-state layout is shown and the list layout is hidden.
        assertEquals(View.VISIBLE, creations.noDataLayout.getVisibility());
        assertEquals(View.GONE, creations.dataLayout.getVisibility());
    }
}
