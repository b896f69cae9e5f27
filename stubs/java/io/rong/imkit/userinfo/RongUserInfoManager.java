// Stand-in for RongCloud IM kit's RongUserInfoManager: a cache of users, groups and group nicknames, filled by the app and its providers.
package io.rong.imkit.userinfo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imkit.userinfo.db.model.GroupMember;
import io.rong.imkit.userinfo.db.model.User;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    private final Map<String, GroupUserInfo> groupUsers = new ConcurrentHashMap<>();
    private final MutableLiveData<List<User>> allUsers = new MutableLiveData<>();
    private final MutableLiveData<List<io.rong.imkit.userinfo.db.model.Group>> allGroups = new MutableLiveData<>();
    private final MutableLiveData<List<GroupMember>> allGroupMembers = new MutableLiveData<>();
    private UserDataProvider.UserInfoProvider userInfoProvider;
    private UserDataProvider.GroupInfoProvider groupInfoProvider;
    private UserDataProvider.GroupUserInfoProvider groupUserInfoProvider;

    public static RongUserInfoManager getInstance() { return INSTANCE; }

    /**
     * The cache flag is ignored here and in the two setters below; every fetched entry stays in
     * memory, whereas the kit uses the flag to choose whether to cache.
     */
    public void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) { userInfoProvider = provider; }

    public void setGroupInfoProvider(UserDataProvider.GroupInfoProvider provider, boolean isCacheGroupInfo) { groupInfoProvider = provider; }

    public void setGroupUserInfoProvider(UserDataProvider.GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        groupUserInfoProvider = provider;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo info = users.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null) refreshUserInfoCache(info);
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) return null;
        Group group = groups.get(groupId);
        if (group == null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null) refreshGroupInfoCache(group);
        }
        return group;
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        if (groupId == null || userId == null) return null;
        GroupUserInfo info = groupUsers.get(groupId + "|" + userId);
        if (info == null && groupUserInfoProvider != null) {
            info = groupUserInfoProvider.getGroupUserInfo(groupId, userId);
            if (info != null) refreshGroupUserInfoCache(info);
        }
        return info;
    }

    public void refreshUserInfoCache(UserInfo info) {
        users.put(info.getUserId(), info);
        List<User> changed = new ArrayList<>();
        changed.add(new User(info.getUserId(), info.getName(),
                info.getPortraitUri() == null ? null : info.getPortraitUri().toString(), info.getExtra()));
        // Each refresh posts a one-item list holding only this entry, as the group and member
        // refreshes below do, not the full list of cached rows that the kit's database-backed
        // LiveData gives.
        allUsers.postValue(changed);
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
        List<io.rong.imkit.userinfo.db.model.Group> changed = new ArrayList<>();
        changed.add(new io.rong.imkit.userinfo.db.model.Group(group.getId(), group.getName(),
                group.getPortraitUri() == null ? null : group.getPortraitUri().toString()));
        allGroups.postValue(changed);
    }

    public void refreshGroupUserInfoCache(GroupUserInfo info) {
        groupUsers.put(info.getGroupId() + "|" + info.getUserId(), info);
        List<GroupMember> changed = new ArrayList<>();
        changed.add(new GroupMember(info.getGroupId(), info.getUserId(), info.getNickname()));
        allGroupMembers.postValue(changed);
    }

    public String getUserDisplayName(UserInfo userInfo) {
        return userInfo == null ? null : userInfo.getName();
    }

    public String getUserDisplayName(UserInfo userInfo, String groupMemberName) {
        return groupMemberName != null && !groupMemberName.isEmpty() ? groupMemberName : getUserDisplayName(userInfo);
    }

    public String getUserDisplayName(User user) {
        return user == null ? null : user.name;
    }

    public LiveData<List<User>> getAllUsersLiveData() { return allUsers; }

    public LiveData<List<io.rong.imkit.userinfo.db.model.Group>> getAllGroupsLiveData() { return allGroups; }

    public LiveData<List<GroupMember>> getAllGroupMembersLiveData() { return allGroupMembers; }
}
