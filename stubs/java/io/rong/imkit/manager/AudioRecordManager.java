// Stand-in for RongCloud IM kit's AudioRecordManager: the longest voice message, in seconds.
package io.rong.imkit.manager;

public class AudioRecordManager {
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();
    private int maxVoiceDuration = 60;

    public static AudioRecordManager getInstance() { return INSTANCE; }

    public int getMaxVoiceDuration() { return maxVoiceDuration; }

    public void setMaxVoiceDuration(int seconds) { maxVoiceDuration = seconds; }
}
