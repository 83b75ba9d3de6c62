/*
 * Looks up each required view by id in the given root view and assigns it to the matching
 * GarageVidsActivity field, which ButterKnife.bind does from onCreate.
 * Utils.findRequiredViewAsType names the quoted field when it reports a missing view or a view of
 * another type.
 */
package com.quadatia.maker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GarageVidsActivity_ViewBinding implements Unbinder {
  public GarageVidsActivity_ViewBinding(GarageVidsActivity garageVidsActivity, View view) {
        garageVidsActivity.txtTitProcess = Utils.findRequiredViewAsType(view, R.id.txt_titProcess, "field 'txtTitProcess'", TextView.class);
        garageVidsActivity.imgRender = Utils.findRequiredViewAsType(view, R.id.img_render, "field 'imgRender'", ImageView.class);
        garageVidsActivity.txtProName = Utils.findRequiredViewAsType(view, R.id.txt_proName, "field 'txtProName'", TextView.class);
        garageVidsActivity.txtProgress = Utils.findRequiredViewAsType(view, R.id.txt_progress, "field 'txtProgress'", TextView.class);
        garageVidsActivity.cvProgress = Utils.findRequiredViewAsType(view, R.id.cv_progress, "field 'cvProgress'", CircularProgressIndicator.class);
    }

    @Override
    public void unbind() {
    }
}
