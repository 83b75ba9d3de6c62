/*
 * Binds a list of videos to cards with a thumbnail, a title, a create button and a play card.
 * Create starts a download through the progress callback and reveals that row's progress views;
 * play goes through CardPlayClickListener, which uses the two interstitials, the preferences
 * counter and openVideo. openVideo sends the chosen video's urls and title to the playback screen.
 */
package com.quadatia.maker.creations;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.ButterKnife;

import com.facebook.ads.InterstitialAd;
import com.bumptech.glide.Glide;
import com.quadatia.maker.PlayVidsactivity;
import com.quadatia.maker.R;
import com.quadatia.maker.callbacks.ProgressCallback;
import com.quadatia.maker.model.video.VideoDto;
import com.quadatia.maker.storage.AppConstants;
import com.quadatia.maker.storage.PrefsHelper;

import java.util.List;

public class VideoAdapterVidscategory extends RecyclerView.Adapter<VideoAdapterVidscategory.DataObjectHolder> {

    public List<VideoDto> videos;
    Context context;
    /**
     * Fallback interstitial, shown only when the AdMob one is not loaded; package-private so the
     * click and close listeners can reach it.
     */
    InterstitialAd facebookInterstitial;
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Working copy of the stored "numClick" value, rewritten by each play tap before it is used.
     */
    int clickCount = 0;
    private ProgressCallback downloader;
    PrefsHelper preferences;

    public VideoAdapterVidscategory(List<VideoDto> videos, Context context, InterstitialAd facebookInterstitial, com.google.android.gms.ads.InterstitialAd admobInterstitial, ProgressCallback downloader, PrefsHelper preferences) {
        this.videos = videos;
        this.context = context;
        this.facebookInterstitial = facebookInterstitial;
        this.admobInterstitial = admobInterstitial;
        this.downloader = downloader;
        this.preferences = preferences;
        context.getResources().getIntArray(R.array.backColor);
    }

    /**
     * Position must be a valid index into videos. The static videoName is overwritten here, so
     * the last video opened wins. The "overlay" extra is always an empty string.
     */
    void openVideo(int position) {
        AppConstants.videoName = videos.get(position).title;
        Intent intent = new Intent(context, PlayVidsactivity.class);
        intent.putExtra("video", videos.get(position).originalUrl);
        intent.putExtra("path", videos.get(position).blackScreenUrl);
        intent.putExtra("overlay", "");
        intent.putExtra("name", videos.get(position).title);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // Forced visible on every bind because holders are recycled between rows. For the same
        // reason a download shown by the row's earlier video is hidden.
        holder.flVideoView.setVisibility(View.VISIBLE);
        holder.cvProgress.setVisibility(View.GONE);
        holder.llProcess.setVisibility(View.GONE);
        // thumbUrl must not be null; surrounding whitespace is trimmed before Glide loads it.
        String url = videos.get(position).thumbUrl.trim();
        Glide.with(context).load(url).into(holder.videoImage);
        holder.videoName.setText(videos.get(position).title);
        holder.txtCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the title in the shared static before the download begins, as openVideo
                // does before playback.
                AppConstants.videoName = videos.get(position).title;
                holder.cvProgress.setVisibility(View.VISIBLE);
                holder.llProcess.setVisibility(View.VISIBLE);
                // The download gets the video's blackScreenUrl, an empty second argument and this
                // row's progress views.
                downloader.onProgressUpdate(videos.get(position).blackScreenUrl, "", holder.cvProgress, holder.llProcess);
            }
        });
        // A new listener per bind captures the current position, so a recycled holder plays its
        // new row's video.
        holder.cardPlay.setOnClickListener(new CardPlayClickListener(this, position));
    }

    @Override
    public VideoAdapterVidscategory.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.video_item_other, parent, false);
        return new DataObjectHolder(view);
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder  {
        ImageView videoImage;
        TextView videoName;
        TextView txtCreate;
        CircularProgressIndicator cvProgress;
        LinearLayout llProcess;
        CardView cardPlay;
        FrameLayout flVideoView;

        public DataObjectHolder(View itemView) {
            super(itemView);
            // Fills the view fields through the matching _ViewBinding class; they are null until
            // this runs.
            ButterKnife.bind(this, itemView);

        }
    }


    /**
     * Same check as the category list: no active network means offline, while a connecting one
     * counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

}
