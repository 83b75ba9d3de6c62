/*
 * Binds the play screen's views and click handler for ButterKnife. It finds the create button by
 * id, casts it to LinearLayout, routes its taps to onViewClicked through a debouncing listener,
 * and sets both progress indicators. ButterKnife.bind in onCreate runs this constructor, and each
 * findRequired call throws if its id is missing from the layout.
 */
package com.quadatia.maker;

import android.view.View;
import android.widget.LinearLayout;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlayVidsactivity_ViewBinding implements Unbinder {
    public PlayVidsactivity_ViewBinding(PlayVidsactivity target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.ll_createImg, "field 'llCreateImg' and method 'onViewClicked'");
        target.llCreateImg = Utils.castView(view, R.id.ll_createImg, "field 'llCreateImg'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        target.cvProgress = Utils.findRequiredViewAsType(source, R.id.cv_progress, "field 'cvProgress'", CircularProgressIndicator.class);
        target.cvProgressShare = Utils.findRequiredViewAsType(source, R.id.cv_progress_share, "field 'cvProgressShare'", CircularProgressIndicator.class);
    }

    @Override
    public void unbind() {
    }
}
