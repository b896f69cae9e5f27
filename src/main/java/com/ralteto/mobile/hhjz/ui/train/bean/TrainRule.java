/*
 * Holds a training rule's plain fields plus two serializable content models: TrainContent, whose
 * own type, text and media fields describe one main item, and AdditionalContent, the entries
 * appended to TrainContent's content_plus list. The add...Addition methods each build one
 * AdditionalContent from a path, text or video record, creating the list on first use and ignoring
 * empty input. Sizes come from BitmapUtils and durations from AppFileUtils. The has, get and
 * set...Addition methods first look at the main item when its type matches and otherwise scan
 * content_plus in order, so the earliest matching entry wins. Type checks compare against the
 * string constants, and "gif" counts as an image.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * String fields other than who and autokid start as empty strings rather than null, and the int
 * and long ids start at 0.
 */
public class TrainRule {

    public long emoji_id;
    public String contents_list = "";
    public String target_type = "";
    public int income;
    public String rule_type = "";
    public String who;
    public int role_id;
    public String autokid;
    public String wordS = "";
    public String word = "";
    public int cate1_id;
    public String english_words = "";
    public int star_id;

    /**
     * Implements Serializable with a fixed serialVersionUID, and its list holds AdditionalContent,
     * which is Serializable too, so an item and its additions serialize together; the add methods
     * create the list as an ArrayList.
     */
    public static class TrainContent implements Serializable {
        private static final long serialVersionUID = -3636364444673644205L;
        /**
         * Values stored in the type fields; GIF and IMAGE both satisfy isImage, so code that asks
         * for images gets animated ones as well.
         */
        public static final String GIF = "gif";
        public static final String TEXT = "text";
        public static final String IMAGE = "image";
        public static final String AUDIO = "audio";
        public static final String VIDEO = "video";
        public static final String ASIDE = "aside";
        /**
         * Values for audioType; because an int field starts at 0, an item whose audioType was
         * never set reads as AUDIO_RECORD.
         */
        public static final int AUDIO_RECORD = 0;
        public static final int AUDIO_LOCAL = 1;

        public String title;
        public String text;
        public String cover_src;
        public String video_src;
        public long video_size;
        public String copyright;
        public String from_link;
        public String audio_time;
        public int audioType;
        public int width;
        public int height;
        public String format;

        /**
         * Stays null until the first add...Addition call, which is why every reader checks for
         * null and size before iterating.
         */
        public List<AdditionalContent> content_plus;
        /**
         * New items count as text until type is reassigned.
         */
        public String type = TrainContent.TEXT;

        /**
         * Passes 0 for both sizes, so an HTTP URL ends up stored as 0x0, while a local path still
         * gets its real size read from the file.
         */
        public void addImageAddition(String text) {
            addImageAddition(text, 0, 0);
        }

        /**
         * Empty text adds nothing; otherwise the entry type is gif or image as decided by
         * getImageType.
         */
        public void addImageAddition(String text, int width, int height) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (content_plus == null) {
                content_plus = new ArrayList<>();
            }
            AdditionalContent additionalContent = new AdditionalContent();
            additionalContent.type = getImageType(text);
            additionalContent.text = text;
            // When TextUtil.isHttpUrl accepts the text, the caller's sizes are kept, so a URL
            // passed with 300 and 200 stores 300x200; any other text is treated as a file and
            // measured with BitmapUtils.readImageSize, called once per dimension.
            if (TextUtil.isHttpUrl(text)) {
                additionalContent.width = width;
                additionalContent.height = height;
            } else {
                additionalContent.width = BitmapUtils.readImageSize(text).getWidth();
                additionalContent.height = BitmapUtils.readImageSize(text).getHeight();
            }
            content_plus.add(additionalContent);
        }

