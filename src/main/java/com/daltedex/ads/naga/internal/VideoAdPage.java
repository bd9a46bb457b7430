package com.daltedex.ads.naga.internal;

import com.daltedex.ads.naga.core.view.video.VideoView;

/**
 * A reward video that is left before its end: the video pauses and a VideoExitDialog asks whether
 * to close the ad, without the reward, or to continue playing.
 */
public class VideoAdPage {
    public final RewardVideoAdView view;
    public final AdRequestConfig adConfig;
    public final VideoView videoView;

    public VideoAdPage(RewardVideoAdView view) {
        this.view = view;
        this.adConfig = view.adSession;
        this.videoView = view.videoView;
    }

    public void confirmExit() {
        videoView.pause();
        VideoExitDialog dialog = new VideoExitDialog(view.getContext());
        dialog.listener = new DialogListener(this);
        dialog.show();
    }

    /**
     * Ends the page; earned tells whether the video earned its reward.
     */
    public void close(boolean earned) {
        view.finishVideo(earned);
        view.onClosed();
    }

    /**
     * The page the dialog's buttons act on.
     */
    public static class DialogListener implements VideoExitDialog.Listener {
        public final VideoAdPage page;

        public DialogListener(VideoAdPage page) {
            this.page = page;
        }
    }
}
