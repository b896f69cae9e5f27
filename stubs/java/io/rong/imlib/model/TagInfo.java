// Stand-in for RongCloud's TagInfo: a conversation tag.
package io.rong.imlib.model;

public class TagInfo {
    private String tagId;
    private String tagName;

    public TagInfo(String tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public String getTagId() { return tagId; }

    public String getTagName() { return tagName; }
}
