/*
 * Shows the videos in the folder_saved_name folder on external storage as a two-column grid.
 * onCreate clears the static VideoPaths.paths list and its own videoPaths, then fills videoPaths
 * through loadVideos. It then hands that list to SavedStatusAdapter along with the inherited ad
 * objects, with the activity itself acting as the adapter's DataSource. loadVideos also switches
 * between the data and empty layouts.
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

import com.quadatia.maker.storage.VideoPaths;

import java.io.File;
import java.util.ArrayList;

public class SavedStatusVidsActivity extends AdNetworkActivity implements SavedStatusAdapter.DataSource{


    ImageView backButton;
    TextView titleView;
    public ArrayList<String> videoPaths = new ArrayList<>();
    SavedStatusAdapter adapter;
    RecyclerView recyclerView;
    public RelativeLayout dataLayout, noDataLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.txt_title);

        dataLayout = findViewById(R.id.rl_data);
        noDataLayout = findViewById(R.id.rl_nodata);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setText("Status Video");

        // Clearing keeps entries from an earlier visit out of the grid; VideoPaths.paths is
        // static, so this also empties it for any other reader.
        VideoPaths.paths.clear();
        videoPaths.clear();

        String folderPath = Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.folder_saved_name);

        loadVideos(new File(folderPath));

        recyclerView = findViewById(R.id.rv_mycreation);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new SavedStatusAdapter(this, this, videoPaths, facebookAd, adMobAd);
        recyclerView.setAdapter(adapter);
        recyclerView.scheduleLayoutAnimation();

    }

    private void loadVideos(File savedDirectory) {

        File[] files = savedDirectory.listFiles();
        if (files != null) {
            // Walks the listing backwards, so paths are added in reverse of listFiles order, which
            // the platform does not guarantee to be sorted.
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File file = new File(path);
                Log.d(file.length() + "", file.length() + "");
                // Keeps files over 1024 bytes whose path contains ".mp4" anywhere: a 2 KB a.mp4
                // qualifies, but a 500-byte a.mp4 or any a.mov does not.
                if (file.length() > 1024L && file.toString().contains(".mp4")) {
                    videoPaths.add(path);
                }
                System.out.println(path);
            }

            if (videoPaths.size() > 0) {
                dataLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                dataLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // listFiles returns null for a missing or unreadable folder; since onCreate has just
            // cleared the list, this branch ends on the empty layout.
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
