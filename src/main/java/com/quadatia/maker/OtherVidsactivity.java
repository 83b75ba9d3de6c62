/*
 * Runs the catalogue screen as a fixed chain: onCreate sets up the banner and both lists, then
 * fetches the categories. That result marks the first category active and passes its name to
 * onResult(String), which fetches and shows that category's videos. The same onResult and
 * onProgressUpdate also receive the adapters' taps, since the activity passes itself to both
 * adapters. Every server read goes through fetch, which shows the inherited loader dialog, reads
 * JSON off the main thread and hands the parsed object back on it.
 */
package com.quadatia.maker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.quadatia.maker.callbacks.ProgressCallback;
import com.quadatia.maker.callbacks.StringCallback;
import com.quadatia.maker.creations.CategoryAdapter;
import com.quadatia.maker.creations.VideoAdapterVidscategory;
import com.quadatia.maker.model.category.CategoryDto;
import com.quadatia.maker.model.category.CategoryResponse;
import com.quadatia.maker.model.video.VideoDto;
import com.quadatia.maker.model.video.VideoResponse;
import com.quadatia.maker.storage.AppConstants;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The template catalogue: the categories from the content server at AppConstants.baseUrl, the
 * first one active, and the videos of the active one. A category tap reloads the videos; Create
 * downloads the template's black-screen clip into the work folder and opens the gallery.
 */
public class OtherVidsactivity extends AdNetworkActivity implements StringCallback, ProgressCallback {

    /**
     * These lists are handed to the adapters by reference, so the fetch callbacks refill them in
     * place. Each refill must be followed by notifyDataSetChanged, or the lists keep showing stale
     * rows.
     */
    private final List<CategoryDto> categories = new ArrayList<>();
    private final List<VideoDto> videos = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private VideoAdapterVidscategory videoAdapter;
    private AdView adView;

    /**
     * fetch calls this on the main thread with the parsed response. It is never called when the
     * read fails or the device is offline.
     */
    interface ResultCallback<T> {
        void onResult(T result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.txt_title)).setText("Lyrical");

        RecyclerView categoryList = findViewById(R.id.rv_category);
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // this is passed as the adapters' callback, so category taps arrive in onResult(String)
        // and Create taps arrive in onProgressUpdate.
        categoryAdapter = new CategoryAdapter(categories, this, this, preferences);
        categoryList.setAdapter(categoryAdapter);
        RecyclerView videoList = findViewById(R.id.rv_video);
        videoList.setLayoutManager(new GridLayoutManager(this, 2));
        videoAdapter = new VideoAdapterVidscategory(videos, this, facebookAd, adMobAd, this, preferences);
        videoList.setAdapter(videoAdapter);

        fetch("categories", CategoryResponse.class, new ResultCallback<CategoryResponse>() {
            @Override
            public void onResult(CategoryResponse response) {
                categories.clear();
                if (response.categories != null) {
                    categories.addAll(response.categories);
                }
                categoryAdapter.notifyDataSetChanged();
                // With no categories, nothing is marked and no video fetch starts, so the video
                // list stays empty.
                if (!categories.isEmpty()) {
                    categories.get(0).active = true;
                    // The call is qualified because, inside this anonymous class, the bare name
                    // onResult resolves to its own onResult(CategoryResponse), which takes no
                    // String.
                    OtherVidsactivity.this.onResult(categories.get(0).name);
                }
            }
        });
    }

    /**
     * A category tap: shows that category's videos.
     */
    @Override
    public void onResult(String category) {
        try {
            // URLEncoder form-encodes the name, so a category named Sad Songs is requested as
            // videos?cat=Sad+Songs, and a & in a name cannot split the query.
            fetch("videos?cat=" + URLEncoder.encode(category, "UTF-8"), VideoResponse.class, new ResultCallback<VideoResponse>() {
                @Override
                public void onResult(VideoResponse response) {
                    videos.clear();
                    if (response.videos != null) {
                        videos.addAll(response.videos);
                    }
                    videoAdapter.notifyDataSetChanged();
                }
            });
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this line only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads base_url + path as JSON on a worker thread and hands the parsed result to the callback
     * on the main thread; offline or on a failed read it shows a toast.
     */
    private <T> void fetch(final String path, final Class<T> type, final ResultCallback<T> callback) {
        // Offline, nothing is shown as loading and the callback is never called, so the lists keep
        // what they had.
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown before the thread starts and is dismissed on every path below,
        // because all read and parse errors are caught.
        loaderDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.baseUrl + path).openConnection();
                    // HttpURLConnection throws from getInputStream on an HTTP error status, which
                    // lands in the catch and leaves result null.
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                        result = new Gson().fromJson(reader, type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The inner Runnable needs a final copy of the result to capture.
                final T loaded = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loaderDialog.dismiss();
                        if (loaded == null) {
                            Toast.makeText(OtherVidsactivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        } else if (!isFinishing()) {
                            callback.onResult(loaded);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Create on a card: downloads the clip as createvideosource.mp4 into the work folder with its
     * progress on that row, then opens the gallery.
     */
    @Override
    public void onProgressUpdate(String name, String url, final CircularProgressIndicator button, final LinearLayout linearLayout) {
        // Offline, the row's progress views are hidden again and nothing is downloaded.
        if (!isNetworkAvailable()) {
            button.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // mkdirs leaves an existing folder as it is.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.workFolderName);
        folder.mkdirs();
        // PRDownloader fetches the address given in name, and every template is saved under the
        // same file name in the same folder.
        PRDownloader.download(name, folder.getPath(), "createvideosource.mp4").build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // The percentage comes from integer division of the byte counts: 512000 of
                        // 2048000 bytes gives 51200000 / 2048000 = 25.
                        button.setProgress(progress.currentBytes * 100 / progress.totalBytes, 100);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The progress views are hidden on both completion and error, so a row
                        // never stays in its downloading state.
                        button.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.GONE);
                        // The gallery opens only if the user has not left this screen while the
                        // download ran.
                        if (!isFinishing()) {
                            startActivity(new Intent(OtherVidsactivity.this, GalleryVidsActivity.class));
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        button.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.GONE);
                        Toast.makeText(OtherVidsactivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AdView is told of each lifecycle change: it resumes after super.onResume, pauses before
        // super.onPause and is destroyed in onDestroy.
        adView.resume();
    }

    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.destroy();
    }
}
