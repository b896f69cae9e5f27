/*
 * Provides file helpers: emptying a directory tree, summing the byte sizes in a tree, formatting a
 * byte count, and checking whether external storage is mounted. getSize returns a Long byte total,
 * which formatSize takes as a Double.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import android.os.Environment
import java.io.File
import java.math.BigDecimal

object FileUtils {

    /**
     * Recurses into directories but deletes only non-directory entries, so the directories remain.
     * Null input, or a directory whose listFiles returns null, is skipped.
     */
    fun delete(file: File?) {
        if (file == null) return

        if (file.isDirectory) {
            file.listFiles()?.forEach { delete(it) }
        } else {
            file.delete()
        }
    }

    /**
     * 格式化单位
     */
    fun formatSize(size: Double): String {
        // Divides by 1024 per unit. For example, 1536.0 becomes 1.5 and returns "1.50KB"; anything
        // under 1024 bytes returns "0KB".
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return "0KB"
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // Building the BigDecimal from toString uses the double's decimal text, and HALF_UP
            // then rounds it to two places.
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB"
        }

        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return (result3
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB")
        }
        val result4 = BigDecimal(teraBytes)
        return (result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB")
    }

    /**
     * 获取文件夹大小
     */
    fun getSize(file: File): Long {
        // A plain file, or any path where listFiles returns null, gives 0. After an exception, the
        // sum counted so far is returned.
        var size: Long = 0
        try {
            val fileList = file.listFiles()
            if (fileList == null) return 0

            for (fl in fileList) {
                size = if (fl.isDirectory) {
                    size + getSize(fl)
                } else {
                    size + fl.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * True only for the exact MEDIA_MOUNTED state, so a read-only mount returns false.
     */
    fun isSDCardAlive(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}
