/*
 * On every app bar offset change, recomputes through ViewUtils.isVisible whether the browser
 * activity's video layout is visible and passes the result to its video view.
 */
package com.daltedex.ads.naga.internal;

import android.support.design.widget.AppBarLayout;

import com.daltedex.ads.naga.browser.VideoBrowserActivity;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
  public final VideoBrowserActivity activity;
  
  public AppBarOffsetListener(VideoBrowserActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
    this.activity.videoView.setIsVideoVisibility(ViewUtils.isVisible(this.activity.videoLayout, 1, 1));
  }
}
