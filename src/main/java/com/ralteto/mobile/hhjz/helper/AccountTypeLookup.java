package com.ralteto.mobile.hhjz.helper;

import android.content.Context;

import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.ui.mine.bean.AccountTypeEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.AccountTypeParser;
import com.ralteto.mobile.hhjz.utils.AssetTextReader;

/**
 * 账户类型查询：从 assets 加载 AccountType.json，按 account_type 查找对应实体。
 */
public class AccountTypeLookup {

    /**
     * 根据 account_type 从 assets 中查找对应的 AccountTypeEntity
     * @param context 用于读取 assets
     * @param accountType 账户类型 id（与 AccountType.json 中 account_type 一致）
     * @return 匹配到的实体，未找到返回 null
     */
    public static AccountTypeEntity findAccountType(Context context, int accountType) {
        // The asset is read and parsed again on every call. Nothing is cached, so each lookup pays
        // the full cost.
        String json = AssetTextReader.readAssetText(context, "accounttype/AccountType.json");
        AccountTypeParser parser = JsonUtils.fromJson(json, AccountTypeParser.class);
        for (AccountTypeEntity item : parser.getAccountTypeList()) {
            // The first entry with a matching account_type wins; later duplicates in the file are
            // never returned.
            if (accountType == item.getAccount_type()) {
                return item;
            }
        }
        return null;
    }
}
