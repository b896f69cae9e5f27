// Stand-in for RongCloud IM kit's cached group member row (a user's name inside one group).
package io.rong.imkit.userinfo.db.model;

public class GroupMember {
    public String groupId;
    public String userId;
    public String memberName;

    public GroupMember(String groupId, String userId, String memberName) {
        this.groupId = groupId;
        this.userId = userId;
        this.memberName = memberName;
    }
}
