/*
 * Lists finished videos from one folder on external storage in a two-column grid, with a banner
 * ad. onCreate empties both the shared VideoPaths.paths list and this activity's list, then scans
 * the folder. The scan result decides whether the data layout or the empty layout shows. The list
 * then goes to CreationAdapter, together with ad and preference objects inherited from
 * AdNetworkActivity. The banner is paused, resumed and destroyed along with the activity.
 */
package com.quadatia.maker;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quadatia.maker.creations.CreationAdapter;
import com.quadatia.maker.storage.VideoPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CreationVidsactivity extends AdNetworkActivity implements CreationAdapter.AdHost {

    ImageView backButton;
     TextView titleView;

    public RelativeLayout dataLayout;
    public RelativeLayout noDataLayout;

     RecyclerView recyclerView;
 CreationAdapter videoAdapter;
public ArrayList<String> videoPaths = new ArrayList<>();

private AdView adView;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        loadBannerAd();

        backButton =  findViewById(R.id.iv_back);
        titleView = findViewById(R.id.txt_title);
        dataLayout = findViewById(R.id.rl_data);
        noDataLayout = findViewById(R.id.rl_nodata);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreationVidsactivity.this.onBackPressed();
            }
        });

        titleView.setText("My Creation");
        VideoPaths.paths.clear();
        videoPaths.clear();
        // The folder is the external storage root plus a name taken from a string resource.
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.folder_name_two);
        loadVideos(new File(path));

        recyclerView =  findViewById(R.id.rv_mycreation);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        // loadVideos has already filled videoPaths by this point, so the adapter starts with the
        // whole scan result.
        videoAdapter = new CreationAdapter(this,this, videoPaths, facebookAd,adMobAd,preferences);
        recyclerView.setAdapter(videoAdapter);

    }


    private void loadBannerAd() {
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.destroy();

    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause, while onResume resumes it only after
        // super.onResume.
        if (adView != null)
            adView.pause();
        super.onPause();
     }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null)
        adView.resume();
    }

    /**
     * Keeps files larger than 1024 bytes whose full path contains ".mp4" anywhere, then orders the
     * paths in descending string order. For example, "/x/v_2.mp4" sorts ahead of "/x/v_10.mp4"
     * because '2' > '1'. When listFiles returns null, neither layout's visibility is changed.
     */
    private void loadVideos(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            // The reverse walk does not affect the final order, because the list is sorted
            // afterwards.
            for (int i = files.length - 1; i >= 0; i--) {
                File file = files[i];
                String path = file.toString();
                Log.d(file.length() + "", file.length() + "");
                // A file of exactly 1024 bytes is skipped. Because contains is used, a name like
                // "a.mp4.part" passes the test.
                if (file.length() > 1024 && file.toString().contains(".mp4")) {
                    videoPaths.add(path);
                }

            }
            Collections.sort(videoPaths);
            Collections.reverse(videoPaths);

            if (videoPaths.size() > 0) {
                dataLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                dataLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
