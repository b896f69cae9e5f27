// Stand-in for RongCloud IM kit's cached group row.
package io.rong.imkit.userinfo.db.model;

public class Group {
    public String id;
    public String name;
    public String portraitUrl;

    public Group(String id, String name, String portraitUrl) {
        this.id = id;
        this.name = name;
        this.portraitUrl = portraitUrl;
    }
}
