/*
 * Lets the user pick images from the device's albums and turns them into a numbered set of JPEG
 * copies for the next screen. Once storage permission is granted, loadAlbums queries MediaStore
 * newest first and groups the paths by folder name into the static albums list. It moves a
 * "camera" album to the front and gives the same album objects to PictureAdapter, while
 * SubCategoryAdapter switches which album the grid shows. The done button calls onViewClicked,
 * which runs useSelectedImages 100 ms later. That method writes IMG_000.jpg, IMG_001.jpg and so on
 * into the work folder's Images directory, records them on DemoApp and opens GarageVidsActivity.
 */
package com.quadatia.maker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quadatia.maker.callbacks.IntCallback;
import com.quadatia.maker.creations.PictureAdapter;
import com.quadatia.maker.creations.SubCategoryAdapter;
import com.quadatia.maker.model.CategoryModel;
import com.quadatia.maker.ss.SelectedItem;
import com.quadatia.maker.storage.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GalleryVidsActivity extends AdNetworkActivity {

    RecyclerView rvData;
    RecyclerView rvPicture;
    TextView txtDone;

    private DemoApp app;
    private Handler handler;
    private Runnable pendingRunnable;
    /**
     * Static, so the list outlives any single activity instance. loadAlbums clears it before every
     * rebuild.
     */
    public static ArrayList<CategoryModel> albums = new ArrayList();
    /**
     * Holds the result of the last folder-name search in loadAlbums and is read right after that
     * search.
     */
    boolean albumFound;
    private SubCategoryAdapter albumAdapter;
    private PictureAdapter imageAdapter;


    /**
     * Collects selected paths across every album, in album order and then item order. At least two
     * are needed; fewer only shows a toast, as does a pick that cannot be decoded or written.
     */
    private void useSelectedImages() {

        List<String> selectedPaths = new ArrayList<String>();

        // Walks every album, not only the one on screen, so picks made in different albums are all
        // kept.
        for (int i = 0; i < imageAdapter.pictures.size(); i++) {
            for (int j = 0; j < imageAdapter.pictures.get(i).getItems().size(); j++) {
                if (imageAdapter.pictures.get(i).getItems().get(j).isSelected()) {
                    selectedPaths.add(imageAdapter.pictures.get(i).getItems().get(j).getPath());
                }
            }
        }

        if (selectedPaths.size() >= 2) {
            // Copies are numbered by their position in the pick list with three digits, so the
            // third pick becomes IMG_002.jpg. If one copy fails, the method stops there: earlier
            // copies remain written and DemoApp's selection is left untouched.
            for (int i = 0; i < selectedPaths.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(selectedPaths.get(i));
                if (saveBitmap(bitmap, String.format("%03d", i), this) == null) {
                    Toast.makeText(GalleryVidsActivity.this, "Cannot use one of the selected images", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The application-wide list is emptied first, so it holds only this time's picks.
            app.clearSelection();
            for (int j = 0; j < selectedPaths.size(); j++) {

                final SelectedItem selectedItem = new SelectedItem();
                // The path is rebuilt with the same index format the save loop used, so it names
                // the file written for that position.
                selectedItem.setPath(getImageDir(this) + "/IMG_" + String.format("%03d", j) + ".jpg");
                app.addItem(selectedItem);
            }

            ArrayList<String> allFiles = new ArrayList<String>();
            File f = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.workFolderName);
            File[] files = f.listFiles();
            for (int counts = 0; counts < files.length; counts++)
                allFiles.add(files[counts].getName());

            // Calling finish removes the picker from the back stack once the next screen opens.
            startActivity(new Intent(this, GarageVidsActivity.class));
            finish();
        } else {
            Toast.makeText(GalleryVidsActivity.this, "Select at least 2 images", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Must run after ButterKnife.bind because it uses rvData and rvPicture. The album callback
     * only changes which album index the picture grid shows, then redraws the grid.
     */
    private void init() {

        loadBannerAd();
        handler = new Handler();
        app = DemoApp.getInstance();
        albumAdapter = new SubCategoryAdapter(albums, this, new IntCallback() {
            @Override
            public void onResult(int position) {
                imageAdapter.categoryIndex = position;
                imageAdapter.notifyDataSetChanged();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(albumAdapter);

        imageAdapter = new PictureAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvPicture.setLayoutManager(gridLayoutManager);
        rvPicture.setAdapter(imageAdapter);
    }

    /**
     * Creates <storage root>/<workFolderName>/Images if missing and returns it whether or not
     * creation worked. Neither the string lookup nor the exists call affects the result.
     */
    public static File getImageDir(Context context) {
        String storageRoot = Environment.getExternalStorageDirectory().toString();
        context.getString(R.string.app_name);
        File file = new File(storageRoot, AppConstants.workFolderName + "/" + "Images");
        file.mkdirs();
        file.exists();
        return file;
    }

    /**
     * Writes a JPEG at quality 100, overwriting any file with the same name. Returns the path, or
     * null when there is no bitmap (the file could not be decoded) or the write failed.
     */
    public static String saveBitmap(Bitmap finalBitmap, String name, Context context) {
        // Every call writes into the same Images directory, so a later save with the same name
        // replaces the earlier file.
        File imageDir = getImageDir(context);
        String fname = "IMG_" + name + ".jpg";
        File imageFile = new File(imageDir, fname);
        String path = imageFile.getAbsolutePath();
        if (finalBitmap == null) {
            return null;
        }
        // try-with-resources closes the stream on every exit, including the early null returns.
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
            out.flush();
        } catch (IOException ignore) {
            return null;
        }
        return path;
    }

    private AdView adView;

    private void loadBannerAd() {
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        init();

        // Either permission alone is enough to load the albums right away.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.e("Else", "Else");
            loadAlbums();
        } else {

            // A request is made unless a rationale should be shown for both permissions. The
            // answer arrives in onRequestPermissionsResult with request code 100.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending useSelectedImages so it does not run after the activity is gone.
        if (handler != null) handler.removeCallbacks(pendingRunnable);
        if (adView != null)
            adView.destroy();
    }

    @Override
    protected void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 100) return;
        // Each result is handled on its own: every grant calls loadAlbums and every denial shows
        // the toast. Granting both rebuilds the albums twice, which gives the same list because
        // loadAlbums clears first. A mixed answer does both.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                loadAlbums();
            } else {
                Toast.makeText(this, "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    /**
     * The 100 ms delay hands control back to the main loop first, so the toast can appear before
     * the copying work occupies that thread. The runnable is stored so onDestroy can cancel it.
     */
    public void onViewClicked() {
        Toast.makeText(this.app, "Please wait...", Toast.LENGTH_SHORT).show();
        this.handler.postDelayed(this.pendingRunnable = new Runnable() {
            @Override
            public void run () {
                GalleryVidsActivity.this.useSelectedImages();
            }
        },100);

    }

    public ArrayList<CategoryModel> loadAlbums() {
        albums.clear();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Sorted by date taken, newest first. Items are appended in cursor order, so each album
        // keeps that newest-first order.
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, "datetaken DESC");

        int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int folderColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int albumIndex = 0;
        while (cursor.moveToNext()) {
            String path = cursor.getString(pathColumn);
            Log.e("Column", path);
            Log.e("Folder", String.valueOf(cursor.getString(folderColumn)));
            int i = 0;

            // Linear search by exact folder name, where images without one share one album.
            // albumIndex only means something when albumFound is true.
            while (true) {
                if (i >= albums.size()) {
                    this.albumFound = false;
                    break;
                } else if (Objects.equals(this.albums.get(i).getName(), cursor.getString(folderColumn))) {
                    albumFound = true;
                    albumIndex = i;
                    break;
                } else {
                    this.albumFound = false;
                    i++;
                }
            }
            if (this.albumFound) {
                // Builds a new list from the album's current items plus the new path and sets it
                // back on the album.
                ArrayList<CategoryModel.Item> items = new ArrayList<>();
                items.addAll(this.albums.get(albumIndex).getItems());
                items.add(new CategoryModel.Item(false, path));
                this.albums.get(albumIndex).setItems(items);
            } else {
                ArrayList<CategoryModel.Item> newItems = new ArrayList<CategoryModel.Item>();
                newItems.add(new CategoryModel.Item(false, path));
                CategoryModel albumModel = new CategoryModel();
                albumModel.setName(cursor.getString(folderColumn));
                albumModel.setItems(newItems);
                this.albums.add(albumModel);
            }
        }
        cursor.close();
        // Show the camera album first
        for (int counter = 0; counter < this.albums.size(); counter++) {
            if ("camera".equalsIgnoreCase(this.albums.get(counter).getName())) {
                CategoryModel cameraAlbum = this.albums.get(counter);
                this.albums.remove(counter);
                this.albums.add(0, cameraAlbum);
                break;
            }
        }
        if (!this.albums.isEmpty()) {
            // The first album is marked selected to match categoryIndex 0 set just below.
            this.albums.get(0).setSelected(true);
        }
        this.albumAdapter.notifyDataSetChanged();
        this.imageAdapter.categoryIndex = 0;
        // The adapter holds the same CategoryModel objects as albums, so useSelectedImages reads selection
        // state from these same objects.
        this.imageAdapter.pictures.clear();
        this.imageAdapter.pictures.addAll(this.albums);
        this.imageAdapter.notifyDataSetChanged();
        return this.albums;
    }
}
