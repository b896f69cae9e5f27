/*
 * An audio record whose length is stored as a string and parsed when read.
 */
package com.ralteto.mobile.hhjz.bean;

public class ReplyAudio extends BaseRecord {
    public String audio_src;
    private String length;

    /**
     * Parses with Integer.valueOf: "12" gives 12. Null or non-numeric text such as "12s" throws,
     * which is caught and logged, and the method returns 0.
     */
    public int getLength() {
        try {
            return Integer.valueOf(length);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setLength(String length) {
        this.length = length;
    }
}
