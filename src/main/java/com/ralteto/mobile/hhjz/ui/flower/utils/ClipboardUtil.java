/*
 * Copies plain text to the system clipboard under the label tb_command, replacing the current
 * primary clip.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪切板工具类
 */
public class ClipboardUtil{
    /**
     * 复制文本到剪切板
     * @param context 上下文
     * @param text 要复制的文本内容
     */
    public static void copyToClipboard(Context context,String text){
        //获取剪贴板管理器
        ClipboardManager clipboard=(ClipboardManager)context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData对象
        ClipData clip=ClipData.newPlainText("tb_command",text);
        //将内容放入剪贴板
        if(clipboard!=null){
            // When the clipboard service is unavailable the copy is skipped silently, so the
            // caller gets no sign that nothing was copied.
            clipboard.setPrimaryClip(clip);
        }
    }

}
