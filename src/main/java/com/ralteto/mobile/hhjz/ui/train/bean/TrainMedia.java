/*
 * Holds one media entry's image and audio paths, video info, aside text, a position and a record
 * flag as mutable fields with no validation.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import java.io.Serializable;

public class TrainMedia implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read instances written before a compatible
     * field change; changing the number makes such stored data fail to load.
     */
    private static final long serialVersionUID = 1345018406992064084L;
    private int position;
    private String imagePath;
    private String audioPath;
    private VideoRecord videoInfo;
    private boolean isRecord;
    private String asideCoontent;

    public String getAsideContent() {
        return asideCoontent;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getPosition() {
        return position;
    }

    public VideoRecord getVideoInfo() {
        return videoInfo;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setAsideCoontent(String asideCoontent) {
        this.asideCoontent = asideCoontent;
    }

    /**
     * Sets the path and the record flag together; the one-argument setAudioPath leaves isRecord as
     * it was.
     */
    public void setAudioPath(String audioPath, boolean isRecord) {
        this.audioPath = audioPath;
        this.isRecord = isRecord;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    public void setVideoInfo(VideoRecord videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }
}
