/*
 * Tracks which in-app guide steps are finished, each counting as done only when its flag equals 1.
 * One Guidance object is cached in a static field: getGuidance loads it lazily as JSON from the
 * "guidance" preferences file, and each setter takes that object, sets one flag to 1 and writes
 * the whole object back through saveGuidance, which updates cache and storage together.
 */
package com.ralteto.mobile.hhjz.bean;

import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;

public class GuidanceHelper {

    private static Guidance sGuidance;

    // 剧场指引
    public static boolean isGuidanceTheaterDone() {
        return getGuidance().getGuidance_theater() == 1;
    }

    // 录制指引
    public static boolean isGuidanceRecordDone() {
        return getGuidance().getGuidance_record() == 1;
    }

    // 重录指引
    public static boolean isGuidanceReAddDone() {
        return getGuidance().getGuidance_re_add() == 1;
    }

    // 输词指引
    public static boolean isGuidanceWordDone() {
        return getGuidance().getGuidance_word() == 1;
    }

        // 出词指引
    public static boolean isGuidanceAddDone() {
        return getGuidance().getGuidance_add() == 1;
    }

    // 选词指引
    public static boolean isGuidanceReplyDone() {
        return getGuidance().getGuidance_reply() == 1;
    }

    /**
     * Changes the cached instance in place, so readers see the flag even before the write reaches
     * storage.
     */
    public static void setGuidanceTheater(){
        Guidance guidance = getGuidance();
        guidance.setGuidance_theater(1);
        saveGuidance(guidance);
    }

    public static void setGuidanceRecord(){
        Guidance guidance = getGuidance();
        guidance.setGuidance_record(1);
        saveGuidance(guidance);
    }

    public static void setGuidanceReAdd(){
        Guidance guidance = getGuidance();
        guidance.setGuidance_re_add(1);
        saveGuidance(guidance);
    }

    public static void setGuidanceWord(){
        Guidance guidance = getGuidance();
        guidance.setGuidance_word(1);
        saveGuidance(guidance);
    }

    public static void setGuidanceAdd(){
        Guidance guidance = getGuidance();
        guidance.setGuidance_add(1);
        saveGuidance(guidance);
    }

    public static void setGuidanceReply(){
        Guidance guidance = getGuidance();
        guidance.setGuidance_reply(1);
        saveGuidance(guidance);
    }

    /**
     * Reads storage only while the cache is empty; if parsing yields null, it falls back to a
     * Guidance built with six 1 arguments, which is cached but not written until a setter runs.
     */
    public static Guidance getGuidance() {
        if (sGuidance != null) {
            return sGuidance;
        }

        sGuidance = JsonUtils.fromJson(SpUtils.getByName("guidance").getString("guidance"), Guidance.class);
        if (sGuidance == null) {
            sGuidance = new Guidance(1, 1, 1, 1, 1, 1);
        }

        return sGuidance;
    }


    /**
     * A null argument is ignored, leaving both cache and storage unchanged; the cache is set first
     * so later reads return this instance without parsing again.
     */
    public static void saveGuidance(Guidance guidance) {
        if (guidance == null) {
            return;
        }

        sGuidance = guidance;
        SpUtils.getByName("guidance").putString("guidance", JsonUtils.toJson(guidance));
    }


}
