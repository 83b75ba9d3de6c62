/*
 * RecyclerView adapter that lists saved videos by file path, each row with a thumbnail, a file
 * name, and share and delete controls. Tapping a row shows whichever interstitial is already
 * loaded, checking AdMob before Facebook. The video opens in a chooser once the ad closes, and
 * that ad is then reloaded for the next tap; with neither ad loaded, the video opens directly.
 * Delete asks for confirmation, removes the file and its list entry, rescans the path and switches
 * the hosting activity between its data and empty layouts. videoPaths and videoPathList are the
 * caller's own list object, so removals also show in the caller and in getItemCount.
 */
package com.quadatia.maker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SavedStatusAdapter extends RecyclerView.Adapter<SavedStatusAdapter.StatusViewHolder> {

    /**
     * Public and static, so other code can read or change the folder name used for row labels in
     * onBindViewHolder.
     */
    public static String appFolderName = "QuadaTia";
    Context context;
    com.google.android.gms.ads.InterstitialAd adMobAd;
    InterstitialAd facebookAd;
    /**
     * A single field shared by all rows, so it holds only the name of the most recently bound row.
     */
    String fileName;
    ArrayList<String> videoPaths;
    /**
     * The same list object as videoPaths, and both names are used interchangeably.
     */
    ArrayList<String> videoPathList;
    private Dialog adDialog;

    public SavedStatusAdapter(Context context, DataSource dataSource, ArrayList<String> videoPaths, InterstitialAd facebookAd, com.google.android.gms.ads.InterstitialAd adMobAd) {
        this.context = context;
        this.videoPaths = videoPaths;
        videoPathList = videoPaths;
        this.facebookAd = facebookAd;
        this.adMobAd = adMobAd;
        // Created eagerly, so context must be able to host a dialog, and getWindow is expected to
        // be non-null here.
        adDialog = new Dialog(context);
        adDialog.setContentView(R.layout.dialog_ads);
        adDialog.setCancelable(false);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Wraps a VIEW intent carrying a file URI of the path in a chooser. If no activity can handle
     * it, a toast is shown instead of letting ActivityNotFoundException propagate.
     */
    private void openVideo(final int position) {
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(new File(videoPaths.get(position))), "video/*");
        Intent createChooser = Intent.createChooser(intent, "Choose an application to open with :");
        try {
            context.startActivity(createChooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Sorry video can not play", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return videoPaths.size();
    }

    /**
     * Asks the media scanner to rescan the path after a delete, so the media store can update its
     * entry; the callback only logs the path and the resulting uri.
     */
    public void scanMediaFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
    }

    @Override
    public void onBindViewHolder(StatusViewHolder viewHolder, final int position) {
        // Glide loads a frame from the local video path as the row thumbnail.
        Glide.with(context).load(videoPaths.get(position)).into(viewHolder.thumbnail);

        // The listeners capture position at bind time. After a delete, notifyDataSetChanged
        // rebinds every row, so the captured positions match the list again.
        viewHolder.itemView.setOnClickListener(new AdThenOpenListener(this, position));

        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(videoPaths.get(position));
                Uri fileUri = Uri.fromFile(file);

                // From M on, a FileProvider content URI under "<package>.provider" is shared. That
                // authority must match the manifest provider. Older releases pass a file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(file.getAbsolutePath()));
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                context.startActivity(Intent.createChooser(shareIntent, "Share Status using"));
            }
        });

        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));

        // The label is appFolderName, a space, and the current time formatted as yyyyMMdd_HHmmss
        // with .png. It is stored on the holder, and the rename source and target are the same
        // path.
        String appFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appFolderName;
        File appFolder = new File(appFolderPath);
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageName = timestamp + ".png";
        File imageFile = new File(appFolder, imageName);
        File sameImageFile = new File(imageFile.toString());
        sameImageFile.renameTo(imageFile);
        viewHolder.fileLabel = appFolderName + " " + imageName;
        // The shown name is the part after the last slash, so /storage/x/clip.mp4 gives clip.mp4;
        // a path without a slash gives the whole string, because lastIndexOf returns -1 and
        // substring starts at 0.
        fileName = videoPathList.get(position).substring(videoPathList.get(position).lastIndexOf('/') + 1);
        viewHolder.nameText.setText(fileName);
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new StatusViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.saved_status_items, viewGroup, false));
    }

    // Shows a loaded interstitial first and opens the video once it is closed.
    static class AdThenOpenListener implements View.OnClickListener {
        final SavedStatusAdapter adapter;

        final int position;

        AdThenOpenListener(SavedStatusAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // AdMob wins when both ads are loaded. The listener is attached right after show and
            // replaces any earlier one, and the video opens only from the close or dismiss
            // callback.
            if (adapter.adMobAd.isLoaded()) {
                adapter.adMobAd.show();
                adapter.adMobAd.setAdListener(new AdListenerAdapter(this));

            } else if (adapter.facebookAd.isAdLoaded()) {
                adapter.facebookAd.show();
                adapter.facebookAd.setAdListener(new InterstitialListener(this));

            } else {
                adapter.openVideo(position);
            }
        }

        /**
         * Only onAdClosed acts. It opens the remembered video, then requests a fresh ad so that a
         * later tap can show one again. Load failures are ignored, which leaves later taps opening
         * the video directly.
         */
        static class AdListenerAdapter extends
                AdListener {
            final AdThenOpenListener outer;

            AdListenerAdapter(AdThenOpenListener outer) {
                this.outer = outer;
            }

            @Override
            public void onAdClosed() {
                outer.adapter.openVideo(outer.position);
                outer.adapter.adMobAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {}

            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdOpened() {}

            @Override
            public void onAdLeftApplication() {}
        }

        /**
         * Facebook counterpart: dismissal opens the remembered video and reloads the same
         * interstitial object, and errors are ignored.
         */
        static class InterstitialListener implements
                InterstitialAdListener {
            final AdThenOpenListener outer;

            InterstitialListener(AdThenOpenListener outer) {
                this.outer = outer;
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onError(Ad ad, AdError adError) {}

            @Override
            public void onInterstitialDismissed(Ad ad) {
                outer.adapter.openVideo(outer.position);
                outer.adapter.facebookAd.loadAd();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}
        }
    }

    /**
     * Builds a confirmation dialog for each tap. Only YES deletes, while NO just cancels the
     * dialog.
     */
    static class DeleteClickListener implements View.OnClickListener {
        final SavedStatusAdapter adapter;

        final int position;

        DeleteClickListener(SavedStatusAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setMessage("Are you sure you want delete this?");
            builder.setPositiveButton("YES", new DeleteConfirmListener(this));

            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }

        static class DeleteConfirmListener implements
                DialogInterface.OnClickListener {
            final DeleteClickListener outer;

            DeleteConfirmListener(DeleteClickListener outer) {
                this.outer = outer;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {

                File file = new File(outer.adapter.videoPathList.get(outer.position));
                // A file that is already gone is neither deleted nor rescanned, but its entry is still
                // removed from the list. A file that cannot be removed keeps its entry.
                if (file.exists()) {
                    if (!file.delete()) {
                        Toast.makeText(outer.adapter.context, "Video could not be deleted", Toast.LENGTH_LONG).show();
                        return;
                    }
                    outer.adapter.scanMediaFile(outer.adapter.context, file.getPath());
                    Toast.makeText(outer.adapter.context, "Video Deleted Successfully", Toast.LENGTH_LONG).show();
                }

                // remove(int) removes by index, so position must still match this row. For
                // example, deleting row 2 of 5 leaves 4, and the rebind renumbers the rows after
                // it.
                outer.adapter.videoPathList.remove(outer.position);
                outer.adapter.notifyDataSetChanged();

                // The casts require the adapter's context to be a SavedStatusVidsActivity; any
                // other context throws ClassCastException here. A non-empty list shows the data
                // layout, and an empty list shows the empty layout.
                if (outer.adapter.videoPathList.size() > 0) {
                    ((SavedStatusVidsActivity) outer.adapter.context).dataLayout.setVisibility(View.VISIBLE);
                    ((SavedStatusVidsActivity) outer.adapter.context).noDataLayout.setVisibility(View.GONE);

                } else {
                    ((SavedStatusVidsActivity) outer.adapter.context).dataLayout.setVisibility(View.GONE);
                    ((SavedStatusVidsActivity) outer.adapter.context).noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Marker interface with no methods, used only as a constructor parameter type.
     */
    public interface DataSource {
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class StatusViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        String fileLabel;
        TextView nameText;
        ImageView shareButton;
        ImageView thumbnail;

        public StatusViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_creationimage);
            shareButton = view.findViewById(R.id.imgShare);
            deleteButton = view.findViewById(R.id.imgDelete);
            nameText = view.findViewById(R.id.img_size);
            // Replaces the process-wide StrictMode VM policy with an empty one each time a holder
            // is created, so no VM checks or penalties stay active afterwards.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }


    }
}
