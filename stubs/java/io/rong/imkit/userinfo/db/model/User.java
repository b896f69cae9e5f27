// Stand-in for RongCloud IM kit's cached user row.
package io.rong.imkit.userinfo.db.model;

public class User {
    public String id;
    public String name;
    public String portraitUrl;
    public String extra;

    public User(String id, String name, String portraitUrl, String extra) {
        this.id = id;
        this.name = name;
        this.portraitUrl = portraitUrl;
        this.extra = extra;
    }
}
