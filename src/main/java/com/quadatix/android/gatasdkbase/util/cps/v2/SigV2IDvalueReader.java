/*
 * Looks up the entry with ID 0x66666666 in the APK Signing Block of the installed APK through
 * PayloadReader and returns its bytes, converted to a long, as a decimal string. A missing entry
 * returns an empty string. Any exception, including the one PayloadReader raises for an archive
 * with a comment, is logged and also yields an empty string.
 */
package com.quadatix.android.gatasdkbase.util.cps.v2;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.cps.ByteConverter;
import com.quadatix.android.gatasdkbase.util.system.GATAApk;

import java.io.File;

/**
 * Reads the channel tag from the APK signing block of a V2-signed APK
 */
public final class SigV2IDvalueReader {

    private static final int APK_CPS_BLOCK_ID = 0x66666666;

    @SuppressLint("NewApi")
    public static String readCpsTag(Context context) {
        try {
            String file = GATAApk.getApkPath(context);

            byte[] cpsTagBytes = getRaw(new File(file));
            if (cpsTagBytes != null) {
                return String.valueOf(ByteConverter.bytesToLong(cpsTagBytes));
            }
        } catch (Exception e) {
            // GATALogger.exception prints only when its debug switch is on, so failures are
            // otherwise silent.
            GATALogger.exception(e);
        }

        return "";
    }

    private static byte[] getRaw(File apk) {
        byte[] content = PayloadReader.get(apk, APK_CPS_BLOCK_ID);
        if (content == null) {
            content = null;
        }
        return content;
    }
}
