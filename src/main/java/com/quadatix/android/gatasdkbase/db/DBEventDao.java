/*
 * Wraps an ORMLite Dao over GATAEventBean rows in the event table, shared as a lazily created
 * singleton. Construction obtains the Dao from DatabaseHelper and immediately purges rows older
 * than the configured message expiry. Every data method is synchronized on the instance and
 * catches exceptions by printing the stack trace, and queries return an empty list on failure.
 * Each query caps its result at 100 rows, so callers receive events in batches.
 */
package com.quadatix.android.gatasdkbase.db;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class DBEventDao {
    DatabaseHelper helper;
    Dao<GATAEventBean, Integer> dataDao;
    private static DBEventDao eventDao;
    private static final String lock = "lock";


    public static DBEventDao getinstall(Context context) {

        // Only the Context of the first call is used; later calls get the same instance whatever
        // context they pass.
        synchronized (lock) {
            if (eventDao == null) {
                eventDao = new DBEventDao(context);
            }
        }

        return eventDao;
    }

    public DBEventDao(Context context) {
        helper = DatabaseHelper.getHelper(context);
        try {
            dataDao = helper.getDao(GATAEventBean.class);
            // The expiry purge runs once per construction, so with the singleton it runs when the
            // first instance is created, not before each query.
            delExpireData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void delExpireData() {
        // The cutoff is now minus getMsgExpire compared against begin_time, e.g. now 10,000,000
        // with expiry 3,600,000 deletes rows whose begin_time is below 6,400,000.
        String sql = "delete from event where begin_time < " + (System.currentTimeMillis() - ConfigBean.getInstance().getMsgExpire());
        try {
            int delDataBean = dataDao.executeRaw(sql);
            GATALogger.d("delDataBean : " + delDataBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void add(GATAEventBean bean) {
        try {
            dataDao.create(bean);
            GATALogger.d("create:" + bean.beanToJSON());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the rows SelectAllData returns, so at most 100 per call rather than the whole
     * table.
     */
    public synchronized void delAllData() {
        try {
            List<GATAEventBean> list = SelectAllData();
            for (GATAEventBean bean : list) {
                dataDao.delete(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes each given bean through ORMLite's delete-by-id; an exception stops the loop, so
     * beans after the failing one stay in the table.
     */
    public synchronized void delAllData(List<GATAEventBean> datas) {
        try {
            for (GATAEventBean beans : datas) {
                dataDao.delete(beans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void delDataBean(GATAEventBean bean) {
        try {
            dataDao.delete(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The transaction id is passed as a bound argument, and every row sharing that id is removed.
     */
    public synchronized void delDataBean(String transactionId) {
        try {
            dataDao.executeRaw("delete from event where transaction_id=?", transactionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized List<GATAEventBean> SelectAllData() {
        try {
            return dataDao.queryBuilder().limit(100l).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Returns up to 100 rows whose data_type is not in the given list.
     */
    public synchronized List<GATAEventBean> SelectDataByDataTypeFilter(ArrayList<Integer> list) {
        try {
            StringBuffer msg = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                msg.append(String.valueOf(list.get(i)) + ",");

            }
            GATALogger.d("过滤数据：" + list.toString());
            return dataDao.queryBuilder().limit(100l).where().notIn("data_type", list).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public synchronized List<GATAEventBean> SelectDataByDataType(int type, int action) {


        try {
            // An action of -1 means filter on data type alone; any other value also requires a
            // matching action column.
            if (action == -1) {
                return dataDao.queryBuilder().limit(100l).where().eq("data_type", type).query();
            } else {
                return dataDao.queryBuilder().limit(100l).where().eq("data_type", type).and().eq("action", action).query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

}
