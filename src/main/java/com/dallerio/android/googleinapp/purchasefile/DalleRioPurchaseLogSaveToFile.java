/*
 * Helpers for the purchase log. They build the day's file name and a one-line text record, append
 * the record to a file, read a file back and upload it. createFileName and checkTodayDate share
 * the same date stamp, so callers can match a file name's prefix to today. sendFile streams the
 * file as one multipart/form-data part to DalleRio.PURCHASE_LOG_FILE and returns the response body
 * on HTTP 200, or null otherwise. Every method catches its own exceptions and reports them through
 * DalleRioExceptionUtil; the singleton instance holds no state.
 */
package com.dallerio.android.googleinapp.purchasefile;

import android.content.Context;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;

public class DalleRioPurchaseLogSaveToFile {

    private static final String TAG = "uploadFile";
    /**
     * 10 * 10000 = 100000 ms, so connecting and reading each time out after 100 seconds.
     */
    private static final int TIME_OUT = 10 * 10000; // 超时时间
    private static final String CHARSET = "utf-8"; // 设置编码
    public static DalleRioPurchaseLogSaveToFile insatance = null;

    public static synchronized DalleRioPurchaseLogSaveToFile getInsatnce(Context context) {
        if (insatance == null) {
            insatance = new DalleRioPurchaseLogSaveToFile(context);
        }
        return insatance;
    }

    public DalleRioPurchaseLogSaveToFile(Context context) {

    }


    // 年月日
    public static String checkTodayDate() {
        // Calendar months are zero-based, hence the +1. Year, month and day are joined without
        // padding or separators, giving the same stamp that createFileName puts before its first
        // underscore.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int date = cal.get(Calendar.DATE);
        String todayDate = "" + year + month + date;
        return todayDate;
    }

    /*
     * 动态的创建日志名
     *
     */
    public static StringBuilder createFileName(Context context) {
        String udid = "";
        /*
         * 创建当前时间的String
         *
         */
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int date = cal.get(Calendar.DATE);
        // Must match checkTodayDate exactly, because the manager compares the split name prefix
        // against it.
        StringBuilder nowtime = new StringBuilder().append(year).append(month).append(date);
        /*
         * 判断udid是否为空
         */
        if (DalleRioUtil.getLocalDeviceId(context) != null) {
            udid = DalleRioUtil.getLocalDeviceId(context);
        } else {
            udid = DalleRioUtil.getLocalMacAddress(context);
        }

        // Layout is date_gameId_deviceId_mac.log. The manager splits only on the first underscore,
        // so underscores inside the later parts do not disturb the date prefix.
        StringBuilder filenamebuild = new StringBuilder()
                .append(nowtime.toString())
                .append("_")
                .append(DalleRio.GAME_ID)
                .append("_")
                .append(udid)
                .append("_")
                .append(DalleRioUtil.getLocalMacAddress(context))
                .append(".log");
        return filenamebuild;
    }

    public static String readStrFromGooglePlayConsume(Context context, String pay_ext, String pay_amount, String pay_currency,
                                               String serverid, String item, String package_name, String orderId, String token) {
        // Uses the default locale, unlike the file-name stamp; both use the default time zone. The
        // time stamp is written with Chinese unit characters between the numbers.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int date = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        StringBuilder sb_time = new StringBuilder()
                .append(year)
                .append("年")
                .append(month)
                .append("月")
                .append(date)
                .append("日")
                .append(hour)
                .append("时")
                .append(minute)
                .append("分")
                .append(second)
                .append("秒");

        DalleRioLogUtil.i(TAG, "存入文件时间：" + sb_time);

        StringBuilder sb = new StringBuilder();
        // One record per call. Fields are separated by " ; " and the record ends with a newline,
        // so appended records stay one per line. Null arguments appear as the text null, as
        // StringBuilder writes them.
        sb.append("googleplayconsume:").append(sb_time)
                .append("  ").append("product_id:").append(DalleRio.GAME_ID)
                .append(" ; ").append("union_id:").append(DalleRio.UNION_ID)
                .append(" ; ").append("child_union_id:").append(DalleRio.UNION_SUB_ID)
                .append(" ; ").append("game_code:").append(DalleRio.GAMECODE)
                .append(" ; ").append("v:").append("Android5.2.8")
                .append(" ; ").append("sign:").append(DalleRio.LOGIN_AUTH_TOKEN)
                .append(" ; ").append("cid：").append(DalleRio.PAY_CHANNEL)
                .append(" ; ").append("pay_ext：").append(pay_ext)
                .append(" ; ").append("pay_amount:").append(pay_amount)
                .append(" ; ").append("pay_currency:").append(pay_currency)
                .append(" ; ").append("server_id:").append(serverid)
                .append(" ; ").append("item:").append(item)
                .append(" ; ").append("package_name:").append(package_name)
                .append(" ; ").append("orderId:").append(orderId)
                .append(" ; ").append("token:").append(token)
                .append(" ; ").append("\n");
        return sb.toString();
    }

