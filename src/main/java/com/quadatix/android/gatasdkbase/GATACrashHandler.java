/*
 * Registers itself as the process-wide default uncaught exception handler and turns a throwable
 * and its cause chain into stack-trace text. It stores that text as an ERR_TYPE event through
 * DBEventDao, then passes the crash on to the handler that was installed before. recordCatchInfo
 * is public, so caught exceptions can be recorded too, with an optional note. The context comes
 * from init or, failing that, from GATAAgent.getCurrentContext; with neither, nothing is stored.
 */
package com.quadatix.android.gatasdkbase;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 收集上报异常的回调类。
 */
public class GATACrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    private static GATACrashHandler instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private GATACrashHandler() {
    }

    /**
     * Created on the first call and reused for every later one.
     */
    public static GATACrashHandler getInstance() {
        if (instance == null) {
            instance = new GATACrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // The guard keeps a second init from saving this handler as its own predecessor, which
        // would make uncaughtException call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);

        // If no handler existed at init, the default is read again here. It may be this object,
        // which the next check excludes.
        if (mDefaultHandler == null) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        if (mDefaultHandler != null && mDefaultHandler != this) {
            // Delegates after the record is written, so the earlier handler still deals with the
            // crash.
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Throwable ex:异常信息
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        } else {
            recordCatchInfo(ex);
        }
        return true;
    }

    /**
     * 记录异常信息
     *
     * @param ex
     */
    public void recordCatchInfo(Throwable ex) {
        recordCatchInfo(ex, "");

    }

    /**
     * 记录异常信息，可附带备注
     *
     * @param ex
     * @param note 备注信息
     */
    public void recordCatchInfo(Throwable ex, String note) {
        StringBuffer sb = new StringBuffer();
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Walks the cause chain and writes each cause's trace into the same writer.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        // The one-argument overload passes "", so no note label is added in that case.
        if (!GATAStrUtil.isEmpty(note)) {
            sb.append("\n备注信息：" + note);
        }
        if (mContext == null) {
            mContext = GATAAgent.getCurrentContext();
        }
        initBaseData(mContext, sb.toString());
    }


    /**
     * Fills an ERR_TYPE event with user, device and openId data through DaoUtil, adds the current
     * time and the error text, then adds it through the DAO. A null context records nothing.
     */
    public void initBaseData(Context context, String err) {

        if (context != null) {
            GATAEventBean gataEventBean;
            DBEventDao dao = DBEventDao.getinstall(context);
            gataEventBean = new GATAEventBean();
            gataEventBean.setDataType(GATAConstant.ERR_TYPE);
            gataEventBean = DaoUtil.initUserBean(context, gataEventBean);
            gataEventBean = DaoUtil.initDeviceBean(context, gataEventBean);
            gataEventBean = DaoUtil.initOpenId(context, gataEventBean);
            gataEventBean.setBeginTime(System.currentTimeMillis());
            gataEventBean.setError(err);
            dao.add(gataEventBean);
        }
    }
}
