/*
 * Groups a qq_url, a numeric chapter_id and a TheaterChapterEntity for one submission.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

public class SubmitWrapper {

    public String qq_url;
    public long chapter_id;
    public TheaterChapterEntity chapter;
}