    /**
     * file: 存入文件到file
     */

    public static boolean saveToFile(Context context, String str, File file) {
        // Append mode adds records instead of overwriting and creates a missing file. The string
        // is encoded with the platform default charset. Returns true only if open, write and close
        // all succeed; any exception gives false.
        try {
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(str.getBytes());
            fos.close();
            return true;
        } catch (Exception e) {
            DalleRioExceptionUtil.handle(e);
        }
        return false;
    }

    /**
     * file:读取file文件中的内容
     *
     */
    @SuppressWarnings("resource")
    public static String getInfoFromFile(Context context, File file) {
        // Stays the empty string if the file cannot be opened or read. Bytes are decoded with the
        // platform default charset.
        String result = "";
        try {
            FileInputStream inStream = new FileInputStream(file);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            byte[] data = outStream.toByteArray();
            result = new String(data);
            inStream.close();

        } catch (Exception e) {
            DalleRioExceptionUtil.handle(e);
        }

        return result;
    }

    /**
     *
     * ============== 发送file到服务器=========
     */
    public static String sendFile(Context context, File file) {
        // Blocking network call; the manager runs it on its own thread.
        DalleRioLogUtil.i(TAG, "sendFile begin");
        String result = null;
        try {

            // Multipart boundary. Under the multipart format it must not occur inside the uploaded
            // content.
            final String strBoundary = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
            final String PREFIX = "--";
            final String endLine = "\r\n";
            final String CONTENT_TYPE = "multipart/form-data";

            URL url = new URL(DalleRio.PURCHASE_LOG_FILE);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT); // 超时时间
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 设置请求方式
            conn.setRequestProperty("Charset", CHARSET); // 设置编码
            conn.setRequestProperty("connection", "keep-alive"); // 设置连接
            // The boundary named in this header must equal the one written around the part below.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + strBoundary);

            /**
             * 当文件不为空，把文件包装并且上传
             */
            if (file != null) {
                // ==========发送文件===========
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                StringBuffer sb = new StringBuffer();
                // Part header: --boundary, then a Content-Disposition naming form field
                // purchase_log_file with the file's name, then a Content-Type, then a blank line
                // that ends the headers.
                sb.append(PREFIX);
                sb.append(strBoundary);
                sb.append(endLine);

                sb.append("Content-Disposition: form-data; name=\"purchase_log_file\"; filename=\"" + file.getName() + "\""
                        + endLine);
                sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + endLine);
                sb.append(endLine);

                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();

                // A CRLF ends the file content, and then --boundary-- closes the multipart body.
                dos.write(endLine.getBytes());
                byte[] end_data = (PREFIX + strBoundary + PREFIX + endLine).getBytes();
                dos.write(end_data);
                // ====================send file to server finish======

                dos.flush();

                // ======== get response ======
                int res = conn.getResponseCode();
                Log.e(TAG, "response code:" + res);

                // Only status 200 reads the body, turning each byte read into one char.
                if (res == 200) {
                    Log.e(TAG, "request success");
                    InputStream input = conn.getInputStream();
                    StringBuffer sb1 = new StringBuffer();
                    int ss;
                    while ((ss = input.read()) != -1) {
                        sb1.append((char) ss);
                    }
                    result = sb1.toString();
                    Log.e(TAG, "result : " + result);

                } else {
                    Log.e(TAG, "request error");
                }
                // =======get response finish ==========
            } else {
                // With a null file nothing is sent and null is returned.
                DalleRioLogUtil.i(TAG, "file is NULL");
            }

        } catch (Exception e) {
            DalleRioExceptionUtil.handle(e);
        }
        // Null unless the server answered 200.
        return result;
    }

}
