/*
 * Reads an 8-byte tag stored as the ZIP archive comment at the very end of the installed APK and
 * returns it as a decimal string. It assumes the comment is exactly 8 bytes long and checks for
 * the end-of-central-directory signature where that record would then start. Only when the
 * signature matches does it read the last 8 bytes as a long. Otherwise, or on any I/O error, it
 * returns an empty string.
 */
package com.quadatix.android.gatasdkbase.util.cps.v1;

import android.content.Context;

import com.quadatix.android.gatasdkbase.util.cps.ByteConverter;
import com.quadatix.android.gatasdkbase.util.system.GATAApk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CommentReader {
    private static final int TAG_LENGTH = 8;

    /**
     * The end-of-central-directory record is 22 bytes long without its comment, so the comment
     * begins 22 bytes after the record's signature.
     */
    private static final int OFFSET_OF_EOCD = 22;

    private static final int LENGTH_OF_EOCD_FLAG = 4;

    private static final int FLAG_OF_EOCD = 0x06054b50;

    public static String readCpsTag(Context context) {
        String tag = "";
        String file = GATAApk.getApkPath(context);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(new File(file), "r");
            // EOCD start when the archive comment holds exactly the tag
            long index = raf.length() - TAG_LENGTH - OFFSET_OF_EOCD;
            // Example: for a 1,000-byte file this seeks to 1000 - 8 - 22 = 970, where the
            // signature must sit, and the tag then occupies bytes 992 to 999.
            raf.seek(index);
            byte[] flag = new byte[LENGTH_OF_EOCD_FLAG];
            raf.read(flag);
            if (ByteConverter.bytesToInt(flag) == FLAG_OF_EOCD) {
                index += OFFSET_OF_EOCD;
                raf.seek(index);
                byte[] tagContent = new byte[TAG_LENGTH];
                raf.read(tagContent);
                tag = String.valueOf(ByteConverter.bytesToLong(tagContent));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return tag;
    }
}
