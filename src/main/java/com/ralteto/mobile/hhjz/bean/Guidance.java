/*
 * Six guide flags, one per guide, each with a getter and a setter. The constructor takes them in
 * field order (theater, record, re_add, word, add, reply), and since all are ints, swapping two
 * arguments still compiles, so callers must keep that order.
 */
package com.ralteto.mobile.hhjz.bean;

/**
 * Which beginner guides the user has finished (1 done, 0 not yet), kept as JSON by GuidanceHelper.
 */
public class Guidance {
    private int guidance_theater;
    private int guidance_record;
    private int guidance_re_add;
    private int guidance_word;
    private int guidance_add;
    private int guidance_reply;

    /**
     * Arguments are stored as given; nothing checks that they are 0 or 1.
     */
    public Guidance(int guidance_theater, int guidance_record, int guidance_re_add, int guidance_word,
                    int guidance_add, int guidance_reply) {
        this.guidance_theater = guidance_theater;
        this.guidance_record = guidance_record;
        this.guidance_re_add = guidance_re_add;
        this.guidance_word = guidance_word;
        this.guidance_add = guidance_add;
        this.guidance_reply = guidance_reply;
    }

    /**
     * Returns the raw flag; nothing turns it into a boolean, so callers compare it with 1
     * themselves.
     */
    public int getGuidance_theater() {
        return guidance_theater;
    }

    public void setGuidance_theater(int guidance_theater) {
        this.guidance_theater = guidance_theater;
    }

    public int getGuidance_record() {
        return guidance_record;
    }

    public void setGuidance_record(int guidance_record) {
        this.guidance_record = guidance_record;
    }

    public int getGuidance_re_add() {
        return guidance_re_add;
    }

    public void setGuidance_re_add(int guidance_re_add) {
        this.guidance_re_add = guidance_re_add;
    }

    public int getGuidance_word() {
        return guidance_word;
    }

    public void setGuidance_word(int guidance_word) {
        this.guidance_word = guidance_word;
    }

    public int getGuidance_add() {
        return guidance_add;
    }

    public void setGuidance_add(int guidance_add) {
        this.guidance_add = guidance_add;
    }

    public int getGuidance_reply() {
        return guidance_reply;
    }

    public void setGuidance_reply(int guidance_reply) {
        this.guidance_reply = guidance_reply;
    }
}
