/*
 * Holds list data as plain fields. The wrapper carries chat contents, a friend summary, one item,
 * a list of items, two flags, a rule and a trigger string, and each TrainListItem carries its own
 * friend, rule, Group entries and a table of string rows. The only logic is null-tolerant getters
 * and type tests: getRuleTargetType turns the rule's textual target type into an int with 1 as the
 * fallback, isSpecialType checks that int against a fixed set, and each Group reports audio, image
 * or video from its icon_type tags. The nested types implement Serializable; the outer wrapper
 * does not.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainListWrapper {

    /**
     * getChats never returns null: while the field is null it builds a fresh empty ArrayList on
     * every call, and because the field stays null, anything a caller adds to that list is
     * dropped; store a list with setChats instead.
     */
    private List<TrainContentItem> chats;
    private TrainListStar friend;
    private TrainListItem item;
    /**
     * Returned by getList without a null check, unlike chats, so callers must handle a null list.
     */
    private List<TrainListItem> list;
    private boolean over;
    private boolean is_private;
    private TrainContentWrapper.TrainRule rule;
    private String trigger_string;

    public List<TrainContentItem> getChats() {
        return chats == null ? new ArrayList<TrainContentItem>() : chats;
    }

    public TrainListStar getFriend() {
        return friend;
    }

    public TrainListItem getItem() {
        return item;
    }

    public List<TrainListItem> getList() {
        return list;
    }

    public TrainContentWrapper.TrainRule getRule() {
        return rule;
    }

    public String getTrigger_string() {
        return trigger_string;
    }

    public boolean isOver() {
        return over;
    }

    public boolean isPrivate() {
        return is_private;
    }

    public void setChats(List<TrainContentItem> chats) {
        this.chats = chats;
    }

    public void setFriend(TrainListStar friend) {
        this.friend = friend;
    }

    public void setItem(TrainListItem item) {
        this.item = item;
    }

    public void setList(List<TrainListItem> list) {
        this.list = list;
    }

    public void setOver(boolean over) {
        this.over = over;
    }

    public void setPrivate(boolean is_private) {
        this.is_private = is_private;
    }

    public void setRule(TrainContentWrapper.TrainRule rule) {
        this.rule = rule;
    }

    public void setTrigger_string(String trigger_string) {
        this.trigger_string = trigger_string;
    }

    /**
     * Has getters only, so each field stays null unless it is filled by field reflection, as
     * reflection-based JSON mappers do.
     */
    public static class TrainListStar implements Serializable {
        private String headimg;
        private String nick;
        private String star_autokid;

        public String getHeadImg() {
            return headimg;
        }

        public String getNick() {
            return nick;
        }

        public String getStarAutoKid() {
            return star_autokid;
        }
    }

    public static class TrainListItem implements Serializable {
        private TrainListStar friend;
        private List<Group> groups;
        private boolean is_private;
        private boolean is_office;
        private String root_id;
        private TrainContentWrapper.TrainRule rule;
        private String star_autokid;
        /**
         * Rows of strings; getTable uses the same fresh-empty-list fallback as getChats, so rows
         * added to a returned empty list are not kept.
         */
        private List<List<String>> table;
        private String title;

        public TrainListStar getFriend() {
            return friend;
        }

        /**
         * Same null fallback as getChats: a new empty list on each call while groups is null.
         */
        public List<Group> getGroups() {
            return groups == null ? new ArrayList<Group>() : groups;
        }

        /**
         * Boxes the primitive is_office, so the result is never null.
         */
        public Boolean getIsOffice() {
            return is_office;
        }

        public String getRoot_id() {
            return root_id;
        }

        public TrainContentWrapper.TrainRule getRule() {
            return rule;
        }

        /**
         * Parses the rule's target type string. A null rule, a null string or any text
         * Integer.parseInt rejects yields 1. For example "17" gives 17, while "abc", or " 7" with
         * a leading space, throws NumberFormatException, is caught and gives 1, the same result as
         * a rule whose target type really is 1.
         */
        public int getRuleTargetType() {
            if (rule != null) {
                try {
                    return Integer.parseInt(rule.getTarget_type());
                } catch (Exception e) {
                    return 1;
                }
            }
            return 1;
        }

        public String getStar_autokid() {
            return star_autokid;
        }

        public List<List<String>> getTable() {
            return table == null ? new ArrayList<List<String>>() : table;
        }

        public String getTitle() {
            return title;
        }

        public boolean isPrivate() {
            return is_private;
        }

        /**
         * True for nine codes. 3, 4, 6, 17, 101, 102 and 103 are also codes that TrainRecord's
         * is-predicates compare target_type with, and 7 and 20 have no predicate there. Because a
         * missing or unparsable type maps to 1, such items are never special.
         */
        public boolean isSpecialType() {
            int targetType = getRuleTargetType();
            return targetType == 3 ||
                    targetType == 4 ||
                    targetType == 6 ||
                    targetType == 7 ||
                    targetType == 17 ||
                    targetType == 101 ||
                    targetType == 102 ||
                    targetType == 103 ||
                    targetType == 20;
        }

        public void setFriend(TrainListStar friend) {
            this.friend = friend;
        }

        public void setGroups(List<Group> groups) {
            this.groups = groups;
        }

        public void setPrivate(boolean is_private) {
            this.is_private = is_private;
        }

        public void setRoot_id(String root_id) {
            this.root_id = root_id;
        }

        public void setRule(TrainContentWrapper.TrainRule rule) {
            this.rule = rule;
        }

        public void setStar_autokid(String star_autokid) {
            this.star_autokid = star_autokid;
        }

        public void setTable(List<List<String>> table) {
            this.table = table;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class Group implements Serializable {
        private String gtpl_id;
        private String text;
        private List<String> icon_type;
        private int like_num;
        private int status;
        private boolean allow_delete;

        public String getGtpl_id() {
            return gtpl_id;
        }

        public List<String> getIcon_type() {
            return icon_type;
        }

        public int getLike_num() {
            return like_num;
        }

        public int getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }

        /**
         * Scans icon_type for an exact, case-sensitive "audio" tag; a null list or no match gives
         * false, and each element must be non-null, since equals is called on it.
         */
        public boolean hasAudio() {
            if (icon_type != null) {
                for (String s : icon_type) {
                    if (s.equals("audio")) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Same scan with the tag "image"; unlike ContentBean.isImage, a "gif" tag does not count.
         */
        public boolean hasImage() {
            if (icon_type != null) {
                for (String s : icon_type) {
                    if (s.equals("image")) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Same scan with the tag "video".
         */
        public boolean hasVideo() {
            if (icon_type != null) {
                for (String s : icon_type) {
                    if (s.equals("video")) {
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean isAllow_delete() {
            return allow_delete;
        }

        public void setAllow_delete(boolean allow_delete) {
            this.allow_delete = allow_delete;
        }

        public void setGtpl_id(String gtpl_id) {
            this.gtpl_id = gtpl_id;
        }

        public void setIcon_type(List<String> icon_type) {
            this.icon_type = icon_type;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
