/*
 * Keeps a local SQLite store of saved login accounts, a second account table used as a cached
 * current account, channel configuration values, and queues of pending purchase records, lost
 * orders, achievement unlocks and leaderboard scores. All eight tables are built in onCreate with
 * create-if-not-exists statements, and tableIsExist can also build one on demand by name. Callers
 * reach the helper through the getInsatnce singleton or through DalleRio.db, insert rows, read
 * them back as Cursors or HashMaps, and delete them once handled. Each update method reports
 * success only when exactly one row changed. The static account_cursor field is shared by both
 * account cursor getters.
 */
package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of SQLiteOpenHelper: the framework opens the file named in the constructor, running
 * onCreate when the file is new and onUpgrade when the requested version is higher than the stored
 * one. Every method below gets its database through getReadableDatabase or getWritableDatabase, so
 * the first such call is what triggers that open.
 */
public class DalleRioDBHelper extends SQLiteOpenHelper {

    private static final String TAG = "DalleRioDBHelper";

    /**
     * File name used by the one-argument constructor, and therefore by the singleton.
     */
    public static final String DATABASE_NAME = "account_db";

    /**
     * Version passed by the first two constructors; while it stays at 1, onUpgrade only runs when
     * the three-argument constructor is given a higher number for an existing file.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Holds the instance created by getInsatnce and stays null until that method first runs.
     */
    public static DalleRioDBHelper Insatance = null;

    /**
     * Builds one helper lazily on the first call and returns the same object afterwards. It is
     * synchronized so two threads calling at once cannot both see null and build two helpers. The
     * Context from the first call is the one kept, and later arguments are ignored.
     */
    public static synchronized DalleRioDBHelper getInsatnce(Context context) {
        if (Insatance == null) {
            Insatance = new DalleRioDBHelper(context);
        }
        return Insatance;
    }

