/*
 * Turns a plain SQLite database in the app's database folder into a SQLCipher copy keyed with
 * password, then puts the copy under the original name. It opens the plain file with no key,
 * attaches an empty temp file from the cache folder under the key, copies everything with
 * sqlcipher_export, and detaches. It then copies the user version across and renames the temp file
 * over the original. A missing original returns without doing anything.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;

//将普通sqlite文件转成sqlcipher文件
public class DatabaseEncryptor {

    public static void encryptDatabase(Context context, String originalFilePath, String password) throws IOException {
        File originalFile = context.getDatabasePath(originalFilePath);
        LogUtils.logDebug("GreenDaoManager","originalFile:" + originalFile.getAbsolutePath());

        if (!originalFile.exists()) {
            return;
        }

        File newFile = File.createTempFile("ddjz", ".tmp", context.getCacheDir());
        LogUtils.logDebug("GreenDaoManager","newFile:" + newFile.getAbsolutePath());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(originalFile.getAbsolutePath(),(String) null,null,SQLiteDatabase.OPEN_READWRITE);

        try {
            // 转义单引号，避免密钥内容破坏 SQL 语句
            String escapedPassword = password == null ? null : password.replace("'", "''");
            // Doubling quotes keeps the key a single SQL literal, so it's becomes it''s.
            String attachCommand = String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';", newFile.getAbsolutePath(), escapedPassword);
            db.rawExecSQL(attachCommand);
            db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            db.rawExecSQL("DETACH DATABASE encrypted;");
            LogUtils.logDebug("GreenDaoManager","rawExecSQL");
        } catch (RuntimeException e) {
            // On failure the plain database is closed, the temp file is deleted and the exception
            // is rethrown, leaving the original file unchanged.
            db.close();
            newFile.delete();
            throw e;
        }
        // The version is read from the plain database and set on the encrypted one, so version
        // checks see the same number after the swap.
        int version = db.getVersion();
        db.close();

        SQLiteDatabase encryptedDb = SQLiteDatabase.openDatabase(newFile.getAbsolutePath(),password,null,SQLiteDatabase.OPEN_READWRITE);
        encryptedDb.setVersion(version);
        encryptedDb.close();
        LogUtils.logDebug("GreenDaoManager","version:" + version + " db2.isOpen():" + encryptedDb.isOpen());

        // The rename replaces the original in one step, so a failed rename leaves the original whole.
        if (!newFile.renameTo(originalFile)) {
            // The temp copy is removed before throwing, so a failed swap leaves no stray file
            // behind.
            newFile.delete();
            throw new IOException("Cannot replace database: " + originalFile.getAbsolutePath());
        }

        LogUtils.logDebug("GreenDaoManager","encrypt");
    }

}
