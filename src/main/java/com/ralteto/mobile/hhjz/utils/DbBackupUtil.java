/*
 * Copies the app's database file named "ddjz" into a cache subdirectory keyed by the user id and
 * the app's version code. backupDatabase builds that directory and creates the target file. Only
 * when the file is newly created does it copy the database bytes in through copyFile's channel
 * transfer. The outcome is logged either way.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;

import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DbBackupUtil {

    /**
     * 备份数据库
     *
     * @param context 上下文
     * @param uid     用户id，用于区分备份目录
     */
    public void backupDatabase(Context context,int uid) {
        // 确定备份路径
        File backupDataBaseFolder = AppFileUtils.getSubCacheDirectory(context,
                "/db_backup_"+uid+"_" + DeviceUtil.getVersionCode(context));
        // 现有数据库文件
        File currentDataBase = context.getDatabasePath("ddjz");

        if (!backupDataBaseFolder.exists()){
            backupDataBaseFolder.mkdirs();
        }

        File backupFile = new File(backupDataBaseFolder,currentDataBase.getName());
        try{
            boolean createResult = backupFile.createNewFile();
            // createNewFile returns false when the file already exists. In that case the backup
            // made earlier for this uid and version is kept and not overwritten, and "ok" is still
            // logged.
            if (createResult){
                copyFile(currentDataBase, backupFile);
            }
            LogUtils.logDebug("BackUpDbUtil", "ok");
        }catch(Exception e){
            e.printStackTrace();
            LogUtils.logDebug("BackUpDbUtil", "fail:" + e.getMessage());
            // On any failure the target file is removed, so a later call can create it and copy
            // again.
            backupFile.delete();
        }
    }

    private void copyFile(final File src, final File dst) throws IOException{
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        try {
            // Copies the source from offset 0 up to its size at this moment into the destination
            // channel.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }catch(IOException e){
            e.printStackTrace();
            LogUtils.logDebug("BackUpDbUtil", "error:" + e.getMessage());
            throw e;
        }finally{
            // Closing a channel taken from a file stream also closes that stream.
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }
}
