// Stand-in for DKVideoPlayer's IVideoController: what a control component may ask of the controller.
package com.dueeeke.videoplayer.controller;

public interface IVideoController {
    void startFadeOut();

    void stopFadeOut();

    void hide();

    void startProgress();

    void stopProgress();

    boolean hasCutout();

    int getCutoutHeight();
}
