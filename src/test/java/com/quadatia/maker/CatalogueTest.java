/*
 * Drives the template catalogue against the stub content server. Before each test, baseUrl is
 * pointed at the server's api/ path, OtherVidsactivity is opened, and the test waits for the first
 * category's two videos. The tests cover switching category and playing a video, the Create
 * download into the work folder, the numClick counter kept in preferences, and taps made while
 * offline.
 */
package com.quadatia.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadatia.maker.storage.AppConstants;
import com.quadatia.maker.storage.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class CatalogueTest extends AppTest {
    private OtherVidsactivity catalogue;
    private RecyclerView categories;
    private RecyclerView videos;

    @Before
    public void openCatalogue() throws Exception {
        startServer();
        // baseUrl is set before launch because onCreate fetches the categories at once.
        AppConstants.baseUrl = BASE + "api/";
        catalogue = launch(OtherVidsactivity.class, null);
        categories = catalogue.findViewById(R.id.rv_category);
        videos = catalogue.findViewById(R.id.rv_video);
        // The wait covers both the videos' arrival and the loader's dismissal, so no fetch is
        // still in flight when a test begins.
        waitUntil(() -> videos.getAdapter().getItemCount() == 2 && !catalogue.loaderDialog.isShowing());
    }

    private String title(int position) {
        return ((TextView) row(videos, position).findViewById(R.id.video_name)).getText().toString();
    }

    @Test
    public void aCategoryTapShowsItsVideosAndACardPlaysOne() throws Exception {
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Red Hearts", title(0));
        // Tapping the second category reloads the video list, and its single video replaces the
        // two.
        tap(row(categories, 1));
        waitUntil(() -> videos.getAdapter().getItemCount() == 1);
        assertEquals("Rain Drops", title(0));
        tap(row(videos, 0).findViewById(R.id.card_play));
        Intent play = nextStarted();
        assertEquals(PlayVidsactivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Rain Drops", play.getStringExtra("name"));
        // The video extra carries the clip and the path extra carries its black-screen version,
        // both from the server's media/ path.
        assertEquals(BASE + "media/sad_rain.mp4", play.getStringExtra("video"));
        assertEquals(BASE + "media/sad_rain_black.mp4", play.getStringExtra("path"));
    }

    @Test
    public void createDownloadsTheClipThenOpensTheGallery() throws Exception {
        row(videos, 0).findViewById(R.id.txt_create).performClick();
        // The row whose holder is reused for another video shows no download of its own.
        RecyclerView.ViewHolder holder = videos.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.ll_process).getVisibility());
        ((RecyclerView.Adapter) videos.getAdapter()).onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.ll_process).getVisibility());
        Intent[] started = new Intent[1];
        // nextStarted is polled inside the wait because the gallery starts only from the
        // download's completion callback; the array keeps the intent the lambda read.
        waitUntil(() -> (started[0] = nextStarted()) != null);
        assertEquals(GalleryVidsActivity.class.getName(), started[0].getComponent().getClassName());
        // In this setup the work folder is .system/info under the test storage, and the size check
        // shows that real media arrived.
        File clip = new File(storage, ".system/info/createvideosource.mp4");
        assertTrue(clip.length() > 10000);
    }

    @Test
    public void everyFourthPlayTapIsTheInterstitialTurnAndCategoryTapsStopAtFour() {
        PrefsHelper prefs = new PrefsHelper(catalogue);
        prefs.putInt("numClick", 4);
        tap(row(videos, 0).findViewById(R.id.card_play));
        assertEquals(1, prefs.getInt("numClick"));
        assertEquals(PlayVidsactivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(row(videos, 0).findViewById(R.id.card_play));
        assertEquals(2, prefs.getInt("numClick"));
        prefs.putInt("numClick", 3);
        tap(row(categories, 1));
        assertEquals(4, prefs.getInt("numClick"));
        tap(row(categories, 2));
        assertEquals(4, prefs.getInt("numClick"));
    }

    @Test
    public void offlineTapsOnlyToast() {
        PrefsHelper prefs = new PrefsHelper(catalogue);
        prefs.putInt("numClick", 2);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network puts the app offline for the taps below.
        shadowOf(manager).setActiveNetworkInfo(null);
        tap(row(videos, 0).findViewById(R.id.card_play));
        assertNull(nextStarted());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        tap(row(categories, 1));
        // The offline category tap neither counts nor reloads: numClick stays 2 and the two videos
        // remain.
        assertEquals(2, prefs.getInt("numClick"));
        assertEquals(2, videos.getAdapter().getItemCount());
        File clip = new File(storage, ".system/info/createvideosource.mp4");
        clip.delete();
        // Create while offline: after half a second of looper time the clip has not reappeared and
        // no screen has opened.
        tap(row(videos, 0).findViewById(R.id.txt_create));
        idleFor(500);
        assertTrue(!clip.exists());
        assertNull(nextStarted());
    }
}
