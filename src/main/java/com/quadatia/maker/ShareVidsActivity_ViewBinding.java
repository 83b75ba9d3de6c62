/*
 * Butter Knife view binding for ShareVidsActivity. It looks up the video player and four share
 * icons in source and assigns them to the target's fields. Each icon click goes through a
 * debouncing listener to the same target.onViewClicked, which must tell the icons apart by the
 * view passed in. A missing view or a view of the wrong type makes the required lookups throw
 * during construction. unbind does nothing, so the target keeps its view references and listeners.
 */
package com.quadatia.maker;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

public class ShareVidsActivity_ViewBinding implements Unbinder {
  public ShareVidsActivity_ViewBinding(final ShareVidsActivity target, View source) {
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JZVideoPlayerStandard.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_wa, "field 'imgWa' and method 'onViewClicked'");
    target.imgWa = Utils.castView(view, R.id.img_wa, "field 'imgWa'", ImageView.class);
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's re-enable
    // has been posted, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fa, "field 'imgFa' and method 'onViewClicked'");
    target.imgFa = Utils.castView(view, R.id.img_fa, "field 'imgFa'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_insta, "field 'imgInsta' and method 'onViewClicked'");
    target.imgInsta = Utils.castView(view, R.id.img_insta, "field 'imgInsta'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'onViewClicked'");
    target.imgMore = Utils.castView(view, R.id.img_more, "field 'imgMore'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onViewClicked(v);
      }
    });
  }

    @Override
    public void unbind() {
    }
}
