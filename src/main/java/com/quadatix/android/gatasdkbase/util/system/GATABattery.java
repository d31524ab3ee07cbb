/*
 * Tracks battery charge as a percentage by listening for the system battery-changed broadcast and
 * writing each reading into GATADevice.battery. Callers take the shared instance and call
 * registerBatteryReceiver to start updates and unregisterBatteryReceiver to stop them. Both calls
 * use the Context stored at construction.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class GATABattery {

    private BatteryReceiver receiver;
    private Context context;
    private static GATABattery instance = null;

    /**
     * Lazily created without locking. The Context from the first call is kept, and the arguments
     * of later calls are ignored.
     */
    public static GATABattery getInstance(Context context) {
        if (instance == null) {
            instance = new GATABattery(context);
        }
        return instance;
    }

    public GATABattery(Context context) {
        this.context = context;
    }

    public void registerBatteryReceiver() {

        /* 注册接收系统中电池信息变化的广播过滤器 */
        IntentFilter batteryReceiveFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        receiver = new BatteryReceiver();
        context.registerReceiver(receiver, batteryReceiveFilter);
    }

    public void unregisterBatteryReceiver() {

        // Skips unregistering when registerBatteryReceiver was never called.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();
            int currentLevel = extras.getInt("level");  //获得当前电量
            int totalLevel = extras.getInt("scale"); //获得总电量
            // Integer percentage. For example, level 37 on scale 50 gives 3700 / 50 = 74.
            int percent = currentLevel * 100 / totalLevel;
            GATADevice.battery = percent;
        }
    }
}
