/*
 * Builds UI labels that use a third-person pronoun chosen from a role's sex code: 1 gives 他, 2
 * gives 她, 3 gives 它, and any other code, or a role that cannot be found, falls back to TA. The
 * roleId methods look the role up through a RoleHelper fetched once from HelperRegistry. The BySex
 * methods take the code directly and do no lookup. The format-based messages reuse the private
 * pronoun method, while the fixed labels repeat the same switch inline, so changing the mapping
 * means editing every method.
 */
package com.ralteto.mobile.hhjz.utils;

import androidx.annotation.NonNull;

import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.table.Role;

import java.util.Locale;

/**
 * 根据角色性别动态替换文本中的代词（他/她/它/TA）
 */
public class RoleTextUtil {
    /**
     * volatile so double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile RoleTextUtil instance;
    /**
     * Read once when the singleton is built; a later change to what HelperRegistry returns is not
     * picked up here.
     */
    private RoleHelper roleRepository = HelperRegistry.getRoleHelper();

    private RoleTextUtil() {}

    public static RoleTextUtil getInstance() {
        if (instance == null) {
            synchronized (RoleTextUtil.class) {
                if (instance == null) {
                    instance = new RoleTextUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获取代词
     */
    @NonNull
    private String pronoun(int roleId) {
        // The default covers both a missing role and an unmatched code such as 0.
        String pronoun = "TA";
        // The role is looked up on every call; nothing is cached.
        Role role = roleRepository.findRole(roleId);
        if (role != null) {
            switch (role.sex) {
                case 1:
                    pronoun = "他";
                    break;
                case 2:
                    pronoun = "她";
                    break;
                case 3:
                    pronoun = "它";
                    break;
            }
        }
        return pronoun;
    }

    /**
     * "XX叫我什么"
     */
    public String getCallMeText(int roleId) {
        Role role = roleRepository.findRole(roleId);
        // This early return and the switch default yield the same TA text, so callers cannot tell
        // a missing role from an unknown code.
        if (role == null) {
            return "TA叫我什么";
        }
        String r = "TA叫我什么";
        switch (role.sex) {
            case 1:
                r = "他叫我什么";
                break;
            case 2:
                r = "她叫我什么";
                break;
            case 3:
                r = "它叫我什么";
                break;
        }
        return r;
    }

    /**
     * 礼物等待提示文本
     * XX还没想好送你什么...
     */
    public String getGiftWaitingMessage(int roleId) {
        String prefix = pronoun(roleId);
        // All three %s slots take the same pronoun; for sex 2 the text starts 她还没想好送你什么, and the
        // \n splits it into two lines.
        return String.format(Locale.CHINA, "%s还没想好送你什么\n多和%s聊天让%s更了解你一些叭", prefix, prefix, prefix);
    }

    /**
     * 礼物标签 "XX送的礼物"
     */
    public String getGiftSentLabel(int roleId) {
        String prefix = pronoun(roleId);
        // Example: sex 1 yields 他送的礼物, and a missing role yields TA送的礼物.
        return String.format(Locale.CHINA, "%s送的礼物", prefix);
    }

    /**
     * 名字标签 "XX的名字"
     */
    public String getNameLabel(int roleId) {
        // Same lookup and fallback as getCallMeText, ending in 的名字.
        Role role = roleRepository.findRole(roleId);
        if (role == null) {
            return "TA的名字";
        }
        String r = "TA的名字";
        switch (role.sex) {
            case 1:
                r = "他的名字";
                break;
            case 2:
                r = "她的名字";
                break;
            case 3:
                r = "它的名字";
                break;
        }
        return r;
    }

    /**
     * 昵称标签 "XX的昵称"
     */
    public String getNicknameLabel(int roleId) {
        // Same lookup and fallback as getCallMeText, ending in 的昵称.
        Role role = roleRepository.findRole(roleId);
        if (role == null) {
            return "TA的昵称";
        }
        String r = "TA的昵称";
        switch (role.sex) {
            case 1:
                r = "他的昵称";
                break;
            case 2:
                r = "她的昵称";
                break;
            case 3:
                r = "它的昵称";
                break;
        }
        return r;
    }

    /**
     * 关系标签 "XX是我的"
     */
    public String getRelationLabel(int roleId) {
        // Same lookup and fallback as getCallMeText, ending in 是我的.
        Role role = roleRepository.findRole(roleId);
        if (role == null) {
            return "TA是我的";
        }
        String r = "TA是我的";
        switch (role.sex) {
            case 1:
                r = "他是我的";
                break;
            case 2:
                r = "她是我的";
                break;
            case 3:
                r = "它是我的";
                break;
        }
        return r;
    }

    /**
     * 性格标签 "XX的性格"
     */
    public String getPersonalityLabel(int roleId) {
        // Same lookup and fallback as getCallMeText, ending in 的性格.
        Role role = roleRepository.findRole(roleId);
        if (role == null) {
            return "TA的性格";
        }
        String r = "TA的性格";
        switch (role.sex) {
            case 1:
                r = "他的性格";
                break;
            case 2:
                r = "她的性格";
                break;
            case 3:
                r = "它的性格";
                break;
        }
        return r;
    }

    /**
     * 伤心提示 "XX有一点伤心..."
     */
    public String getHurtMessage(int roleId) {
        // Single pronoun slot; the second line after \n is fixed text.
        String prefix = pronoun(roleId);
        return String.format(Locale.CHINA, "%s有一点伤心\n对你付出了真心，你却从未心动", prefix);
    }

    /**
     * 根据性别获取"XX叫我什么"文本
     */
    public String getCallMeTextBySex(int sex) {
        // No role lookup: for callers that hold only the code, which maps the same way as
        // getCallMeText, with anything outside 1–3 giving TA.
        switch (sex) {
            case 1: return "他叫我什么";
            case 2: return "她叫我什么";
            case 3: return "它叫我什么";
            default: return "TA叫我什么";
        }
    }

    /**
     * 根据性别获取"XX的性格"文本
     */
    public String getPersonalityBySex(int sex) {
        // Code-only form of getPersonalityLabel, with the same 1–3 mapping and TA default.
        switch (sex) {
            case 1: return "他的性格";
            case 2: return "她的性格";
            case 3: return "它的性格";
            default: return "TA的性格";
        }
    }

    /**
     * 根据性别获取"XX的名字"文本
     */
    public String getNameBySex(int sex) {
        // Code-only form of getNameLabel, with the same mapping.
        switch (sex) {
            case 1: return "他的名字";
            case 2: return "她的名字";
            case 3: return "它的名字";
            default: return "TA的名字";
        }
    }

    /**
     * 根据性别获取"XX的昵称"文本
     */
    public String getNicknameBySex(int sex) {
        // Code-only form of getNicknameLabel, with the same mapping.
        switch (sex) {
            case 1: return "他的昵称";
            case 2: return "她的昵称";
            case 3: return "它的昵称";
            default: return "TA的昵称";
        }
    }

    /**
     * 根据性别获取"XX是我的"文本
     */
    public String getRelationBySex(int sex) {
        // Code-only form of getRelationLabel, with the same mapping.
        switch (sex) {
            case 1: return "他是我的";
            case 2: return "她是我的";
            case 3: return "它是我的";
            default: return "TA是我的";
        }
    }
}
