/*
 * Appends a purchase record to a per-day log file in gaea_docs/pay_log under the app's files
 * directory, and uploads that file on a new background thread. DalleRioPurchaseLogManage makes
 * sure the folder exists and then branches on a listing of it. An empty folder gets today's file
 * created. Otherwise each file whose date prefix is not today's is deleted and replaced by a fresh
 * today file, a file whose name equals today's name is appended to, and a second pass writes to
 * today's file for every entry whose name differs from today's. The record text, file name and
 * upload all come from DalleRioPurchaseLogSaveToFile.
 */
package com.dallerio.android.googleinapp.purchasefile;

import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.File;

public class DalleRioPurchaseLogManager {

    public static DalleRioPurchaseLogManager insatanceManage = null;
    private static final String TAG = "DalleRioPurchaseLogManager";

    /**
     * Lazily creates the shared instance under the class lock. The context argument is not kept.
     */
    public static synchronized DalleRioPurchaseLogManager getInsatnce(Context context) {
        if (insatanceManage == null) {
            insatanceManage = new DalleRioPurchaseLogManager(context);
        }
        return insatanceManage;
    }

    public DalleRioPurchaseLogManager(Context context) {

    }

    /**
     * Listing, deleting and writing all run on the calling thread. Only sendFile runs on the
     * spawned threads, so each upload reads the file as it stands when that thread gets to it.
     */
    public void DalleRioPurchaseLogManage(final Context context, String pay_ext, String pay_amount, String pay_currency,
                                          String serverid, String item, String package_name, String orderId, String token) {
        try {

            DalleRioLogUtil.i(TAG, context.getFilesDir() + "");
            // mkdirs also creates the parent gaea_docs folder when it is absent.
            File newfile = new File(context.getFilesDir() + "/gaea_docs/pay_log");
            if (!newfile.exists()) {
                newfile.mkdirs();
                DalleRioLogUtil.i(TAG, "1:" + newfile.getAbsolutePath());
            } else {
                DalleRioLogUtil.i(TAG, "2:" + newfile.getAbsolutePath());
            }

            File _file = new File(context.getFilesDir() + "/gaea_docs/pay_log");
            // ======================文件夹中没有文件===============
            File[] allFiles = _file.listFiles();
            DalleRioLogUtil.i(TAG, "----------");
            // Empty folder: the day's first record creates the file, because saveToFile opens the
            // file in append mode.
            if (allFiles.length == 0) {
                DalleRioLogUtil.i(TAG, "all files is null");
                // The name is rebuilt from the current date and device ids on every call, so a new
                // file name starts at the next day boundary.
                final File todayFile = new File(context.getFilesDir() + "/gaea_docs/pay_log", DalleRioPurchaseLogSaveToFile.createFileName(context).toString());
                String readstr = DalleRioPurchaseLogSaveToFile.readStrFromGooglePlayConsume(context, pay_ext, pay_amount, pay_currency, serverid, item, package_name, orderId, token);
                boolean flag = DalleRioPurchaseLogSaveToFile.saveToFile(context,readstr, todayFile);
                DalleRioLogUtil.i(TAG, "保存内容到文件：" + flag);

                if (flag) {
                    // Reading the whole file back only logs its length and has no effect on what
                    // is sent.
                    DalleRioLogUtil.i(TAG, "读取：" + DalleRioPurchaseLogSaveToFile.getInfoFromFile(context,todayFile).length());
                }

                // ==========发送文件===========
                new Thread() {
                    @Override
                    public void run() {
                        // Keeps the blocking HTTP upload off the calling thread.
                        DalleRioPurchaseLogSaveToFile.sendFile(context, todayFile);
                    }
                }.start();
            } else if (allFiles.length > 0) {
                DalleRioLogUtil.i(TAG, "all files is not null");
                DalleRioLogUtil.i(TAG, "all files length:" + allFiles.length);
                // ======================文件夹中有文件，判断文件夹中是否有昨天的文件，如果有则删，没有不做处理===============
                for (int i = 0; i < allFiles.length; i++) {
                    DalleRioLogUtil.i(TAG, "file begin list");
                    File file_order = allFiles[i];
                    DalleRioLogUtil.i(TAG, file_order.getName()); // fime name
                    StringBuilder str_build = new StringBuilder(file_order.getName());
                    // Splits at the first underscore only. For a name built by createFileName,
                    // index 0 is the date stamp and index 1 is the rest. A name without an
                    // underscore leaves one element, so reading index 1 throws and the catch ends
                    // the whole call.
                    String[] str_split1 = (str_build.toString()).split("_", 2);
                    DalleRioLogUtil.i(TAG, str_split1[0]); // date str
                    DalleRioLogUtil.i(TAG, str_split1[1]); // file name end
                    // checkTodayDate builds the same year-month-day concatenation as the file-name
                    // prefix, so a match means the file is from today.
                    if (!str_split1[0].equals(DalleRioPurchaseLogSaveToFile.checkTodayDate())) {
                        // A replacement today file is written and uploaded only when the delete
                        // succeeds.
                        if (file_order.delete()) {
                            DalleRioLogUtil.i(TAG, "由于" + file_order + "是昨天的文件，删除成功");
                            final File newLogFile = new File(context.getFilesDir() + "/gaea_docs/pay_log",
                                    DalleRioPurchaseLogSaveToFile.createFileName(context).toString());
                            String readstr = DalleRioPurchaseLogSaveToFile.readStrFromGooglePlayConsume(context, pay_ext, pay_amount,
                                    pay_currency, serverid, item, package_name, orderId, token);
                            DalleRioLogUtil.i(TAG, "需要写入的信息：" + readstr.length());
                            boolean newflag = DalleRioPurchaseLogSaveToFile.saveToFile(context,readstr, newLogFile);
                            DalleRioLogUtil.i(TAG, "保存内容到文件：" + newflag);

                            if (newflag) {
                                DalleRioLogUtil.i(TAG, "读取：" + DalleRioPurchaseLogSaveToFile.getInfoFromFile(context,newLogFile).length());

                            }

                            // ==========发送文件===========
                            new Thread() {
                                @Override
                                public void run() {
                                    DalleRioPurchaseLogSaveToFile.sendFile(context,newLogFile);
                                }
                            }.start();
                        }
                    }
                    DalleRioLogUtil.i(TAG, "今天的文件格式：" + DalleRioPurchaseLogSaveToFile.createFileName(context).toString());
                    DalleRioLogUtil.i(TAG, "文件夹中的文件格式：" + file_order.getName());
                    // ======================文件夹中有今天的文件，追加写入===============
                    if (DalleRioPurchaseLogSaveToFile.createFileName(context).toString().equals(file_order.getName())) {
                        DalleRioLogUtil.i(TAG, "文件夹中有今天的文件");
                        String readstr = DalleRioPurchaseLogSaveToFile.readStrFromGooglePlayConsume(context, pay_ext, pay_amount,
                                pay_currency, serverid, item, package_name, orderId, token);
                        DalleRioLogUtil.i(TAG, "需要写入的信息：" + readstr.length());
                        // Appends to the existing file, so the upload below sends every record of
                        // the day so far.
                        boolean flag = DalleRioPurchaseLogSaveToFile.saveToFile(context,readstr, file_order);
                        DalleRioLogUtil.i(TAG, "保存内容到文件：" + flag);

                        if (flag) {
                            DalleRioLogUtil.i(TAG, "读取：" + DalleRioPurchaseLogSaveToFile.getInfoFromFile(context, file_order).length());
                        }
                        // ==========发送文件===========
                        new Thread() {
                            @Override
                            public void run() {
                                DalleRioPurchaseLogSaveToFile.sendFile(context, file_order);
                            }
                        }.start();
                    }
                }

                // Second pass over the same array listed before any deletes or writes, so names
                // already deleted are still seen. For each name not equal to today's, the record
                // is appended to today's file and another upload is started.
                for (int j = 0; j < allFiles.length; j++) {
                    DalleRioLogUtil.i(TAG, "file begin list");
                    String name = allFiles[j].getName();
                    if (!name.equals(DalleRioPurchaseLogSaveToFile.createFileName(context).toString())) {
                        DalleRioLogUtil.i(TAG, "文件夹中没有今天的文件");
                        final File todayLogFile = new File(context.getFilesDir() + "/gaea_docs/pay_log",
                                DalleRioPurchaseLogSaveToFile.createFileName(context).toString());
                        String readstr = DalleRioPurchaseLogSaveToFile.readStrFromGooglePlayConsume(context, pay_ext, pay_amount,
                                pay_currency, serverid, item, package_name, orderId, token);
                        boolean flag = DalleRioPurchaseLogSaveToFile.saveToFile(context, readstr, todayLogFile);
                        DalleRioLogUtil.i(TAG, "保存内容到文件：" + flag);

                        if (flag) {
                            DalleRioLogUtil.i(TAG, "读取：" + DalleRioPurchaseLogSaveToFile.getInfoFromFile(context, todayLogFile).length());
                        }
                        // ==========发送文件===========
                        new Thread() {
                            @Override
                            public void run() {
                                DalleRioPurchaseLogSaveToFile.sendFile(context, todayLogFile);
                            }
                        }.start();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including file I/O, ends the call here; the caller gets no status back.
            DalleRioExceptionUtil.handle(e);
        }


    }


}
