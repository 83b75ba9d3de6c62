/*
 * Shows a start screen whose name text fades in, then opens HomeVidsActivity and finishes itself
 * after a delay. Each resume restarts both the fade and the delay. Stop or destroy cancels the
 * pending jump, so a screen left before the delay ends does not open the next screen unless it is
 * resumed again.
 */
package com.quadatia.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class BeginVidsActivity extends AdNetworkActivity {

    private Runnable splashRunnable;
    private Handler handler;
    TextView txtName;
    private Animation fadeAnimation;

    private void startSplash() {
        txtName= findViewById(R.id.txt_name);
        fadeAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.fade_in);
        txtName.startAnimation(fadeAnimation);
        // The jump queued by an earlier resume is cancelled, so only one is ever pending.
        if (handler != null)
            handler.removeCallbacks(splashRunnable);
        handler = new Handler();
        splashRunnable = new Runnable() {
            @Override
            public void run() {
                Activity activity = BeginVidsActivity.this;
                activity.startActivity(new Intent(activity,HomeVidsActivity.class));
                finish();
            }
        };

        // The delay is 2800 ms counted from the latest resume. The runnable calls finish after
        // starting the next screen, so Back from there does not land on this screen.
        handler.postDelayed(splashRunnable, 2800L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startscreen);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacks(splashRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startSplash();
    }

    @Override
    protected void onStop() {
        // Cancelling here means a screen stopped mid-delay waits for the next onResume, which
        // queues a fresh 2800 ms jump.
        super.onStop();
        if (handler != null)
            handler.removeCallbacks(splashRunnable);
    }
}
