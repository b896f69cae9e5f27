/*
 * Groups a title, a list of topics (each with text and topic_id) and a tip with its text and link.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.util.List;

public class RecommendTopicWrapper {

    public static class Topic {
        public String text;
        public String topic_id;
    }

    public static class Tip {
        public String text;
        public String link;
    }

    public String title;
    public List<Topic> topics;
    public Tip tip;

}
