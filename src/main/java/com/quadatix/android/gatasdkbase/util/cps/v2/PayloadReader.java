/*
 * Extracts one ID-value entry from the APK Signing Block of an APK file. getAll opens the file
 * read-only and rejects files whose ZIP data carries an archive comment. It then locates the
 * signing block through ApkUtil and parses its entries into a map keyed by ID. get looks up the
 * requested ID and copies out that value's bytes. An I/O error or a missing signing block leaves
 * the map null, so get returns null just as it does for an absent ID.
 */
package com.quadatix.android.gatasdkbase.util.cps.v2;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class PayloadReader {

    private PayloadReader() {}

    public static byte[] get(File apkFile, int id) {
        byte[] out = null;

        Map<Integer, ByteBuffer> allValues = getAll(apkFile);
        if (allValues != null) {
            ByteBuffer byteBuffer = allValues.get(id);
            if (byteBuffer != null) {
                out = getBytes(byteBuffer);
            }
        }

        return out;
    }

    @SuppressLint("NewApi")
    private static byte[] getBytes(ByteBuffer byteBuffer) {
        // Copying from position to limit, offset by arrayOffset, returns only this buffer's own
        // bytes even when it views a larger backing array; array() requires an array-backed
        // buffer.
        byte[] buff = byteBuffer.array();
        int offset = byteBuffer.arrayOffset();
        byte[] out = Arrays.copyOfRange(buff, offset + byteBuffer.position(), offset + byteBuffer.limit());
        return out;
    }

    private static Map<Integer, ByteBuffer> getAll(File apkFile) {
        Map<Integer, ByteBuffer> allValues = null;

        RandomAccessFile apk = null;
        FileChannel fc = null;
        try {
            apk = new RandomAccessFile(apkFile, "r");
            fc = apk.getChannel();
            // The IllegalArgumentException thrown when this is true matches neither catch clause,
            // so it reaches the caller after the finally block closes the channel and file.
            boolean isContain = ApkUtil.checkComment(fc);
            if (isContain) {
                throw new IllegalArgumentException("zip data already has an archive comment");
            }
            
            Pair<ByteBuffer, Long> pair = ApkUtil.findApkSigningBlock(fc);
            ByteBuffer blockBuffer = pair.getFirst();
            allValues = ApkUtil.findIdValues(blockBuffer);
        } catch (IOException ex) {

        } catch (SignatureNotFoundException ex) {

        } finally {
            // The channel and the file are closed separately, and each close failure is ignored on
            // its own.
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                }
            }
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException e) {
                }
            }
        }
        return allValues;
    }
}