    /**
     * Opens account_db at DATABASE_VERSION with the default cursor factory.
     */
    public DalleRioDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Same as above but with a caller-chosen file name, so a different name gives a separate
     * database with the same schema.
     */
    public DalleRioDBHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    /**
     * Lets the caller pick both file name and version; a version above the stored one makes the
     * framework run onUpgrade on open.
     */
    public DalleRioDBHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Reports whether a table named tableName existed when the call began, and creates it when it
     * is missing and its name is one of the eight known table names. The return value is the
     * earlier state: a missing known table is created, yet the call still returns false, so a
     * second call with the same name returns true. Null returns false at once. Any exception is
     * passed to DalleRioExceptionUtil.handle, and the result reached so far is returned.
     */
    public boolean tableIsExist(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Counts matching rows in sqlite_master, binding the name as an argument rather than
            // placing it in the SQL text. A COUNT query without grouping yields exactly one row,
            // so the loop below reads that row and stops.
            String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";
            Cursor c = db.rawQuery(sql, new String[]{tableName});
            // The break makes this a single read of the count: a count of 1 sets result to true,
            // and a count of 0 leaves it false.
            while (c.moveToNext()) {
                int count = c.getInt(0);
                if (count > 0) {
                    result = true;
                }
                break;
            }
            // Only a missing table gets a create statement. Each branch below repeats the matching
            // statement from onCreate, so a table built here has the same columns as one built on
            // first open.
            if (result == false) {
                String createStr = null;
                if (tableName.equals("TABLE_NAME_ACCOUNT")) {
                    createStr = "Create table if not exists TABLE_NAME_ACCOUNT(" + "_id integer primary key autoincrement,"
                            + "type text not null," + "account text not null," + "pwd text not null)";
                } else if (tableName.equals("TABLE_NAME_GAEA_ACCOUNT")) {
                    createStr = "Create table if not exists TABLE_NAME_GAEA_ACCOUNT(" + "_id integer primary key autoincrement,"
                            + "type text not null," + "nick text not null," + "account text not null," + "pwd text not null,"
                            + "user_id text not null)";
                } else if (tableName.equals("TABLE_NAME_GAEA_ACCOUNTTWICE")) {
                    createStr = "Create table if not exists TABLE_NAME_GAEA_ACCOUNTTWICE(" + "_id integer primary key autoincrement,"
                            + "type text not null," + "nick text not null," + "account text not null," + "pwd text not null,"
                            + "user_id text not null)";
                } else if (tableName.equals("TABLE_NAME_UNIONCONFIG")) {
                    createStr = "Create table if not exists TABLE_NAME_UNIONCONFIG(" + "_id integer primary key autoincrement,"
                            + "segment text not null," + "channel text not null,"
                            + "number1 text ," + "number2 text ," + "number3 text )";
                } else if (tableName.equals("TABLE_NAME_GOOGLEPURCHASE")) {
                    createStr = "Create table if not exists TABLE_NAME_GOOGLEPURCHASE(" + "_id integer primary key autoincrement,"
                            + "orderId text not null," + "itemId text not null,"
                            + "serverId text ," + "payext text ," + "userId text ," + "userToken text ," + "productId text ," + "payCurrency text ," + "payAmount text ," + "unionId text ," + "childUnionId text )";
                } else if (tableName.equals("TABLE_NAME_LOSTORDERS")) {
                    createStr = "Create table if not exists TABLE_NAME_LOSTORDERS(" + "_id integer primary key autoincrement,"
                            + "uid text not null," + "product_id text not null,"
                            + "appid text ," + "union_id text ," + "child_union_id text ," + "game_code text ," + "v text ," + "sign text ," + "pay_load text not null ," + "pay_ext text ," + "pay_currency text ," + "server_id text ," + "item text ," + "package_name text ," + "orderId text ," + "token text ," + "nonce text ," + "signdata text ," + "cid text not null," + "pay_amount text )";
                } else if (tableName.equals("TABLE_NAME_NEEDUNLOCKACHIEVEMENT")) {
                    createStr = "Create table if not exists TABLE_NAME_NEEDUNLOCKACHIEVEMENT(" + "_id integer primary key autoincrement," + "achievement_id text not null,"
                            + "increment_step text not null )";
                } else if (tableName.equals("TABLE_NAME_NEEDSUBMITLEADERBOARDS")) {
                    createStr = "Create table if not exists TABLE_NAME_NEEDSUBMITLEADERBOARDS(" + "_id integer primary key autoincrement," + "leaderboard_id text not null,"
                            + "leaderboard_score text not null )";
                }
                // Because the statement is create if not exists, it does nothing if the table
                // appears between the count and this call.
                db.execSQL(createStr);

            }
        } catch (Exception e) {
            DalleRioExceptionUtil.handle(e);
        }
        return result;
    }

    /**
     * Runs the same existence check as tableIsExist but never creates anything, so the result is
     * its only effect. Null input returns false; failures go to DalleRioExceptionUtil.handle and
     * return the result so far.
     */
    public boolean tableIsExistNotCreateTable(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";
            Cursor c = db.rawQuery(sql, new String[]{tableName});
            while (c.moveToNext()) {
                int count = c.getInt(0);
                if (count > 0) {
                    result = true;
                }
                break;
            }
        } catch (Exception e) {
            DalleRioExceptionUtil.handle(e);
        }
        return result;
    }

    /**
     * Runs when the database file is first created and builds all eight tables. Every statement
     * uses create if not exists, which also lets onUpgrade call it again after dropping only some
     * tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table has an autoincrement _id key. Columns marked not null make any insert that
        // binds null to them fail with a constraint error.
        String sql_account = "Create table if not exists TABLE_NAME_ACCOUNT(" + "_id integer primary key autoincrement,"
                + "type text not null," + "account text not null," + "pwd text not null)";

        String sql_gaea_account = "Create table if not exists TABLE_NAME_GAEA_ACCOUNT(" + "_id integer primary key autoincrement,"
                + "type text not null," + "nick text not null," + "account text not null," + "pwd text not null,"
                + "user_id text not null)";
        String sql_gaea_accounttwice = "Create table if not exists TABLE_NAME_GAEA_ACCOUNTTWICE(" + "_id integer primary key autoincrement,"
                + "type text not null," + "nick text not null," + "account text not null," + "pwd text not null,"
                + "user_id text not null)";
        String sql_unionConfig = "Create table if not exists TABLE_NAME_UNIONCONFIG(" + "_id integer primary key autoincrement,"
                + "segment text not null," + "channel text not null,"
                + "number1 text ," + "number2 text ," + "number3 text )";
        String sql_googlepurchase = "Create table if not exists TABLE_NAME_GOOGLEPURCHASE(" + "_id integer primary key autoincrement,"
                + "orderId text not null," + "itemId text not null,"
                + "serverId text ," + "payext text ," + "userId text ," + "userToken text ," + "productId text ," + "payCurrency text ," + "payAmount text ," + "unionId text ," + "childUnionId text )";
        // Order rows keep every field as text, with uid, product_id, pay_load and cid required.
        // pay_load and orderId are the keys later used for lookup and deletion.
        String sql_lostorders = "Create table if not exists TABLE_NAME_LOSTORDERS(" + "_id integer primary key autoincrement,"
                + "uid text not null," + "product_id text not null,"
                + "appid text ," + "union_id text ," + "child_union_id text ," + "game_code text ," + "v text ," + "sign text ," + "pay_load text not null ," + "pay_ext text ," + "pay_currency text ," + "server_id text ," + "item text ," + "package_name text ," + "orderId text ," + "token text ," + "nonce text ," + "signdata text ," + "cid text not null," + "pay_amount text )";
        String sql_needUnlockAchievement = "Create table if not exists TABLE_NAME_NEEDUNLOCKACHIEVEMENT(" + "_id integer primary key autoincrement," + "achievement_id text not null,"
                + "increment_step text not null )";
        String sql_needSubmitLeaderboards = "Create table if not exists TABLE_NAME_NEEDSUBMITLEADERBOARDS(" + "_id integer primary key autoincrement," + "leaderboard_id text not null,"
                + "leaderboard_score text not null )";
        DalleRioLogUtil.i(TAG, 111111);
        db.execSQL(sql_account);
        db.execSQL(sql_gaea_account);
        db.execSQL(sql_gaea_accounttwice);
        db.execSQL(sql_unionConfig);
        db.execSQL(sql_googlepurchase);
        db.execSQL(sql_lostorders);
        db.execSQL(sql_needUnlockAchievement);
        db.execSQL(sql_needSubmitLeaderboards);

    }

    /**
     * Drops the three tables named below and then rebuilds through onCreate. Those three start
     * empty, while the other five keep their rows because create if not exists skips tables that
     * are already present.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql_account = " DROP TABLE IF EXISTS TABLE_NAME_ACCOUNT";
        String sql_gaea_account = " DROP TABLE IF EXISTS TABLE_NAME_GAEA_ACCOUNT";
        String sql_unionconfig = " DROP TABLE IF EXISTS TABLE_NAME_UNIONCONFIG";
        db.execSQL(sql_account);
        db.execSQL(sql_gaea_account);
        db.execSQL(sql_unionconfig);
        onCreate(db);

    }

    /**
     * Queues one purchase row. orderId and itemId must be non-null because of their not null
     * columns, while the other nine values may be null. Values are bound in the same order as the
     * column list, and a row stays until the delete method below removes it by orderId.
     */
    public void insert_googlepurchase_data(String orderId, String itemId, String serverId, String payext, String userId, String userToken, String productId, String payCurrency, String payAmount, String unionId,
                                           String childUnionId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(
                "insert into TABLE_NAME_GOOGLEPURCHASE(orderId,itemId,serverId,payext,userId,userToken,productId,payCurrency,payAmount,unionId,childUnionId) values(?,?,?,?,?,?,?,?,?,?,?)",
                new String[]{orderId, itemId, serverId, payext, userId, userToken, productId, payCurrency, payAmount, unionId, childUnionId});
    }

    /**
     * Queues an achievement id with its step; both columns are not null. Nothing checks for an
     * existing achievement_id, so repeated calls add separate rows.
     */
    public void insert_needUnlockAchievement(String achievement_id, String achievement_step) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(
                "insert into TABLE_NAME_NEEDUNLOCKACHIEVEMENT(achievement_id,increment_step) values(?,?)",
                new String[]{achievement_id, achievement_step});
    }

    /**
     * Queues a leaderboard id and score as text. As with the achievement queue, repeated ids
     * become separate rows.
     */
    public void insert_needSubmitLeaderboards(String leaderboard_id, String leaderboard_score) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(
                "insert into TABLE_NAME_NEEDSUBMITLEADERBOARDS(leaderboard_id,leaderboard_score) values(?,?)",
                new String[]{leaderboard_id, leaderboard_score});
    }

    /**
     * Copies twenty named string extras from the Bundle into one order row, in the same order as
     * the column list. A key missing from the Bundle yields null, which the not null columns uid,
     * product_id, pay_load and cid reject.
     */
    public void insert_lostOrder_data(Bundle bundle) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(
                "insert into TABLE_NAME_LOSTORDERS(uid,product_id,appid,union_id,child_union_id,game_code,v,sign,pay_load,pay_ext,pay_currency,server_id,item,package_name,orderId,token,nonce,signdata,cid,pay_amount) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new String[]{bundle.getString("uid"), bundle.getString("product_id"), bundle.getString("appid"), bundle.getString("union_id"), bundle.getString("child_union_id"), bundle.getString("game_code"), bundle.getString("v"), bundle.getString("sign"), bundle.getString("pay_load"), bundle.getString("pay_ext"), bundle.getString("pay_currency"), bundle.getString("server_id"), bundle.getString("item"), bundle.getString("package_name"), bundle.getString("orderId"), bundle.getString("token"), bundle.getString("nonce"), bundle.getString("signdata"), bundle.getString("cid"), bundle.getString("pay_amount")});
    }

    /**
     * Returns every purchase row with all its columns; the caller owns the cursor and must close
     * it.
     */
    public Cursor select_googlepurchase_data() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_GOOGLEPURCHASE", null, null, null, null, null, null);
        return cursor;
    }

    /**
     * Removes every purchase row whose orderId equals the argument; zero matches is not an error.
     */
    public void delete_googlepurchase_data(String orderId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "orderId" + "=?";
        String[] whereArgs = {orderId};
        db.delete("TABLE_NAME_GOOGLEPURCHASE", whereClause, whereArgs);
    }

    /**
     * Returns all queued achievement rows, unfiltered; the caller closes the cursor.
     */
    public Cursor select_needUnlockAchievement() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_NEEDUNLOCKACHIEVEMENT", null, null, null, null, null, null);
        return cursor;
    }

    /**
     * Returns all queued leaderboard rows; the caller closes the cursor.
     */
    public Cursor select_needSubmitLeaderboards() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_NEEDSUBMITLEADERBOARDS", null, null, null, null, null, null);
        return cursor;
    }

    /**
     * Returns every order row regardless of uid; the overload below narrows the result to one uid.
     */
    public Cursor select_lostOrders_data() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_LOSTORDERS", null, null, null, null, null, null);
        return cursor;
    }

    /**
     * Returns rows whose uid equals the argument, with all columns; the caller closes the cursor.
     */
    public Cursor select_lostOrders_data(String uid) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_LOSTORDERS", null, "uid=?", new String[]{uid}, null, null, null);
        return cursor;
    }

    /**
     * Matches orderId exactly. A row whose orderId was stored as null never matches, because SQL
     * equality with null is not true.
     */
    public Cursor select_lostOrdersbyorderid_data(String orderId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_LOSTORDERS", null, "orderId=?", new String[]{orderId}, null, null, null);
        return cursor;
    }

    /**
     * Matches on pay_load, which is required on insert, so every stored row has a value to
     * compare.
     */
    public Cursor select_lostOrdersbyPayload_data(String pay_load) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_LOSTORDERS", null, "pay_load=?", new String[]{pay_load}, null, null, null);
        return cursor;
    }

    /**
     * Logs the id, then deletes every queued row carrying that achievement_id, so duplicates from
     * repeated inserts all go at once.
     */
    public void delete_needUnlockAchievement(String achievement_id) {
        DalleRioLogUtil.i(TAG, "删除本地数据库存储的成就记录，achievement_id： " + achievement_id);
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "achievement_id" + "=?";
        String[] whereArgs = {achievement_id};
        db.delete("TABLE_NAME_NEEDUNLOCKACHIEVEMENT", whereClause, whereArgs);
    }

    /**
     * Follows the same pattern for leaderboards: every row with the given leaderboard_id is
     * removed together.
     */
    public void delete_needSubmitLeaderboards(String leaderboard_id) {
        DalleRioLogUtil.i(TAG, "删除本地数据库存储的排行榜记录，leaderboard_id： " + leaderboard_id);
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "leaderboard_id" + "=?";
        String[] whereArgs = {leaderboard_id};
        db.delete("TABLE_NAME_NEEDSUBMITLEADERBOARDS", whereClause, whereArgs);
    }

    /**
     * Deletes every order row with this pay_load after logging the value.
     */
    public void delete_lostOrderbypayload_data(String pay_load) {
        DalleRioLogUtil.i(TAG, "删除本地数据库存储的掉单记录，pay_load： " + pay_load);
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "pay_load" + "=?";
        String[] whereArgs = {pay_load};
        db.delete("TABLE_NAME_LOSTORDERS", whereClause, whereArgs);
    }

    /**
     * Deletes order rows by orderId; rows whose orderId was stored as null are left alone.
     */
    public void delete_lostOrderbyOrderId(String orderId) {
        DalleRioLogUtil.i(TAG, "删除本地数据库存储的掉单记录，orderId： " + orderId);
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "orderId" + "=?";
        String[] whereArgs = {orderId};
        db.delete("TABLE_NAME_LOSTORDERS", whereClause, whereArgs);
    }

    /**
     * Returns all rows of TABLE_NAME_ACCOUNT with all columns. Unlike select_account_Cursor, it
     * does not touch the shared static field.
     */
    public Cursor select_account_pwd() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null, null, null, null);
        return cursor;
    }

    /**
     * A shared static cursor slot written by both select_account_Cursor and
     * select_gaeaaccount_Cursor, so across all instances it holds whichever of those queries ran
     * last.
     */
    public static Cursor account_cursor;

    /**
     * Runs the same full query as select_account_pwd, and also stores the cursor in account_cursor
     * before returning it.
     */
    public Cursor select_account_Cursor() {
        SQLiteDatabase db = this.getReadableDatabase();
        account_cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null, null, null, null);
        return account_cursor;

    }

    /**
     * Deletes rows by the account column, not by type, so every row with that account name goes.
     */
    public void delete_account_name(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "account" + "=?";
        String[] whereArgs = {name};
        db.delete("TABLE_NAME_ACCOUNT", whereClause, whereArgs);
    }

    /**
     * Returns true when no row has this type and false when one or more do. Only the row count
     * matters; the selected account and pwd columns are never read.
     */
    public boolean isHaveColumnFromAccount(String type) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_ACCOUNT", new String[]{"account", "pwd"}, "type=?", new String[]{type},
                null, null, null);
        int count = cursor.getCount();
        DalleRioLogUtil.i(TAG, "cursor数据：" + count);
        if (count == 0) {
            DalleRioLogUtil.i(TAG, "查询不到" + type + "对应的数据");
            return true;
        } else {
            DalleRioLogUtil.i(TAG, "查询到" + type + "对应的数据");
            return false;
        }
    }


    /**
     * Overwrites account and pwd in every row with this type and returns true only when exactly
     * one row changed. With no match num is 0 and the result is false; with two matching rows both
     * are rewritten, and the result is still false.
     */
    public boolean updateDataFromAccount(String type, String account, String pwd) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("pwd", pwd);
        int num = db.update("TABLE_NAME_ACCOUNT", values, "type" + "=?", new String[]{type});
        if (num == 1) {
            DalleRioLogUtil.i(TAG, "修改" + type + "成功");
            return true;
        } else {
            DalleRioLogUtil.i(TAG, "修改" + type + "失败");
            return false;
        }
    }

    /**
     * Returns the account and pwd columns for rows of the given type; the caller closes the
     * cursor.
     */
    public Cursor select_account_type(String type) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_ACCOUNT", new String[]{"account", "pwd"}, "type=?", new String[]{type},
                null, null, null);
        return cursor;
    }

    /**
     * 根据类型获取account和pwd
     *
     * @param type
     * @return map.get("number1")、map.get("number2")
     */
    public static HashMap<String, String> select_account_valueBaseType(String type) {
        // Reads through the helper held in DalleRio.db, which lets the method be static. The
        // account value goes under number1 and pwd under number2. With no matching row the map
        // comes back empty; on an exception the error goes to DalleRioExceptionUtil.handle and the
        // partly filled map is returned.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            cursor = DalleRio.db.select_account_type(type);
            // The inner while drains the cursor during the first outer pass, so later passes find
            // nothing. When several rows share a type, each overwrites the keys, and the map ends
            // with the values of the last row the cursor returns. For example, rows (a,1) then
            // (b,2) leave number1 = b and number2 = 2.
            for (int i = 0; i < cursor.getCount()
                    && cursor != null; i++) {
                while (cursor.moveToNext()) {
                    int nameColumnIndex_num1 = cursor.getColumnIndex("account");
                    int nameColumnIndex_num2 = cursor.getColumnIndex("pwd");
                    String db_num1 = cursor.getString(nameColumnIndex_num1);
                    String db_num2 = cursor.getString(nameColumnIndex_num2);
                    DalleRioLogUtil.i(TAG, "db:" + db_num1);
                    hashMap.put("number1", db_num1);
                    hashMap.put("number2", db_num2);
                }
            }
        } catch (Exception e) {
            DalleRioExceptionUtil.handle(e);
        } finally {
            // Closing here releases the cursor on both the normal path and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return hashMap;
    }

    /**
     * Adds a saved account row; type, account and pwd are all not null. Nothing checks for an
     * existing row of the same type, so a second insert makes a second row.
     */
    public void insert_account_pwd(String type, String account, String pwd) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("insert into TABLE_NAME_ACCOUNT(type,account,pwd) values(?,?,?)",
                new String[]{type, account, pwd});
    }

    /**
     * Empties TABLE_NAME_ACCOUNT; a null where clause deletes every row.
     */
    public void delete_account() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TABLE_NAME_ACCOUNT", null, null);
    }

    /**
     * Reads TABLE_NAME_ACCOUNT, the same table as select_account_pwd, and returns the type, the
     * account (under the key name) and the pwd of the last row the cursor yields. An empty table
     * gives an empty map.
     */
    public HashMap<String, String> select_gaeaaccountpwd() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null, null, null, null);
        // As in select_account_valueBaseType, the first outer pass drains the cursor, so the map
        // keeps only the final row.
        for (int i = 0; i < cursor.getCount()
                && cursor != null; i++) {
            while (cursor.moveToNext()) {
                int nameColumnIndex_type = cursor.getColumnIndex("type");
                int nameColumnIndex_name = cursor.getColumnIndex("account");
                int nameColumnIndex_pwd = cursor.getColumnIndex("pwd");
                String db_type = cursor.getString(nameColumnIndex_type);
                String db_name = cursor.getString(nameColumnIndex_name);
                String db_pwd = cursor.getString(nameColumnIndex_pwd);
                Log.d(TAG, db_type);
                Log.d(TAG, db_name);
                hashMap.put("type", db_type);
                hashMap.put("name", db_name);
                hashMap.put("pwd", db_pwd);

            }
        }
        return hashMap;

    }

    /**
     * Adds a row to TABLE_NAME_GAEA_ACCOUNT with all five columns required. It logs before and
     * after the insert, so a missing second log line means the insert threw.
     */
    public void insert_gaeaaccount_pwd(String type, String nick, String account, String pwd, String user_id) {
        DalleRioLogUtil.i(TAG, "进入db进行insert");
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("insert into TABLE_NAME_GAEA_ACCOUNT(type,nick,account,pwd,user_id) values(?,?,?,?,?)",
                new String[]{type, nick, account, pwd, user_id});
        DalleRioLogUtil.i(TAG, "进入db进行insert完成");
    }

    /**
     * Matches the argument against user_id, not account, so callers pass the user id here.
     */
    public void delete_gaeaaccount_name(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "user_id" + "=?";
        String[] whereArgs = {name};
        db.delete("TABLE_NAME_GAEA_ACCOUNT", whereClause, whereArgs);
    }

    /**
     * Returns all saved rows of TABLE_NAME_GAEA_ACCOUNT; the caller closes the cursor.
     */
    public Cursor select_gaeaaccount() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_GAEA_ACCOUNT", null, null, null, null, null, null);
        return cursor;
    }

    /**
     * Empties TABLE_NAME_GAEA_ACCOUNT. The overload below that takes a user_id removes one user's
     * rows and reports the count.
     */
    public void delete_gaeaaccount() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TABLE_NAME_GAEA_ACCOUNT", null, null);
    }

    /**
     * Runs the same full query as select_gaeaaccount, and also stores the cursor in the static
     * account_cursor, replacing any cursor an earlier call left there.
     */
    public Cursor select_gaeaaccount_Cursor() {
        SQLiteDatabase db = this.getReadableDatabase();
        account_cursor = db.query("TABLE_NAME_GAEA_ACCOUNT", null, null, null, null, null, null);
        return account_cursor;
    }

    /**
     * Returns true when no row has this user_id and false otherwise. Rows that are found are only
     * written to the debug log, and the result depends solely on the count.
     */
    public boolean isHaveGaeaColumn(String user_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_GAEA_ACCOUNT", null, "user_id=?", new String[]{user_id},
                null, null, null);
        int count1 = cursor.getCount();
        DalleRioLogUtil.i(TAG, "cursor数据：" + count1);
        for (int i = 0; i < cursor.getCount()
                && cursor != null; i++) {
            while (cursor.moveToNext()) {
                int nameColumnIndex_type = cursor.getColumnIndex("type");
                int nameColumnIndex_nick = cursor.getColumnIndex("nick");
                int nameColumnIndex_name = cursor.getColumnIndex("account");
                int nameColumnIndex_userid = cursor.getColumnIndex("user_id");
                String db_type = cursor.getString(nameColumnIndex_type);
                String db_nick = cursor.getString(nameColumnIndex_nick);
                String db_name = cursor.getString(nameColumnIndex_name);
                String db_userid = cursor.getString(nameColumnIndex_userid);
                Log.d(TAG, db_type);
                Log.d(TAG, db_nick);
                Log.d(TAG, db_name);
                Log.d(TAG, db_userid);
            }
        }

        // This count is read again after the loop and equals the value logged above, since moving
        // the cursor does not change it.
        int count = cursor.getCount();
        DalleRioLogUtil.i(TAG, "cursor数据：" + count);
        if (count == 0) {
            DalleRioLogUtil.i(TAG, "查询gaeaaccount不到对应的数据");
            return true;
        } else {
            DalleRioLogUtil.i(TAG, "查询gaeaaccount到对应的数据");
            return false;
        }
    }

    /**
     * Runs the same check keyed on the account column: true means no saved row has that account
     * name.
     */
    public boolean isHaveGaeaColumnName(String user_name) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_GAEA_ACCOUNT", null, "account=?", new String[]{user_name},
                null, null, null);
        int count1 = cursor.getCount();
        DalleRioLogUtil.i(TAG, "cursor数据：" + count1);
        for (int i = 0; i < cursor.getCount()
                && cursor != null; i++) {
            while (cursor.moveToNext()) {
                int nameColumnIndex_type = cursor.getColumnIndex("type");
                int nameColumnIndex_nick = cursor.getColumnIndex("nick");
                int nameColumnIndex_name = cursor.getColumnIndex("account");
                int nameColumnIndex_userid = cursor.getColumnIndex("user_id");
                String db_type = cursor.getString(nameColumnIndex_type);
                String db_nick = cursor.getString(nameColumnIndex_nick);
                String db_name = cursor.getString(nameColumnIndex_name);
                String db_userid = cursor.getString(nameColumnIndex_userid);
                Log.d(TAG, db_type);
                Log.d(TAG, db_nick);
                Log.d(TAG, db_name);
                Log.d(TAG, db_userid);
            }
        }

        int count = cursor.getCount();
        DalleRioLogUtil.i(TAG, "cursor数据：" + count);
        if (count == 0) {
            DalleRioLogUtil.i(TAG, "查询gaeaaccountname不到对应的数据");
            return true;
        } else {
            DalleRioLogUtil.i(TAG, "查询gaeaaccountname到对应的数据");
            return false;
        }
    }

    /**
     * Runs the same check keyed on type. The argument is the type value to look for, such as
     * "guest", and true means no row has it.
     */
    public boolean isHaveGaeaColumnTypeGuest(String guest) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_GAEA_ACCOUNT", null, "type=?", new String[]{guest},
                null, null, null);
        int count1 = cursor.getCount();
        DalleRioLogUtil.i(TAG, "guest_cursor数据：" + count1);
        for (int i = 0; i < cursor.getCount()
                && cursor != null; i++) {
            while (cursor.moveToNext()) {
                int nameColumnIndex_type = cursor.getColumnIndex("type");
                int nameColumnIndex_name = cursor.getColumnIndex("account");
                String db_type = cursor.getString(nameColumnIndex_type);
                String db_name = cursor.getString(nameColumnIndex_name);
                Log.d(TAG, db_type);
                Log.d(TAG, db_name);
            }
        }

        int count = cursor.getCount();
        DalleRioLogUtil.i(TAG, "cursor数据：" + count);
        if (count == 0) {
            DalleRioLogUtil.i(TAG, "查询gaeaaccountguest不到对应的数据");
            return true;
        } else {
            DalleRioLogUtil.i(TAG, "查询gaeaaccountguest到对应的数据");
            return false;
        }
    }

    /**
     * Deletes rows with this user_id and returns how many were removed, so 0 tells the caller
     * nothing matched.
     */
    public int delete_gaeaaccount(String user_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "user_id" + "=?";
        String[] whereArgs = {user_id};
        int num = db.delete("TABLE_NAME_GAEA_ACCOUNT", whereClause, whereArgs);
        DalleRioLogUtil.i(TAG, "删除对应数据：" + num);
        return num;
    }

    /**
     * Rewrites all five columns of the rows whose user_id matches. user_id is set to its own
     * value, so the key does not change. Returns true only when exactly one row changed; zero or
     * several give false, even though several matching rows are all rewritten.
     */
    public boolean updateGaeaData(String type, String nick, String account, String pwd, String user_id) {
        DalleRioLogUtil.i(TAG, "进入db进行update");

        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("nick", nick);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("user_id", user_id);
        int num = db.update("TABLE_NAME_GAEA_ACCOUNT", values, "user_id=?", new String[]{user_id});
        if (num == 1) {
            DalleRioLogUtil.i(TAG, "修改" + nick + "成功");
            return true;
        } else {
            DalleRioLogUtil.i(TAG, "修改" + nick + "失败");
            return false;
        }
    }

    /**
     * Matches on the literal type "guest" rather than on any argument, so the guest row takes on
     * the passed type, nick, account, pwd and user_id. If the new type is not guest, a later call
     * finds no guest row and returns false.
     */
    public boolean updateGaeaDataGuest(String type, String nick, String account, String pwd, String user_id) {
        DalleRioLogUtil.i(TAG, "进入db进行update");

        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("nick", nick);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("user_id", user_id);
        int num = db.update("TABLE_NAME_GAEA_ACCOUNT", values, "type=?", new String[]{"guest"});
        if (num == 1) {
            DalleRioLogUtil.i(TAG, "修改" + nick + "成功");
            return true;
        } else {
            DalleRioLogUtil.i(TAG, "修改" + nick + "失败");
            return false;
        }
    }

    /**
     * Adds a row to TABLE_NAME_GAEA_ACCOUNTTWICE. Unlike the update below, it does not replace an
     * existing row, so each call adds another.
     */
    public void insert_gaeaaccount_pwdTwice(String type, String nick, String account, String pwd, String user_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("insert into TABLE_NAME_GAEA_ACCOUNTTWICE(type,nick,account,pwd,user_id) values(?,?,?,?,?)",
                new String[]{type, nick, account, pwd, user_id});
    }

    /**
     * Returns all rows of TABLE_NAME_GAEA_ACCOUNTTWICE; the caller closes the cursor.
     */
    public Cursor select_gaeaaccountTwice() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_GAEA_ACCOUNTTWICE", null, null, null, null, null, null);
        return cursor;
    }

    public boolean updateGaeaDataTwice(String type, String nick, String account, String pwd, String user_id) {
        DalleRioLogUtil.i(TAG, "进入editText修改" + nick);
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("nick", nick);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("user_id", user_id);
        // With no where clause, every row of TABLE_NAME_GAEA_ACCOUNTTWICE is rewritten, so the
        // result is true only when the table holds exactly one row. An empty table gives 0 and
        // false, and no row is inserted.
        int num = db.update("TABLE_NAME_GAEA_ACCOUNTTWICE", values, null, null);
        if (num == 1) {
            DalleRioLogUtil.i(TAG, "修改editText" + nick + "成功");
            return true;
        } else {
            DalleRioLogUtil.i(TAG, "修改editText" + nick + "失败");
            return false;
        }
    }

    /**
     * 切换账号后，把缓存的账号改为 msg 中的账号（userid、type、nick_name、pwd）
     */
    public boolean update_gaeaaccountTwice(String id, JSONObject msg) {
        DalleRioLogUtil.i(TAG, "update_gaeaaccountTwice id:" + id);
        try {
            // Reads userid from msg. A missing key throws JSONException, which is caught below,
            // and the method then returns false without writing anything.
            String user_id = msg.getString("userid");
            // The account starts as the nick_name value and is replaced below when the saved
            // account table has a row for this user_id.
            String account = msg.getString("nick_name");
            Cursor cursor = this.getReadableDatabase().query("TABLE_NAME_GAEA_ACCOUNT", new String[]{"account"}, "user_id=?",
                    new String[]{user_id}, null, null, null);
            // When several rows share the user_id, the first one the cursor returns wins; when
            // there are none, nick_name stays as the account.
            if (cursor.moveToFirst()) {
                account = cursor.getString(0);
            }
            cursor.close();
            // Takes type and pwd from msg, the nick from nick_name and the account resolved above,
            // and rewrites every row of the twice table. Arguments are read left to right, so a
            // missing type or pwd key throws before any update runs.
            return updateGaeaDataTwice(msg.getString("type"), msg.getString("nick_name"), account, msg.getString("pwd"), user_id);
        } catch (JSONException e) {
            DalleRioExceptionUtil.handle(e);
            return false;
        }
    }

    /**
     * Runs a full query on the twice table; unlike the account getters, it leaves the static
     * account_cursor alone.
     */
    public Cursor select_gaeaaccountTwice_Cursor() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor accounttwice_cursor = db.query("TABLE_NAME_GAEA_ACCOUNTTWICE", null, null, null, null, null, null);
        return accounttwice_cursor;

    }

    /**
     * Returns type, nick, account (as name), pwd and user_id (as userid) from the twice table.
     * With several rows, the map holds the last one the cursor returns; an empty table gives an
     * empty map.
     */
    public HashMap<String, String> select_gaeaaccountTwiceNick() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_GAEA_ACCOUNTTWICE", null, null, null, null, null, null);
        // The first outer pass drains the cursor, so later passes add nothing.
        for (int i = 0; i < cursor.getCount()
                && cursor != null; i++) {
            while (cursor.moveToNext()) {
                int nameColumnIndex_type = cursor.getColumnIndex("type");
                int nameColumnIndex_nick = cursor.getColumnIndex("nick");
                int nameColumnIndex_name = cursor.getColumnIndex("account");
                int nameColumnIndex_pwd = cursor.getColumnIndex("pwd");
                int nameColumnIndex_userid = cursor.getColumnIndex("user_id");
                String db_type = cursor.getString(nameColumnIndex_type);
                String db_nick = cursor.getString(nameColumnIndex_nick);
                String db_name = cursor.getString(nameColumnIndex_name);
                String db_pwd = cursor.getString(nameColumnIndex_pwd);
                String db_userid = cursor.getString(nameColumnIndex_userid);
                Log.d(TAG, db_type);
                Log.d(TAG, db_nick);
                Log.d(TAG, db_name);
                Log.d(TAG, db_userid);
                hashMap.put("type", db_type);
                hashMap.put("nick", db_nick);
                hashMap.put("name", db_name);
                hashMap.put("pwd", db_pwd);
                hashMap.put("userid", db_userid);
            }
        }
        return hashMap;
    }

    /**
     * Clears every row of the twice table.
     */
    public void delete_gaeaaccountTwice() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TABLE_NAME_GAEA_ACCOUNTTWICE", null, null);
    }

    /**
     * Deletes rows of the twice table with this user_id and returns the number removed.
     */
    public int delete_gaeaaccountTwice(String user_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "user_id" + "=?";
        String[] whereArgs = {user_id};
        int num = db.delete("TABLE_NAME_GAEA_ACCOUNTTWICE", whereClause, whereArgs);
        DalleRioLogUtil.i(TAG, "删除对应数据：" + num);
        return num;
    }

    /**
     * Returns all configuration rows; the caller closes the cursor.
     */
    public Cursor select_account_unionConfig() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_UNIONCONFIG", null, null, null, null, null, null);
        return cursor;
    }

    public Cursor select_defaultaccount_unionConfig(String segment,
                                                    String chennel) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Matches rows on channel alone and returns only the three number columns; the caller
        // closes the cursor.
        Cursor cursor = db.query("TABLE_NAME_UNIONCONFIG",
                new String[]{"number1", "number2", "number3"}, "channel=?",
                new String[]{chennel}, null, null, null);
        return cursor;
    }

    /**
     * 根据channel在数据库取出对应的number1、number2、number3
     *
     * @param channel
     * @return map.get("number1")、map.get("number2")、map.get("number3")
     */
    public static HashMap<String, Object> select_defaultunionConfig_allvalue(String segment, String channel) {
        // Reads through DalleRio.db. Every row for the channel passes through the loop, and the
        // map keeps the three values of the last one. The map comes back empty when nothing
        // matches or when the query throws.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        Cursor cursor = null;
        try {
            cursor = DalleRio.db.select_defaultaccount_unionConfig(segment, channel);
            for (int i = 0; i < cursor.getCount()
                    && cursor != null; i++) {
                while (cursor.moveToNext()) {
                    // The query selects exactly number1, number2 and number3, so columns holds
                    // three names and indexes 0 to 2 are in range.
                    String[] columns = cursor.getColumnNames();
                    DalleRioLogUtil.i(TAG, columns[0]);
                    DalleRioLogUtil.i(TAG, columns[1]);
                    DalleRioLogUtil.i(TAG, columns[2]);
                    DalleRioLogUtil.i(TAG, cursor.getCount());

                    int nameColumnIndex_num1 = cursor.getColumnIndex("number1");
                    int nameColumnIndex_num2 = cursor.getColumnIndex("number2");
                    int nameColumnIndex_num3 = cursor.getColumnIndex("number3");
                    String db_num1 = cursor.getString(nameColumnIndex_num1);
                    String db_num2 = cursor.getString(nameColumnIndex_num2);
                    String db_num3 = cursor.getString(nameColumnIndex_num3);
                    DalleRioLogUtil.i(TAG, "db:" + db_num1);
                    DalleRioLogUtil.i(TAG, "db:" + db_num2);
                    DalleRioLogUtil.i(TAG, "db:" + db_num3);
                    // The values are Strings stored in an Object-typed map, and getStringFromMap
                    // casts them back.
                    hashMap.put("number1", db_num1);
                    hashMap.put("number2", db_num2);
                    hashMap.put("number3", db_num3);
                }
            }
        } catch (Exception e) {
            DalleRioExceptionUtil.handle(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hashMap;
    }

    /**
     * Wraps select_defaultunionConfig_allvalue in a fixed three-element array in number1, number2,
     * number3 order. A channel with no row, or a failed query, gives {null, null, null}.
     */
    public static String[] getStringFromMap(String segment, String channel) {
        HashMap<?, ?> hashMap = DalleRioDBHelper
                .select_defaultunionConfig_allvalue(segment, channel);
        // The casts hold because only Strings, or nothing, are put under these keys.
        String str1 = (String) hashMap.get("number1");
        String str2 = (String) hashMap.get("number2");
        String str3 = (String) hashMap.get("number3");
        DalleRioLogUtil.i(TAG, "从数据库取" + channel + "数据str1：" + str1);
        DalleRioLogUtil.i(TAG, "从数据库取" + channel + "数据str2：" + str2);
        DalleRioLogUtil.i(TAG, "从数据库取" + channel + "数据str3：" + str3);
        return new String[]{str1, str2, str3};
    }

    /**
     * Returns true when the channel has no configuration row, and in that case also dismisses
     * DalleRio.mSpinner if it is showing. Returns false when one or more rows exist.
     */
    public boolean isHaveColumn(String segment, String channel) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_UNIONCONFIG",
                new String[]{"number1", "number2", "number3"}, "channel=?",
                new String[]{channel}, null, null, null);
        int count = cursor.getCount();
        DalleRioLogUtil.i(TAG, "cursor数据：" + count);
        if (count == 0) {
            DalleRioLogUtil.i(TAG, "查询不到对应的数据");
            // The null check comes first because mSpinner may not have been set yet.
            if (DalleRio.mSpinner != null) {
                if (DalleRio.mSpinner.isShowing()) {
                    DalleRio.mSpinner.dismiss();
                }
            }
            return true;
        } else {
            DalleRioLogUtil.i(TAG, "查询到对应的数据");
            return false;
        }
    }

    /**
     * Replaces the three numbers on every row for this channel. Returns true only when exactly one
     * row changed, so a channel with no row returns false, and nothing is inserted.
     */
    public boolean updateData(String segment, String channel, String number1,
                              String number2, String number3) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("number1", number1);
        values.put("number2", number2);
        values.put("number3", number3);
        int num = db.update("TABLE_NAME_UNIONCONFIG", values, "channel" + "=?",
                new String[]{channel});
        if (num == 1) {
            DalleRioLogUtil.i(TAG, "修改" + channel + "成功");
            return true;
        } else {
            DalleRioLogUtil.i(TAG, "修改" + channel + "失败");
            return false;
        }
    }

    /**
     * Adds a configuration row: segment and channel are not null, and the three numbers may be
     * null. Repeated calls for the same channel add separate rows, after which updateData's
     * exactly-one check returns false for that channel.
     */
    public void insert_account_unionConfig(String segment, String channel,
                                           String number1, String number2, String number3) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(
                "insert into TABLE_NAME_UNIONCONFIG(segment,channel,number1,number2,number3) values(?,?,?,?,?)",
                new String[]{segment, channel, number1, number2, number3});
        DalleRioLogUtil.i(TAG, "unionconfig_insert");
    }
}
