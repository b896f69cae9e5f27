/*
 * Holds only an audio source string and, unlike the other reply types here, does not extend
 * BaseRecord.
 */
package com.ralteto.mobile.hhjz.bean;

/**
 * 分享的内容
 *
 */
public class ReplyShare  {
    public String audio_src;
}