        public void addTextAddition(String text) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (content_plus == null) {
                content_plus = new ArrayList<>();
            }
            AdditionalContent additionalContent = new AdditionalContent();
            additionalContent.type = TEXT;
            additionalContent.text = text;
            content_plus.add(additionalContent);
        }

        /**
         * Adds a local audio file with its rounded duration stored as a string, and tags it
         * AUDIO_LOCAL so that audio lookups by type can find it.
         */
        public void addAudioAddition(String path) {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            if (content_plus == null) {
                content_plus = new ArrayList<>();
            }
            AdditionalContent additionalContent = new AdditionalContent();
            additionalContent.type = AUDIO;
            additionalContent.text = path;
            additionalContent.audio_time = String.valueOf(AppFileUtils.getMediaDurationRounded(path));
            additionalContent.audioType = AUDIO_LOCAL;
            content_plus.add(additionalContent);
        }

        /**
         * Same as addAudioAddition except for the AUDIO_RECORD tag, which is the only field that
         * later separates recordings from local files.
         */
        public void addRecordAddition(String path) {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            if (content_plus == null) {
                content_plus = new ArrayList<>();
            }
            AdditionalContent additionalContent = new AdditionalContent();
            additionalContent.type = AUDIO;
            additionalContent.text = path;
            additionalContent.audio_time = String.valueOf(AppFileUtils.getMediaDurationRounded(path));
            additionalContent.audioType = AUDIO_RECORD;
            content_plus.add(additionalContent);
        }

        /**
         * Only a null record is skipped; the fields are copied from the record, and width and
         * height are measured from the cover image rather than from the video.
         */
        public void addVideoAddition(VideoRecord videoRecord) {
            if (videoRecord == null) {
                return;
            }
            if (content_plus == null) {
                content_plus = new ArrayList<>();
            }
            AdditionalContent additionalContent = new AdditionalContent();
            additionalContent.type = VIDEO;
            additionalContent.video_src = videoRecord.getVideoPath();
            additionalContent.cover_src = videoRecord.getVideoCover();
            additionalContent.title = videoRecord.getVideoTitle();
            additionalContent.from_link = videoRecord.getVideoFrom();
            additionalContent.copyright = TextUtils.isEmpty(videoRecord.getVideoSign()) ? "来源网络" : videoRecord.getVideoSign();
            additionalContent.width = BitmapUtils.readImageSize(videoRecord.getVideoCover()).getWidth();
            additionalContent.height = BitmapUtils.readImageSize(videoRecord.getVideoCover()).getHeight();
            additionalContent.video_size = videoRecord.getVideoSize();
            // A null local path is turned into "" before the extension is taken, so format comes
            // from AppFileUtils.getFileExtension on an empty name.
            additionalContent.format = AppFileUtils.getFileExtension(videoRecord.getVideoLocalPath() == null ? "" : videoRecord.getVideoLocalPath());
            content_plus.add(additionalContent);
        }

        /**
         * Adds an aside entry with the same empty-text guard as addTextAddition.
         */
        public void addAsideAddition(String text) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (content_plus == null) {
                content_plus = new ArrayList<>();
            }
            AdditionalContent additionalContent = new AdditionalContent();
            additionalContent.type = ASIDE;
            additionalContent.text = text;
            content_plus.add(additionalContent);
        }

        /**
         * If the main item is an image, the answer depends only on its text and content_plus is
         * never checked. For example, type "gif" with empty text returns false even when the list
         * holds an image. Otherwise it returns true for the first gif or image entry that has
         * non-empty text.
         */
        public boolean hasImageAddition() {
            if (isImage()) {
                return !TextUtils.isEmpty(text);
            }
            if (content_plus != null && content_plus.size() > 0) {
                for (AdditionalContent additionalContent : content_plus) {
                    if (isImage(additionalContent.type) && !TextUtils.isEmpty(additionalContent.text)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Uses the same rule as hasImageAddition but ignores audioType, so recorded and local
         * audio both count.
         */
        public boolean hasAudioAddition() {
            if (isAudio()) {
                return !TextUtils.isEmpty(text);
            }
            if (content_plus != null && content_plus.size() > 0) {
                for (AdditionalContent additionalContent : content_plus) {
                    if (isAudio(additionalContent.type) && !TextUtils.isEmpty(additionalContent.text)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * When the main item is an image but its text is empty, this returns "" without scanning
         * content_plus. Otherwise it returns the first image entry's non-empty text, or "" when
         * there is none.
         */
        public String getImageAddition() {
            if (isImage()) {
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            } else {
                if (content_plus != null && content_plus.size() > 0) {
                    for (AdditionalContent additionalContent : content_plus) {
                        if (isImage(additionalContent.type) && !TextUtils.isEmpty(additionalContent.text)) {
                            return additionalContent.text;
                        }
                    }
                }
            }
            return "";
        }

        /**
         * Returns the cover image path (cover_src), not video_src, taken from the main item or
         * from the first video entry that has a cover.
         */
        public String getVideoAddition() {
            if (isVideo()) {
                if (!TextUtils.isEmpty(cover_src)) {
                    return cover_src;
                }
            } else {
                if (content_plus != null && content_plus.size() > 0) {
                    for (AdditionalContent additionalContent : content_plus) {
                        if (isVideo(additionalContent.type) && !TextUtils.isEmpty(additionalContent.cover_src)) {
                            return additionalContent.cover_src;
                        }
                    }
                }
            }
            return "";
        }

        /**
         * The main item is used only when both the type and the audioType match. For example, a
         * main AUDIO_LOCAL item asked for AUDIO_RECORD falls through to scanning content_plus for
         * a recorded entry. Entries whose text is empty are skipped.
         */
        public String getAudioAddition(int audioType) {
            if (isAudio() && this.audioType == audioType) {
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            } else {
                if (content_plus != null && content_plus.size() > 0) {
                    for (AdditionalContent additionalContent : content_plus) {
                        if (isAudio(additionalContent.type) && additionalContent.audioType == audioType) {
                            if (!TextUtils.isEmpty(additionalContent.text)) {
                                return additionalContent.text;
                            }
                        }
                    }
                }
            }
            return "";
        }

        /**
         * Overwrites the main text when the main item is an image, otherwise the first image
         * entry's text. If there is no such entry, nothing changes and no entry is added.
         */
        public void setImageAddition(String url) {
            if (isImage()) {
                text = url;
            } else {
                if (content_plus != null && content_plus.size() > 0) {
                    for (AdditionalContent additionalContent : content_plus) {
                        if (isImage(additionalContent.type)) {
                            additionalContent.text = url;
                            // Stops after the first match, so any later image entries keep their
                            // old text.
                            break;
                        }
                    }
                }
            }
        }

        /**
         * @param audioType 本地音频或录音
         */
        public void setAudioAddition(int audioType, String url) {
            // Matches on type and audioType like getAudioAddition, but it takes the first matching
            // entry even if its text is empty, while the getter skips such entries; with an empty
            // entry ahead of a filled one, the two methods act on different entries.
            if (isAudio() && audioType == this.audioType) {
                text = url;
            } else {
                if (content_plus != null && content_plus.size() > 0) {
                    for (AdditionalContent additionalContent : content_plus) {
                        if (isAudio(additionalContent.type) && audioType == additionalContent.audioType) {
                            additionalContent.text = url;
                            break;
                        }
                    }
                }
            }
        }

        /**
         * Writes cover_src, the same field getVideoAddition returns, either on the main item or on
         * the first video entry.
         */
        public void setVideoAddition(String url) {
            if (isVideo()) {
                cover_src = url;
            } else {
                if (content_plus != null && content_plus.size() > 0) {
                    for (AdditionalContent additionalContent : content_plus) {
                        if (isVideo(additionalContent.type)) {
                            additionalContent.cover_src = url;
                            break;
                        }
                    }
                }
            }
        }

        public boolean isAside() {
            return ASIDE.equals(type);
        }

        public boolean isVideo() {
            return VIDEO.equals(type);
        }

        /**
         * The overloads that take a string test a given type value, which lets the loops check
         * AdditionalContent.type with the same rules used for the main item.
         */
        public boolean isVideo(String type) {
            return VIDEO.equals(type);
        }

        /**
         * Both image checks accept IMAGE or GIF.
         */
        public boolean isImage() {
            return IMAGE.equals(type) || GIF.equals(type);
        }

        public boolean isImage(String type) {
            return IMAGE.equals(type) || GIF.equals(type);
        }

        public boolean isAudio() {
            return AUDIO.equals(type);
        }

        public boolean isAudio(String type) {
            return AUDIO.equals(type);
        }

        public boolean isText() {
            return TEXT.equals(type);
        }

        /**
         * AppFileUtils.isGifFile decides; any path it rejects, including remote URLs, is labelled
         * a plain image.
         */
        public String getImageType(String path) {
            if (AppFileUtils.isGifFile(path)) {
                return GIF;
            } else {
                return IMAGE;
            }
        }
    }

    /**
     * One extra entry in a TrainContent's content_plus list; it carries the same media fields so
     * that the add methods can fill whichever apply to its type.
     */
    public static class AdditionalContent implements Serializable {
        private static final long serialVersionUID = -5727304544495370610L;
        /**
         * Defaults to the IMAGE value, so an entry whose type is never set passes isImage.
         */
        public String type = "image";
        public String audio_time;
        /**
         * Starts at 0, which equals AUDIO_RECORD.
         */
        public int audioType;
        public String text;
        public String title;
        public String cover_src;
        public String video_src;
        public long video_size;
        public String copyright;
        public String from_link;
        public int width;
        public int height;
        public String format;

        /**
         * Uses the same rules as TrainContent's checks, so gif entries are images here as well.
         */
        public boolean isImage() {
            return TrainContent.IMAGE.equals(type) || TrainContent.GIF.equals(type);
        }

        public boolean isAudio() {
            return TrainContent.AUDIO.equals(type);
        }

        public boolean isVideo() {
            return TrainContent.VIDEO.equals(type);
        }
    }

}
