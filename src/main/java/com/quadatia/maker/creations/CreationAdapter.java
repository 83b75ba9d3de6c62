/*
 * Lists saved video paths in a RecyclerView, and each row shows a Glide thumbnail, a name cut from
 * the path, and share and delete buttons. Tapping a thumbnail stores the row in selectedPosition
 * and advances a tap counter. Every few taps a loaded Google or Facebook interstitial is shown,
 * and ShareVidsActivity then opens from the ad's close callback. Deleting goes through a confirm
 * dialog, removes the file and the list entry, then switches the host CreationVidsactivity between
 * its data and empty layouts, so the context must be that activity.
 */
package com.quadatia.maker.creations;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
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
import com.quadatia.maker.CreationVidsactivity;
import com.quadatia.maker.R;
import com.quadatia.maker.ShareVidsActivity;
import com.quadatia.maker.storage.PrefsHelper;

import java.io.File;
import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationViewHolder> {

    Context context;
    ArrayList<String> videoPaths;
    /**
     * filePaths and videoPaths point to the same list object, so a removal through filePaths also
     * shrinks videoPaths and the item count.
     */
    ArrayList<String> filePaths;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd gmsInterstitialAd;
    private PrefsHelper prefs;


    private Dialog adDialog;

    /**
     * In-memory tap counter that starts at 0; this class writes it to the numClick preference but
     * never reads it back.
     */
    private int clickCount=0;
    /**
     * Row of the last tapped thumbnail, kept in a field because the ad close callbacks run later
     * and must know which video to open.
     */
    private int selectedPosition=0;



    public CreationAdapter(Context context, AdHost adHost, ArrayList<String> videoPaths, InterstitialAd interstitialAd, com.google.android.gms.ads.InterstitialAd gmsInterstitialAd, PrefsHelper prefs) {
        this.context = context;
        this.videoPaths = videoPaths;
        this.filePaths = videoPaths;
        this.interstitialAd = interstitialAd;
        this.gmsInterstitialAd = gmsInterstitialAd;
        this.prefs = prefs;
        // The ad dialog is built once per adapter and cannot be cancelled by the user; the
        // transparent drawable replaces the window's default background.
        adDialog = new Dialog(context);
        adDialog.setContentView(R.layout.dialog_ads);
        adDialog.setCancelable(false);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    public interface AdHost{

    }


    public class CreationViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbnail, deleteButton, shareButton;
        TextView sizeText;

        public CreationViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_creationimage);
            shareButton = itemView.findViewById(R.id.imgShare);
            deleteButton = itemView.findViewById(R.id.imgDelete);
            sizeText = itemView.findViewById(R.id.img_size);

            // Installs a VM policy built with no detections, replacing the current one; this runs
            // each time a holder is created.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    /**
     * The stored path at position is passed to ShareVidsActivity as the url extra.
     */
    private void openVideoPlayer(int position) {

        Intent intent = new Intent(context, ShareVidsActivity.class);
        intent.putExtra("url", videoPaths.get(position));
        context.startActivity(intent);
    }

    // Shows an interstitial ad once the click counter reaches 4, otherwise opens the video directly.
    private void handleItemClick() {

        // Trace from 0: the first four taps raise the counter to 1, 2, 3 and 4 and open the video
        // directly, and the fifth tap finds 4 and takes the ad branch. After the reset to 1, the
        // ad branch comes again on the fourth tap that follows.
        if (clickCount == 4) {
            clickCount=1;
            prefs.putInt("numClick", clickCount);

            // The Google interstitial is tried first, and the Facebook one is used only when
            // Google has none loaded.
            if (gmsInterstitialAd.isLoaded()) {
                gmsInterstitialAd.show();
                // The listener is attached after show(). Only onAdClosed does any work: it opens
                // the video for selectedPosition and requests a fresh ad for the next round.
                gmsInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClosed() {
                        openVideoPlayer(selectedPosition);
                        gmsInterstitialAd.loadAd(
                                new com.google.android.gms.ads.AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                    }
                });
            } else {
                // Facebook fallback; on dismissal it opens the video and loads the next ad.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            openVideoPlayer(selectedPosition);
                            interstitialAd.loadAd();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                } else {

                    // With no ad loaded in either network, the video opens at once, so the tap is
                    // never lost even though the counter has been reset.
                    openVideoPlayer(selectedPosition);
                }
            }
        } else {
            // Below the threshold, each tap counts and opens the video without an ad.
            clickCount++;
            prefs.putInt("numClick", clickCount);
            openVideoPlayer(selectedPosition);

        }
    }

    /**
     * Asks for confirmation before deleting the entry at position; cancelling only closes the
     * dialog.
     */
    private void showDeleteDialog(final int position){
        final Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_video_delete, null);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        TextView cancelTxt = view.findViewById(R.id.txt_exit);
        TextView deleteTxt = view.findViewById(R.id.txt_rate);

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        deleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The same list backs both fields, so the file is found through the path shown in
                // the row.
                File file =new File(filePaths.get(position));
                // A path whose file no longer exists skips the toast, but its entry is still
                // removed below.
                if (file.exists()) {
                    // A file that cannot be removed keeps its entry.
                    if (!file.delete()) {
                        Toast.makeText(context, "Video could not be deleted", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(context, "Video Deleted Successfully", Toast.LENGTH_LONG).show();

                }
                filePaths.remove(position);
                // A full rebind lets every row's click listeners capture positions that are
                // shifted after the removal.
                notifyDataSetChanged();

                // An empty list hides the list layout and shows the empty-state layout of the host
                // activity.
                if(filePaths.size()>0){
                    ((CreationVidsactivity) context).dataLayout.setVisibility(View.VISIBLE);
                    ((CreationVidsactivity) context).noDataLayout.setVisibility(View.GONE);
                } else {
                    ((CreationVidsactivity) context).dataLayout.setVisibility(View.GONE);
                    ((CreationVidsactivity) context).noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // getWindow can return null, so the background is set only when a window exists.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so deleted entries drop out here too.
        return videoPaths.size();
    }

    @Override
    public void onBindViewHolder(CreationViewHolder holder, final int position) {
        // Glide loads the thumbnail directly from the local file path.
        Glide.with(context).load(videoPaths.get(position)).into(holder.thumbnail);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is stored before handleItemClick runs, because the ad paths open
                // the video later from callbacks.
                selectedPosition = position;
                handleItemClick();
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(videoPaths.get(position));
                Uri videoUri;

                // On M and above the file is exposed through a FileProvider with the authority
                // packageName + ".provider", which must match a provider declared by the app;
                // older versions use a plain file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    videoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",new File(file.getAbsolutePath()));
                } else {
                    videoUri = Uri.fromFile(file);
                }

                // The video Uri is sent as EXTRA_STREAM, and the chooser lets the user pick the
                // receiving app every time.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                context.startActivity(Intent.createChooser(shareIntent, "Share Status using"));
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(position);
            }
        });

        // The name runs from after the last slash to the first dot, so a path such as
        // /storage/Movies/clip.mp4 shows as clip.
        String name = videoPaths.get(position).substring(videoPaths.get(position).lastIndexOf("/") + 1, videoPaths.get(position).indexOf("."));
        holder.sizeText.setText(name);

    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new CreationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_items, parent, false));
    }
}
