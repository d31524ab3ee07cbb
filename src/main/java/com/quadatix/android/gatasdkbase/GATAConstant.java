/*
 * Holds the numeric event type codes, the collector endpoint URLs, and enums for per-country hosts
 * and flags. HOST, GETIPLIST and GETCONFIG are built from HOST_PATH at class initialization and
 * rebuilt by setHOST_PATH; UPLOADFILE is fixed and never rebuilt.
 */
package com.quadatix.android.gatasdkbase;

public class GATAConstant {


    /**
     * Data type codes for event records; the crash handler tags its records with ERR_TYPE.
     */
    public static final int MY_EVENT = 10;
    public static final int USER_LEVEL = 6;
    public static final int VIRTUALCURRENCY = 3;
    public static final int COIN_NUM = 13;
    public static final int COIN_LOST = 14;
    public static final int COIN_GAIN = 15;
    public static final int ITEM_PURCHASE = 16;
    public static final int ITEM_CONSUME = 17;
    public static final int ITEM_GET = 18;
    public static final int HEART_BEAT = 19;
    public static final int LOGIN_TYPE = 1;
    public static final int PING_TYPE = 20;
    public static final int GAEA_LOGIN = 21;
    public static final int APP_LIST = 30;
    public static final int DEVICE_TOKEN = 100;
    public static final int PUSH_MESSAGE_OPEN = 101;
    public static final int PUSH_MESSAGE_RECEIVE = 102;

//===========================================闪退捕捉===================================================
    public static final int ERR_TYPE = 400;

    public static final int ERR_FILE_TYPE = 401;
    public static final int GAME_START = 0;
    public static final int TASK_START = 4;
    public static final int TASK_COMPLETE = 5;
    /**
     * Must stay above the URL fields, because their initializers read it in textual order.
     */
    private static String HOST_PATH = "https://cn.collector.example";
    public static String HOST = HOST_PATH + "/apimob/upload";
    public static String GETIPLIST = HOST_PATH + "/apimob/detectIpList";

    public static String GETCONFIG = HOST_PATH + ":5000/apimob/config";
    public static String UPLOADFILE = "https://files.collector.example/upload";

    public static String getHOST_PATH() {
        return HOST_PATH;
    }

    /**
     * Reassigns the public static strings, so strings a caller copied earlier keep the old host.
     */
    public static void setHOST_PATH(String HOST_PATH) {
        GATAConstant.HOST_PATH = HOST_PATH;
        HOST = GATAConstant.HOST_PATH + "/apimob/upload";
        GETIPLIST = GATAConstant.HOST_PATH + "/apimob/detectIpList";
        GETCONFIG = GATAConstant.HOST_PATH + ":5000/apimob/config";

    }

    public enum GATACountry {
        GATA_CS("https://test.collector.example"),
        GATA_CHINA("https://cn.collector.example"),
        GATA_JAPAN("https://jp.collector.example"),
        GATA_KOREA("https://kr.collector.example"),
        GATA_EUROPE("https://global.collector.example");

        private String text;

        GATACountry(String text) {
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        /**
         * Returns the URL rather than the constant name; GATAAgent relies on this when it passes
         * country.toString() as the host.
         */
        @Override
        public String toString() {
            return this.text;
        }
    }

    public enum GATAAction {
        GATA_REGIST, GATA_LOGIN, GATA_LOGOUT, GATA_TIME
    }

    public enum GATAResult {
        GATA_Succ, GATA_Fail
    }

    public enum GATAFirstOpen {
        /**
         * YES maps to flag "0" and NO to "1".
         */
        YES("0"), NO("1");
        private String flag;

        public String getFlag() {
            return flag;
        }

        GATAFirstOpen(String flag) {
            this.flag = flag;
        }
    }
}
