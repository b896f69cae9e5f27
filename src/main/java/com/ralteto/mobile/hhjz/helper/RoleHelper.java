/*
 * Reads and replaces role rows in the local database and turns a role id into display text and
 * avatar resources. Database lookups go through findRole, which returns the first row for an id or
 * null, and each caller falls back to a neutral default on null. getCallPrefix and
 * getRelationPrefix pick the pronoun from the stored sex field. The static label methods pick it
 * from fixed id groups instead, so a new role id may need both the table and those switch groups
 * updated.
 */
package com.ralteto.mobile.hhjz.helper;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.RoleDao;
import com.ralteto.mobile.hhjz.table.Role;
import com.ralteto.mobile.hhjz.ui.train.model.TrainChatItem;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public class RoleHelper {

    private DaoSession daoManager;

    public RoleHelper() {
        daoManager = AppDatabaseProvider.getInstance().getSession();
    }

    /**
     * Replaces the whole table: every row is deleted, then the list is inserted in one
     * transaction. Any exception shows an error toast and returns false.
     */
    public boolean saveRoles(List<Role> roleList) {
        try {
            //清理
            deleteAllRoles();
            daoManager.getRoleDao().insertOrReplaceInTx(roleList);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showError("数据库初始化异常，请尝试重启");
            return false;
        }
        return true;
    }
    //清空roles
    public void deleteAllRoles(){
        daoManager.getRoleDao().deleteAll();
    }

    /**
     * Rows come back sorted by the Sort column in ascending order.
     */
    public List<Role> listRoles() {
        QueryBuilder<Role> builder = daoManager.getRoleDao().queryBuilder();

        return builder.orderAsc(RoleDao.Properties.Sort).build().list();
    }

    //统计roleId不为7和8的roles数量
    public long countRoles() {
        QueryBuilder<Role> builder = daoManager.getRoleDao().queryBuilder();
        Property roleIdProperty = RoleDao.Properties.RoleId;

        return builder.where(roleIdProperty.notEq(7), roleIdProperty.notEq(8)).count();
    }


    /**
     * Returns the first row when several share the id, and null when none does.
     */
    public Role findRole(int roleId) {
        QueryBuilder<Role> builder = daoManager.getRoleDao().queryBuilder();

        List<Role> roles = builder.where(RoleDao.Properties.RoleId.eq(roleId))
                .build().list();
        if (roles != null && roles.size() > 0) {
            return roles.get(0);
        } else {
            return null;
        }
    }

    /**
     * 给你的...取名
     * @param roleId
     * @return
     */
    public String getCallPrefix(int roleId) {
        Role role = findRole(roleId);
        if (role == null) {
            return "我叫TA什么";
        }
        String prefix = "我叫TA什么";
        // sex 1, 2 and 3 select 他, 她 and 它; any other value, and a missing role, keep the neutral
        // TA form.
        switch (role.sex) {
            case 1:
                prefix = "我叫他什么";
                break;
            case 2:
                prefix = "我叫她什么";
                break;
            case 3:
                prefix = "我叫它什么";
                break;
        }
        return prefix;
    }

    /**
     * **是我的哪个
     * @param roleId
     * @return
     */
    public String getRelationPrefix(int roleId) {
        Role role = findRole(roleId);
        if (role == null) {
            return "TA是我的";
        }
        String prefix = "TA是我的";
        // Uses the same sex mapping as getCallPrefix, with the same TA fallback.
        switch (role.sex) {
            case 1:
                prefix = "他是我的";
                break;
            case 2:
                prefix = "她是我的";
                break;
            case 3:
                prefix = "它是我的";
                break;
        }
        return prefix;
    }

    /**
     * A missing role gives 0, which no sex case in this class matches.
     */
    public int getRoleSex(int roleId) {
        Role role = findRole(roleId);
        return role == null ? 0 : role.sex;
    }

    public String getRoleName(int roleId) {
        Role role = findRole(roleId);
        return role == null ? "" : role.roleName;
    }

    public String getRoleAvatarUrl(int roleId) {
        Role role = findRole(roleId);
        return role == null ? "" : role.headimg;
    }

    /**
     * The pronoun comes from the id group, not the stored sex: 2, 4, 6, 10 and 12 give 她; 1, 3, 5,
     * 9 and 11 give 他; 7 and 8 give 它; any other id gives TA. Description mode wins over proactive
     * mode, so roleId 4 with both flags gives "她的描述", and with neither flag it gives the
     * reply-content label.
     */
    public static String getReplyLabel(int roleId, TrainChatItem item) {
        String label;
        switch (roleId) {
            case 2:
            case 4:
            case 6:
            case 10:
            case 12:
                if(item.isDescriptionMode()){
                    label = "她的描述";
                } else {
                    if(item.isProactiveMode()){
                        label = "她说话的内容";
                    } else {
                        label = "她的回复内容";
                    }
                }
                break;
            case 1:
            case 3:
            case 5:
            case 9:
            case 11:
                if(item.isDescriptionMode()){
                    label = "他的描述";
                } else {
                    if(item.isProactiveMode()){
                        label = "他说话的内容";
                    } else {
                        label = "他的回复内容";
                    }
                }
                break;
            case 7:
            case 8:
                if(item.isDescriptionMode()){
                    label = "它的描述";
                } else {
                    if(item.isProactiveMode()){
                        label = "它说话的内容";
                    } else {
                        label = "它的回复内容";
                    }
                }
                break;
            default:
                if(item.isDescriptionMode()){
                    label = "TA的描述";
                } else {
                    if(item.isProactiveMode()){
                        label = "TA说话的内容";
                    } else {
                        label = "TA的回复内容";
                    }
                }
                break;
        }
        return label;
    }

    /**
     * Uses the same id groups as getReplyLabel; items not in proactive mode get an empty hint.
     */
    public static String getInputHint(int roleId, TrainChatItem item) {
        String label = "";
        switch (roleId) {
            case 2:
            case 4:
            case 6:
            case 10:
            case 12:
                if(item.isProactiveMode()){
                    label = "输入你希望她主动和你说什么";
                }
                break;
            case 1:
            case 3:
            case 5:
            case 9:
            case 11:
                if(item.isProactiveMode()){
                    label = "输入你希望他主动和你说什么";
                }
                break;
            case 7:
            case 8:
                if(item.isProactiveMode()){
                    label = "输入你希望它主动和你说什么";
                }
                break;
            default:
                if(item.isProactiveMode()){
                    label = "输入你希望TA主动和你说什么";
                }
                break;
        }
        return label;
    }

    /**
     * Ids 1 to 12 each map to their own drawable; any other id, such as 0, 13 or a negative value,
     * gets the placeholder. Every test is an equality check, so checking 11 before 10 does not
     * change any result.
     */
    public static int getRoleAvatarRes(int roleId) {
        return roleId == 1 ? R.drawable.dad_avatar :
                roleId == 2 ? R.drawable.mom_avatar :
                        roleId == 3 ? R.drawable.boy_friend_avatar :
                                roleId == 4 ? R.drawable.girl_friend_avatar :
                                        roleId == 5 ? R.drawable.son_avatar :
                                                roleId == 6 ? R.drawable.daughter_avatar :
                                                        roleId == 7 ? R.drawable.miao_avatar :
                                                                roleId == 8 ? R.drawable.wang_avatar :
                                                                        roleId == 9 ? R.drawable.brother_avatar :
                                                                                         roleId == 11 ? R.drawable.younger_brother_avatar :
                                                                                                roleId == 10 ? R.drawable.sister_avatar :
                                                                                                        roleId == 12 ? R.drawable.younger_sister_avatar : R.drawable.role_place_holder;
    }
}
