/*
 * Reads stored analytics events from a local database, turns each one into JSON according to its
 * numeric data type, and posts them in batches as one "content" form field to a fixed host. After
 * a successful post, the sent rows are deleted and the remaining rows are posted as the next
 * batch. The shared singleton comes from getInstall. startUploadServer queues a loop that
 * periodically calls uploadAll, and uploadImmediately queues an upload for a single data type.
 * Both paths run an UploadRunnable, which waits on the static isUploading flag before setting it;
 * the flag is cleared when a chain finds nothing to send or a request finishes. A separate method
 * posts a file and reports the outcome to a callback on the UI thread.
 */
package com.quadatix.android.gatasdkbase.timer;

import android.app.Activity;
import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.AppListBean;
import com.quadatix.android.gatasdkbase.bean.CoinBean;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.CycleBean;
import com.quadatix.android.gatasdkbase.bean.DeviceTokenBean;
import com.quadatix.android.gatasdkbase.bean.ErrBean;
import com.quadatix.android.gatasdkbase.bean.FileUploadBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATALoginBean;
import com.quadatix.android.gatasdkbase.bean.GameStartBean;
import com.quadatix.android.gatasdkbase.bean.ItemBean;
import com.quadatix.android.gatasdkbase.bean.LoginBean;
import com.quadatix.android.gatasdkbase.bean.MyEventBean;
import com.quadatix.android.gatasdkbase.bean.PingServerBean;
import com.quadatix.android.gatasdkbase.bean.PushMessageOpenBean;
import com.quadatix.android.gatasdkbase.bean.RechargeBean;
import com.quadatix.android.gatasdkbase.bean.TaskBean;
import com.quadatix.android.gatasdkbase.bean.base.BaseBean;
import com.quadatix.android.gatasdkbase.dao.GATAFileUploadDao;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.gatasdkbase.util.GATATaskServerUtil;
import com.quadatix.android.gatasdkbase.util.fileupload.FileUploadCallback;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;
import com.quadatix.android.http.HCKHttpClient;
import com.quadatix.android.http.HCKHttpResponseHandler;
import com.quadatix.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GATAUploader {
    /**
     * Obtained lazily from mContext and still null until startUploadServer runs, so queryAllData
     * and the success handler fetch it again if it is null.
     */
    private DBEventDao dao;
    private Context mContext;

    /**
     * Lets startUploadServer queue only one polling loop; the loop resets it to false when it
     * exits after pause.
     */
    private static boolean isRunning = false;
    private static GATAUploader uploadUtil;
    /**
     * Loop condition for the polling thread. pause ends the loop after its current sleep and
     * upload; resume only keeps alive a loop that has not yet exited, and after it exits
     * startUploadServer must be called again.
     */
    private boolean load = true;
    private static HCKHttpClient client;


    // 对上传任务的叠加锁
    private static volatile boolean isUploading = false;

    /**
     * Batch size, reloaded from ConfigBean.getPostLimit on every createUploadJson call and read
     * again in onSuccess to know how many rows went out. Example: 45 rows with a limit of 20 are
     * sent as 20, then 20, then 5.
     */
    private static int countPerTime = 20;


    /**
     * Creates the shared client if it is null. A null URL returns without calling the handler at
     * all, so its onFinish never runs.
     */
    public synchronized void post(String urlString, RequestParams params,
                                  HCKHttpResponseHandler res) {
        if (urlString != null) {
            if (null == client) {
                client = new HCKHttpClient();
            }

            client.post(urlString, params, res);
        }
    }

    /**
     * Synchronized on the class so that concurrent callers get the same instance; creating the
     * instance also creates a fresh shared client.
     */
    public static synchronized GATAUploader getInstall() {
        if (uploadUtil == null) {
            uploadUtil = new GATAUploader();
            client = new HCKHttpClient();
        }
        return uploadUtil;
    }

    /**
     * 打开上传通道
     *
     * @param context
     */
    public void startUploadServer(Context context) {
        GATALogger.d("start upload server");
        // The context is kept for later lazy dao lookups and for the file upload callbacks, which
        // cast it to Activity.
        this.mContext = context;
        dao = DBEventDao.getinstall(mContext);
        Runnable uploadRunnable = new Runnable() {

            @Override
            public void run() {
                // Each pass sleeps the configured interval before uploading, so the first upload
                // comes one interval after start. An interrupt is only logged and the upload still
                // runs.
                while (load) {
                    try {
                        GATALogger.d("upload interval : "
                                + ConfigBean.getInstance()
                                .getUploadAllInterval());
                        Thread.sleep(ConfigBean.getInstance()
                                .getUploadAllInterval());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Only queues an UploadRunnable, so the loop never waits for the upload itself
                    // to finish.
                    uploadAll();
                }
                isRunning = false;
            }
        };

        // Only the first call while no loop is running queues the loop; later calls just log.
        if (!isRunning) {
            isRunning = true;
            GATATaskServerUtil.getTaskServerInstall().task(uploadRunnable);

        } else {
            GATALogger.d("upload server is running");
        }

    }

    /**
     * 暂停上传
     */
    public void pause() {
        GATALogger.d("stop upload server");
        load = false;
    }

    /**
     * 继续上传轮询
     */
    public void resume() {
        load = true;
    }

    /**
     * 马上上传
     */
    public void uploadImmediately(Context context, int dataType) {
        // Passes -1 as the action, which querySingleData forwards unchanged to the dao.
        uploadImmediately(context, dataType, -1);
    }

    public void uploadImmediately(Context context, int dataType, int action) {
        // Runs on the task server's thread, not on the caller's thread.
        GATATaskServerUtil.getTaskServerInstall().task(
                new UploadRunnable(context, dataType, action));
    }

    /**
     * 统一上传
     */
    public void uploadAll() {
        GATALogger.d("uploadAll");
        GATATaskServerUtil.getTaskServerInstall().task(new UploadRunnable());
    }

    /**
     * 按照限制采集的数据类型从数据库查询所有的未上传的数据
     */
    private void queryAllData() {
        // A fresh list is built so that the batching code can remove rows it has already sent
        // without touching the dao's own result.
        List<GATAEventBean> allDatas = new ArrayList<GATAEventBean>();
        allDatas.clear();
        ArrayList<Integer> blockDataTypes = ConfigBean.getInstance()
                .getBlockDataType();

        if (dao == null) {
            dao = DBEventDao.getinstall(mContext);
        }
        List<GATAEventBean> datas;

        // 按照黑名单过滤数据
        if (blockDataTypes == null || blockDataTypes.size() == 0) {
            // With no block list, every stored row is read; otherwise the dao excludes the blocked
            // data types.
            datas = dao.SelectAllData();
        } else {
            datas = dao.SelectDataByDataTypeFilter(blockDataTypes);
        }

        // A null result counts as empty, and createUploadJson then clears isUploading and returns.
        if (datas != null) {
            // 存储的所有数据
            allDatas.addAll(datas);
        }

        // 上传到服务器
        createUploadJson(allDatas);
    }

    /**
     * 按照指定的数据类型上传
     *
     * @param context
     * @param dataType
     * @param action
     */
    private void querySingleData(Context context, int dataType, int action) {
        DBEventDao dao = DBEventDao.getinstall(context);
        ArrayList<Integer> blockDataTypes = ConfigBean.getInstance()
                .getBlockDataType();

        // Linear scan of the block list. Example: with block list [30] and dataType 30, nothing is
        // queried and the lock is released here.
        if (blockDataTypes != null && blockDataTypes.size() > 0) {
            boolean needBlock = false;
            for (int i = 0; i < blockDataTypes.size(); i++) {
                // The Integer element is unboxed and compared with the int, so values compare by
                // number.
                if (blockDataTypes.get(i) == dataType) {
                    needBlock = true;
                    break;
                }
            }

            if (needBlock) {
                // No request will be made on this path, so the lock must be cleared here;
                // otherwise the next UploadRunnable would wait out its full timeout.
                isUploading = false;
                return;
            }
        }

        // The selected rows of this type and action go through the same batching and deletion path
        // as a full upload.
        getInstall().createUploadJson(
                dao.SelectDataByDataType(dataType, action));
    }

    /**
     * 生成需要上传的数据并上传，数据集合为空时结束本次上传
     */
    private void createUploadJson(List<GATAEventBean> allDatas) {
        // Every return before a post must clear isUploading, because only a request's onFinish
        // clears it otherwise.
        if (allDatas == null || allDatas.size() == 0) {
            isUploading = false;
            return;
        }
        GATALogger.d("selectDataSize : " + allDatas.size());
        JSONObject jsonObject;

        JSONArray jsonArray = new JSONArray();

        // Reloaded for each batch, and onSuccess uses this same value to choose which rows to
        // delete.
        countPerTime = ConfigBean.getInstance().getPostLimit();

        int dataType = -1;
        // 每次只上传前getPostLimit()个数据
        for (int i = 0; i < allDatas.size() && i < countPerTime; i++) {
            GATAEventBean gaeaEventBean = allDatas.get(i);
            BaseBean baseBean = null;
            dataType = -1;
            try {
                GATALogger.d("getDataType : " + gaeaEventBean.getDataType());
                // Maps the stored type to a bean class, and several types share one: 1 and 6 use
                // LoginBean, 4 and 5 TaskBean, 13 to 15 CoinBean, 16 to 18 ItemBean, 101 and 102
                // PushMessageOpenBean. An unmapped type such as 2 leaves baseBean null, so it adds
                // no JSON but still counts toward the batch.
                switch (gaeaEventBean.getDataType()) {
                    case 0:
                        baseBean = new GameStartBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 0;
                        break;
                    case 1:
                        baseBean = new LoginBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 1;
                        break;
                    case 3:
                        baseBean = new RechargeBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 3;
                        break;
                    case 4:
                        baseBean = new TaskBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 4;
                        break;
                    case 5:
                        baseBean = new TaskBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 5;
                        break;
                    case 6:
                        baseBean = new LoginBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 6;
                        break;
                    case 10:
                        baseBean = new MyEventBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 10;
                        break;
                    case 13:
                    case 14:
                    case 15:
                        baseBean = new CoinBean();
                        baseBean.initBean(gaeaEventBean);
                        // The three coin types share one branch, so the stored type is copied
                        // through unchanged.
                        dataType = gaeaEventBean.getDataType();
                        break;
                    case 16:
                        baseBean = new ItemBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 16;
                        break;
                    case 17:
                        baseBean = new ItemBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 17;
                        break;
                    case 18:
                        baseBean = new ItemBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 18;
                        break;
                    case 19:
                        baseBean = new CycleBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 19;
                        break;
                    case 20:
                        baseBean = new PingServerBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 20;
                        break;
                    case 21:
                        baseBean = new GATALoginBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 21;
                        break;
                    case 401:
                        baseBean = new FileUploadBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 401;
                        break;
                    case 30:
                        baseBean = new AppListBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 30;
                        break;
                    case 100:
                        baseBean = new DeviceTokenBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 100;
                        break;
                    case 101:
                        baseBean = new PushMessageOpenBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 101;
                        break;
                    case 102:
                        baseBean = new PushMessageOpenBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 102;
                        break;
                    case 400:
                        baseBean = new ErrBean();
                        baseBean.initBean(gaeaEventBean);
                        dataType = 400;
                        break;
                    default:
                        break;
                }

                if (baseBean != null) {
                    // The bean's JSON string is parsed again so that the "dataType" key can be
                    // added, replacing any key of that name in the bean's output.
                    jsonObject = new JSONObject(baseBean.getjson());
                    jsonObject.put("dataType", dataType);
                    jsonArray.put(jsonObject);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A conversion error is reported as its own type-400 post with the bean's JSON
                // embedded in the content. The failing row is left out of the batch array.
                RequestParams params = new RequestParams();
                String errJson = "{\"dataType\":400,\"content\":\""
                        + baseBean.getjson() + "\"}";
                params.put("content", errJson);
                post(GATAConstant.HOST, params, new HCKHttpResponseHandler());
            }

        }

        // If no row in the batch mapped to a bean, the array is "[]" and is still posted.
        String context = jsonArray.toString();
        uploadToServer(allDatas, context);
    }

    /**
     * 上传数据到服务器
     *
     * @param updata 需要上传的数据
     * @param data   上传的JSON内容
     */
    private void uploadToServer(final List<GATAEventBean> updata, final String data) {
        RequestParams params = new RequestParams();
        // The whole batch travels as one JSON array string in a single form field.
        params.put("content", data);

        post(GATAConstant.HOST, params,
                new HCKHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        GATALogger.d("postJson err : " + content);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        List<GATAEventBean> needDelDatas = new ArrayList<GATAEventBean>();
                        // Takes the same leading countPerTime rows that createUploadJson
                        // converted, including any rows that were skipped for lack of a bean.
                        if (updata.size() >= countPerTime) {
                            needDelDatas.addAll(updata.subList(0, countPerTime));
                        } else {
                            needDelDatas.addAll(updata);
                        }

                        if (dao == null) {
                            dao = DBEventDao.getinstall(mContext);
                        }
                        // Rows are removed from both the database and the in-memory list, so the
                        // recursive call starts from the first unsent row.
                        dao.delAllData(needDelDatas);
                        updata.removeAll(needDelDatas);

                        GATALogger.d("postJson : " + data);
                        if (updata.size() > 0) {
                            createUploadJson(updata);
                        }

                        super.onSuccess(statusCode, content);
                    }

                    @Override
                    public void onFinish(String url) {
                        super.onFinish(url);
                        // Releases the upload lock after every request, whether it succeeded or
                        // failed.
                        isUploading = false;
                        GATALogger.d("postJson onFinish");
                    }

                });
    }

    /**
     * Posts a file with the app id to the file endpoint. mContext must be an Activity set by
     * startUploadServer, because every callback is delivered through runOnUiThread.
     */
    @Deprecated
    public void uploadFileToServer(final String filePath, final String ext, final FileUploadCallback callback) {

        try {
            RequestParams params = new RequestParams();
            params.put("appId", GATAGameInfo.getAppId(mContext));
            // Adding a File to the params is the call that can throw the FileNotFoundException
            // handled at the end of this method.
            params.put("file", new File(filePath));

            post(GATAConstant.UPLOADFILE, params, new HCKHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, final String content) {
                    super.onFailure(error, content);
                    GATALogger.d("post file err : " + content);
                    if (callback != null) {

                        ((Activity) mContext).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                callback.onFailure(error, content);
                            }
                        });

                    }
                }

                @Override
                public void onSuccess(final int statusCode, final String content) {
                    super.onSuccess(statusCode, content);
                    GATALogger.d("post file onSuccess");
                    // A status other than 200 is reported as a failure, with the response body as
                    // the exception message.
                    if (statusCode != 200 && callback != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                callback.onFailure(new Exception(content), content);
                            }
                        });
                    } else if (!GATAStrUtil.isEmpty(content)) {
                        // A 200 response with an empty body reaches neither callback method.
                        try {
                            JSONObject json = new JSONObject(content);
                            int code = json.optInt("code");
                            // A code of 0 means success. The returned filename is then stored
                            // under ext, a type-401 event upload is queued, and onSuccess is
                            // delivered. All three steps run only when a callback was supplied.
                            if (code == 0) {
                                if (callback != null) {

                                    // 存储到本地
                                    GATAFileUploadDao fileDao = new GATAFileUploadDao();

                                    fileDao.uploadFileSuccess(mContext, ext, json.getString("filename"));

                                    // 提示上传
                                    uploadImmediately(mContext, 401);
                                    ((Activity) mContext).runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            callback.onSuccess(statusCode, content);
                                        }
                                    });

                                }
                            } else {
                                if (callback != null) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            callback.onFailure(new Exception(content), content);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        callback.onFailure(e, content);
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    GATALogger.d("post file onFinish");
                }

            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            //文件未找到
            if (callback != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        callback.fileNotFound();
                    }
                });
            }
        }

    }

    /**
     * One queued upload pass. The no-argument form uploads every unblocked row, and the other form
     * uploads a single data type and action.
     */
    private class UploadRunnable implements Runnable {
        private Context context;

        private boolean isUploadAll = true;
        private int dataType = -1;
        private int action = -1;

        /**
         * 上传所有
         */
        public UploadRunnable() {
            isUploadAll = true;
        }

        /**
         * 按照数据类型上传
         *
         * @param context
         * @param dataType
         * @param action
         */
        public UploadRunnable(Context context, int dataType, int action) {
            isUploadAll = false;
            this.context = context;
            this.dataType = dataType;
            this.action = action;
        }

        @Override
        public void run() {
            int timer = 0;
            // 查看当前任务是否完成

            while (isUploading && timer <= 10) {
                timer++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // 开始执行任务
            isUploading = true;

            // The lock is taken just before querying, and each query path is responsible for
            // clearing it.
            if (isUploadAll) {
                queryAllData();
            } else {
                querySingleData(context, dataType, action);
            }

        }
    }

}
