package com.ralteto.mobile.hhjz.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A word a character teaches in the memorize-word chat (a chat log's value): the word, its phonetic
 * mark and pronunciation, and its meanings.
 */
public class ReplyMemorizeWordPure {

    private String word;
    @SerializedName("sound_mark")
    private String soundMark;
    @SerializedName("sound_url")
    private String soundUrl;
    @SerializedName("paraphrases")
    private List<String> paraphrasesList;

    public String getWord() {
        return word;
    }

    public String getSoundMark() {
        return soundMark;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public List<String> getParaphrasesList() {
        return paraphrasesList;
    }
}
