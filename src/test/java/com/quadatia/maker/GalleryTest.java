/*
 * These tests drive the photo picker against a fake media store. MediaStoreProvider answers every
 * query with the rows in its static photos table. makePhotos fills that table, registers the
 * provider under MediaStore's authority and launches the screen. The setup makes one real JPEG in
 * Pictures/Holiday and nine copies in DCIM/Camera, so the screen shows a Camera album of nine and
 * a Holiday album of one. The tests tap rows and Done, then check toasts, the started screen and
 * the files copied into the work folder. The photos table is static, so a test that replaces it
 * must do so before launching the screen again.
 */
package com.quadatia.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppTest {
    /** The device's media store, holding the photos the test made. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each row is {file path, album name}, in the column order query builds. The same rows
         * come back for every query, whatever its uri, projection, selection or sort order.
         */
        static String[][] photos = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            for (String[] photo : photos) {
                cursor.addRow(photo);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private GalleryVidsActivity gallery;
    private RecyclerView pictures;

    @Before
    public void makePhotos() throws Exception {
        // Pictures/Holiday is the one folder outside the camera, which gives the second album.
        File holiday = new File(storage, "Pictures/Holiday/beach.jpg");
        holiday.getParentFile().mkdirs();
        // A single 64x48 orange frame, so every listed photo is a real, decodable JPEG.
        ffmpeg("-f", "lavfi", "-i", "color=c=orange:s=64x48", "-frames:v", "1", holiday.getPath());
        String[][] photos = new String[10][];
        photos[0] = new String[]{holiday.getPath(), "Holiday"};
        for (int i = 1; i < 10; i++) {
            File photo = new File(storage, "DCIM/Camera/photo" + i + ".jpg");
            photo.getParentFile().mkdirs();
            // Each camera photo holds the same bytes as beach.jpg.
            Files.copy(holiday.toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            photos[i] = new String[]{photo.getPath(), "Camera"};
        }
        // The table is set before the provider is registered and the screen launched, because the
        // screen lists the photos as soon as it opens.
        MediaStoreProvider.photos = photos;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        gallery = launch(GalleryVidsActivity.class, null);
        pictures = gallery.findViewById(R.id.rv_picture);
    }

    /**
     * Taps Done, then lets 100 ms of idle time pass so the toast or the next screen has appeared
     * before the asserts.
     */
    private void done() {
        tap(gallery.findViewById(R.id.txt_done));
        idleFor(100);
    }

    @Test
    public void donePutsThePickedPhotosInTheWorkFolderAndOpensTheRender() throws Exception {
        RecyclerView albums = gallery.findViewById(R.id.rv_data);
        // Camera is the first album and is shown at launch, with its nine photos; Holiday is row
        // 1.
        assertEquals("Camera", ((TextView) row(albums, 0)).getText().toString());
        assertEquals(9, pictures.getAdapter().getItemCount());
        tap(row(pictures, 0));
        done();
        // One pick is refused, because the screen needs at least two.
        assertEquals("Select at least 2 images", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // Switching to Holiday and picking its only photo makes two picks across the two albums.
        tap(row(albums, 1));
        assertEquals(1, pictures.getAdapter().getItemCount());
        tap(row(pictures, 0));
        done();
        assertEquals(GarageVidsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The picks are copied in order as IMG_000.jpg and IMG_001.jpg, and the items point at the
        // copies, not the originals.
        assertEquals(2, DemoApp.getInstance().getItems().size());
        for (int i = 0; i < 2; i++) {
            File copy = new File(storage, ".system/info/Images/IMG_00" + i + ".jpg");
            assertEquals(copy.getPath(), DemoApp.getInstance().getItems().get(i).getPath());
            byte[] head = Files.readAllBytes(copy.toPath());
            // Every JPEG starts with the bytes 0xFF 0xD8, and more than 100 bytes rules out an
            // empty copy.
            assertTrue(head.length > 100 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8);
        }
        // A second video in the same process is handed only its own picks.
        gallery = launch(GalleryVidsActivity.class, null);
        pictures = gallery.findViewById(R.id.rv_picture);
        // Three new picks must give exactly three items, which shows the two items from the first
        // run were not kept; the third is IMG_002.jpg.
        for (int i = 0; i < 3; i++) {
            tap(row(pictures, i));
        }
        done();
        assertEquals(GarageVidsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(3, DemoApp.getInstance().getItems().size());
        assertEquals(new File(storage, ".system/info/Images/IMG_002.jpg").getPath(), DemoApp.getInstance().getItems().get(2).getPath());
    }

    @Test
    public void atMostEightPhotosArePicked() {
        for (int i = 0; i < 9; i++) {
            // Nine taps leave eight selected, because the ninth is refused.
            tap(row(pictures, i));
        }
        assertEquals(8, ((com.quadatia.maker.creations.PictureAdapter) pictures.getAdapter()).selectedCount);
        assertEquals("7 image is selected", ShadowToast.getTextOfLatestToast());
        // Unpicking photo 0 frees a slot and picking the refused photo 8 fills it, so the count
        // stays at eight.
        tap(row(pictures, 0));
        tap(row(pictures, 8));
        assertEquals(8, ((com.quadatia.maker.creations.PictureAdapter) pictures.getAdapter()).selectedCount);
    }

    @Test
    public void photosWithoutAFolderLoadAndAnUnreadablePickIsRefused() throws Exception {
        // broken.jpg is 100 bytes that the test expects cannot be read as an image. It is listed
        // twice with a null album name, and both rows must still load.
        File broken = file(storage, "broken.jpg", 100);
        MediaStoreProvider.photos = new String[][]{{broken.getPath(), null}, {broken.getPath(), null}};
        gallery = launch(GalleryVidsActivity.class, null);
        pictures = gallery.findViewById(R.id.rv_picture);
        assertEquals(2, pictures.getAdapter().getItemCount());
        tap(row(pictures, 0));
        tap(row(pictures, 1));
        // Two picks pass the count check, so the refusal here comes from the unreadable file, and
        // no screen starts.
        done();
        assertEquals("Cannot use one of the selected images", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
