/*
 * This test checks the saved-videos list. Of four files in StatusSaved, only Rose_Day.mp4 (2048
 * bytes) and Red_Hearts.mp4 (4096 bytes) are listed; the 100-byte tiny.mp4 and the png are not. It
 * then opens the first row in a viewer, shares it, and deletes both rows through the confirm
 * dialog until the empty layout shows.
 */
package com.quadatia.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

public class SavedStatusTest extends AppTest {
    @Test
    public void listsTheSavedVideosOpensSharesAndDeletesThem() throws Exception {
        File folder = emptyFolder("StatusSaved");
        file(folder, "Rose_Day.mp4", 2048);
        file(folder, "Red_Hearts.mp4", 4096);
        file(folder, "tiny.mp4", 100);
        file(folder, "cover.png", 2048);
        SavedStatusVidsActivity saved = launch(SavedStatusVidsActivity.class, null);
        RecyclerView list = saved.findViewById(R.id.rv_mycreation);
        assertEquals(2, list.getAdapter().getItemCount());
        // The img_size text is used as the file's name, so the test does not depend on which of
        // the two videos comes first.
        String first = ((TextView) row(list, 0).findViewById(R.id.img_size)).getText().toString();
        tap(row(list, 0));
        Intent view = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file://" + new File(folder, first).getPath(), view.getDataString());
        tap(row(list, 0).findViewById(R.id.imgShare));
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        // Each pass deletes row 0 and confirms, so the count drops to left: first 1, then 0.
        for (int left = 1; left >= 0; left--) {
            tap(row(list, 0).findViewById(R.id.imgDelete));
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the delete's update reach the adapter before the count
            // is read.
            ShadowLooper.idleMainLooper();
            assertEquals(left, list.getAdapter().getItemCount());
        }
        assertFalse(new File(folder, "Rose_Day.mp4").exists() || new File(folder, "Red_Hearts.mp4").exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, saved.noDataLayout.getVisibility());
        assertEquals(View.GONE, saved.dataLayout.getVisibility());
    }
}
