/*
 * Fills a video row holder's view fields from its inflated layout: ButterKnife.bind finds this
 * class by the holder's binary class name and runs the constructor once per holder.
 */
package com.quadatia.maker.creations;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.Unbinder;

import com.quadatia.maker.R;

public class VideoAdapterVidscategory$DataObjectHolder_ViewBinding implements Unbinder {

    public VideoAdapterVidscategory$DataObjectHolder_ViewBinding(VideoAdapterVidscategory.DataObjectHolder dataObjectHolder, View view) {
        // Each lookup is required: a missing id or a view of another type fails at bind time, and
        // the quoted field name appears in that error.
        dataObjectHolder.videoImage = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.video_image, "field 'videoImage'", ImageView.class);
        dataObjectHolder.videoName = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.video_name, "field 'videoName'", TextView.class);
        dataObjectHolder.txtCreate = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_create, "field 'txtCreate'", TextView.class);
        dataObjectHolder.cvProgress = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.cv_progress, "field 'cvProgress'", CircularProgressIndicator.class);
        dataObjectHolder.llProcess = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.ll_process, "field 'llProcess'", LinearLayout.class);
        dataObjectHolder.cardPlay = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.card_play, "field 'cardPlay'", CardView.class);
        // flVideoView is the container the adapter forces visible on every bind.
        dataObjectHolder.flVideoView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.fl_videoView, "field 'flVideoView'", FrameLayout.class);
    }

    /**
     * Does nothing, so the holder's fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
