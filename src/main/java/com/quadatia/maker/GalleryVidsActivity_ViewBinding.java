/*
 * Connects GalleryVidsActivity's two RecyclerViews and its done TextView by view id, and routes
 * taps on the done view to onViewClicked. ButterKnife's Utils throws when a view is missing or has
 * the wrong type. unbind does nothing, so the fields and the listener stay set.
 */
package com.quadatia.maker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GalleryVidsActivity_ViewBinding implements Unbinder {

    public GalleryVidsActivity_ViewBinding(final GalleryVidsActivity activity, View view) {
        activity.rvData = Utils.findRequiredViewAsType(view, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        activity.rvPicture = Utils.findRequiredViewAsType(view, R.id.rv_picture, "field 'rvPicture'", RecyclerView.class);
        View doneView = Utils.findRequiredView(view, R.id.txt_done, "field 'txtDone' and method 'onViewClicked'");
        activity.txtDone = Utils.castView(doneView, R.id.txt_done, "field 'txtDone'", TextView.class);
        // DebouncingOnClickListener ignores clicks that arrive too soon after one it has just
        // handled, so a quick double tap calls onViewClicked only once.
        doneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
