/*
 * Connects HomeVidsActivity's layout views to its fields and sends their clicks to onViewClicked.
 * The constructor looks up each id under source, casts the view to the field's type and assigns it
 * on target. The description strings go into the error these helpers raise when a view is missing
 * or of the wrong type. The six views ll_lyrical, ll_creation, ll_share, ll_rate, txt_tryagain and
 * ll_privacy get click listeners, while llInfo, txtName and llNoInt are only assigned.
 */
package com.quadatia.maker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeVidsActivity_ViewBinding implements Unbinder {

    /**
     * Instantiates a new Home vids activity view binding.
     *
     * @param target the target
     * @param source the source
     */
    public HomeVidsActivity_ViewBinding(final HomeVidsActivity target, View source) {
        // The view variable is reused for each clickable view, so each listener is set right after
        // that view's lookup and cast.
        View view = Utils.findRequiredView(source, R.id.ll_lyrical, "field 'llLyrical' and " +
                "method 'onViewClicked'");
        target.llLyrical = Utils.castView(view,
                R.id.ll_lyrical, "field 'llLyrical'", LinearLayout.class);
        // DebouncingOnClickListener passes a click to doClick and ignores further clicks on bound
        // views until the main thread has handled it, so a fast double tap runs onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_creation, "field 'llCreation' and method 'onViewClicked'");
        target.llCreation = Utils.castView(view, R.id.ll_creation, "field 'llCreation'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
        target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_rate, "field 'llRate' and method 'onViewClicked'");
        target.llRate = Utils.castView(view, R.id.ll_rate, "field 'llRate'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // These views only need a field reference, so the typed lookup is used and no listener is
        // set.
        target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_tryagain, "field 'txtTryagain' and method 'onViewClicked'");
        target.txtTryagain = Utils.castView(view, R.id.txt_tryagain, "field 'txtTryagain'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.llNoInt = Utils.findRequiredViewAsType(source, R.id.ll_noInt, "field 'llNoInt'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_privacy, "field 'llPrivacy' and method 'onViewClicked'");
        target.llPrivacy = Utils.castView(view, R.id.ll_privacy, "field 'llPrivacy'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    /**
     * Do nothing.
     */
    @Override
    public void unbind() {
    }
}
