package com.ralteto.mobile.hhjz.bean;

/**
 * The common type of a record's or reply's content (text, image, audio, video, gift...), parsed
 * from the content JSON of a chat log.
 */
public class BaseRecord {
}
