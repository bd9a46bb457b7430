/*
 * Splash video ad view. setData validates the video data, builds a full-screen VideoView that
 * tracks impressions and clicks, and then adds mute and unmute icons wired to MuteOnClickListener
 * and UnmuteOnClickListener. When playback completes, the view finishes and dismisses itself
 * through the splash ad listener. markFinished pauses the video.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.ads.naga.SplashAd;
import com.daltedex.ads.naga.core.view.video.VideoView;

public class SplashVideoAdView extends BaseSplashAdView {
  public VideoView videoView;
  
  public SplashVideoAdView(Context context) {
    super(context);
  }

  public static AdData getAdData(SplashVideoAdView view) {
    return view.adData;
  }
  
  /**
   * Reads this.videoView, so it must run after the video view is built; setData calls it last.
   */
  public final void addMuteControls() {
    ImageView mutedOnIcon = new ImageView(this.context);
    ImageView mutedOffIcon = new ImageView(this.context);
    mutedOnIcon.setImageBitmap(IconResource.AUDIO_MUTED_ON.getBitmap());
    mutedOffIcon.setImageBitmap(IconResource.AUDIO_MUTED_OFF.getBitmap());
    int size = AdUtils.dpToPx(24.0F, this.context);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
    // Both icons use the same 24dp box at the top start corner, so only their visibility decides
    // which one shows.
    layoutParams.gravity = Gravity.TOP | Gravity.START;
    layoutParams.setMargins(AdUtils.dpToPx(15.0F, this.context), AdUtils.dpToPx(24.0F, this.context), 0, 0);
    addView(mutedOffIcon, layoutParams);
    addView(mutedOnIcon, layoutParams);
    mutedOnIcon.setOnClickListener(new MuteOnClickListener(this, mutedOnIcon, mutedOffIcon));
    mutedOffIcon.setOnClickListener(new UnmuteOnClickListener(this, mutedOnIcon, mutedOffIcon));
    // An autoPlay value of 1 starts with the icons in the state they have after a mute click; any
    // other value starts in the unmuted state.
    if (this.videoView.getAutoPlay() == 1) {
      mutedOnIcon.setVisibility(GONE);
      mutedOffIcon.setVisibility(VISIBLE);
    } else {
      mutedOnIcon.setVisibility(VISIBLE);
      mutedOffIcon.setVisibility(GONE);
    } 
    this.videoView.addListener(new VideoPlaybackListener() {
          @Override
          public void onVideoComplete() {
            // Hides the play button, finishes the view, and then calls onAdDismiss only when the
            // listener holds a non-null splash AdListener.
            SplashVideoAdView.this.videoView.getController().setPlayButtonVisibility(false);
            SplashVideoAdView view = SplashVideoAdView.this;
            view.onPlaybackFinished();
            AdStateListener listener = view.adStateListener;
            if (listener instanceof SplashAdListenerHolder) {
              SplashAd.AdListener adListener = ((SplashAdListenerHolder) listener).adListener;
              if (adListener != null)
                adListener.onAdDismiss();
            }
          }
        });
  }
  
  @Override
  public void markFinished() {
    super.markFinished();
    // The video may never have been built if setData failed, hence the null check.
    VideoView videoView = this.videoView;
    if (videoView != null) {
      videoView.pause();
    }
  }
  
  @Override
  public void setData(AdData data) throws AdException {
    super.setData(data);
    AdVideoInfo adVideoInfo = this.adData.creative.video;
    // Checked before the try block, so bad video data reports SPLASH_VIDEO_DATA_ERROR and not a
    // creation error.
    if (adVideoInfo == null || !UrlValidator.isValidUrl(adVideoInfo.url))
      throw new AdException(ErrorCode.SPLASH_VIDEO_DATA_ERROR); 
    try {
      // Stores the load time as milliseconds since boot, in string form, on the session.
      this.adSession.putExtra("load", String.valueOf(SystemClock.elapsedRealtime()));
      // Both start and resume call trackImpression, so a resumed video triggers it again.
      VideoView videoView = new VideoView(this.context).addListener(new VideoPlaybackListener() {
            @Override
            public void onVideoStart() {
              SplashVideoAdView.this.trackImpression();
            }
            
            @Override
            public void onVideoResume() {
              SplashVideoAdView.this.trackImpression();
            }
            
            @Override
            public void onVideoClick() {
              SplashVideoAdView view = SplashVideoAdView.this;
              view.trackClickAt(SplashVideoAdView.getAdData(view).creative.clickUrl, null);
            }
          });
      videoView.videoInfo = this.adData.creative.video;
      videoView.adSession = this.adSession;
      videoView.autoPlay = this.adData.display.autoPlay;
      // The info, session and autoPlay must be set before build, and the field holds the view that
      // build returns.
      this.videoView = videoView.build();
      // Fills the whole splash area (-1 is MATCH_PARENT).
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
      layoutParams.gravity = Gravity.CENTER;
      addView(this.videoView, layoutParams);
      setBackgroundColor(Color.BLACK);
      // Content is marked ready before the mute icons are added, so the icons sit above the video.
      onContentReady();
      addMuteControls();
      return;
    } catch (Exception exception) {
      // Any failure while building, including inside addMuteControls, is reported as this one
      // code.
      throw new AdException(ErrorCode.CREATE_SPLASH_VIDEO_ERROR);
    } 
  }
}
