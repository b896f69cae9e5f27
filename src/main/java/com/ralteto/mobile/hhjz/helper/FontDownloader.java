/*
 * Downloads a fonts zip when the online configuration reports new fonts, then unpacks it into a
 * "fonts" folder under the app's external directory. downloadFonts deletes any earlier zip, hands
 * the URL and target path to DownloadClient, and unzips only in the onCompleted callback. The
 * other callbacks only log. getFontsDir and getFontsZipFile create their folders on demand and
 * supply the extraction and download paths.
 */
package com.ralteto.mobile.hhjz.helper;

import android.text.TextUtils;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.utils.DownloadClient;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;

import java.io.File;

public class FontDownloader {

    public void downloadFonts() {
        if (OnlineConfig.getInstance().hasNewFonts()) {
            String url = OnlineConfig.getInstance().getFontsUrl();
            // With an empty URL nothing is downloaded, even though hasNewFonts reported new fonts.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            File zipFile = getFontsZipFile();
            // Deleting the previous archive first means the download writes to a fresh file at the
            // same path.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            DownloadClient.getInstance().downloadFile(url, zipFile.getAbsolutePath(), new DownloadClient.DownloadListener2() {
                @Override
                public void onStart() {
                    LogUtils.logDebug("getEmoticons","onStart");
                }

                @Override
                public void onProgress(int progress) {
                    LogUtils.logDebug("getEmoticons","onProgress:" + progress);
                }

                @Override
                public void onError(String error) {
                    LogUtils.logDebug("getEmoticons","onError:" + error);
                }

                @Override
                public void onCompleted() {
                    // Extraction happens only after the download reports completion; after onError
                    // the zip is left as it is and nothing is unpacked.
                    File destDir = getFontsDir();
                    AppFileUtils.unzipFile(zipFile, destDir.getPath());
                }
            });
        }
    }

    public File getFontsDir() {
        File fontsDir = new File(AppFileUtils.getExternalAppDir(QnApplication.getInstance()), "fonts");
        if (!fontsDir.exists()) {
            fontsDir.mkdir();
        }
        return fontsDir;
    }

    public File getFontsZipFile() {
        // The nested "zip/fonts" path needs mkdirs, which also creates the parent "zip" folder
        // when it is missing.
        File zipDir = new File(AppFileUtils.getExternalAppDir(QnApplication.getInstance()), "zip/fonts");
        if (!zipDir.exists()) {
            zipDir.mkdirs();
        }
        return new File(zipDir, "fonts.zip");
    }
}
