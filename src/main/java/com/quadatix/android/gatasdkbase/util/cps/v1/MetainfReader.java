/*
 * Finds a channel tag carried in the name of an entry in the installed APK. It scans entries in
 * order and takes the first one whose name starts with META-INF/gaeatag. It then returns the text
 * between that name's first and second underscore. If no entry matches or the APK cannot be
 * opened, it returns an empty string.
 */
package com.quadatix.android.gatasdkbase.util.cps.v1;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.system.GATAApk;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MetainfReader {
    public static final String EMPTY_FILE_PATH = "META-INF/gaeatag";

    @SuppressLint("NewApi")
    public static String readCpsTag(Context context) {
        String sourceDir = GATAApk.getApkPath(context);
        String ret = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(EMPTY_FILE_PATH)) {
                    ret = entryName;
                    GATALogger.d(ret);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Example: META-INF/gaeatag_abc_x splits into META-INF/gaeatag, abc and x, so the result
        // is abc. An empty ret or a name with no underscore splits into one element and fails the
        // length check.
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            return split[1];
        } else {
            return "";
        }
    }
}
