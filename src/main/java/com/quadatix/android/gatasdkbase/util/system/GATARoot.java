/*
 * Reports whether an executable su binary exists, checking a fixed list of system directories and
 * then each directory on the PATH environment variable. The answer is computed on the first call
 * and cached in two static flags, so later calls return it without checking again.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.annotation.TargetApi;

import com.quadatix.android.gatasdkbase.util.GATALogger;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Checks whether the device is rooted.
 */
public class GATARoot {

    private static boolean isRoot = false;

    private static boolean hasChecked = false;

    public static boolean hasRootPermission() {

        if (!hasChecked) {

            GATARoot rootTool = new GATARoot();

            // checkRoot_2 runs only when checkRoot_1 finds nothing, because || short-circuits.
            isRoot = rootTool.checkRoot_1() || rootTool.checkRoot_2();

            hasChecked = true;
        }

        return isRoot;

    }

    @TargetApi(9)
    private boolean checkRoot_1() {

        boolean bool = false;

        String[] kSuSearchPaths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};

        try {

            for (String kSuSearchPath : kSuSearchPaths) {

                File file = new File(kSuSearchPath + "su");

                // A file counts only if it both exists and is executable. The first match stops
                // the loop.
                if (file != null && file.exists() && file.canExecute()) {

                    bool = true;

                    break;
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return bool;
    }

    @TargetApi(9)
    private boolean checkRoot_2() {

        String path = System.getenv("PATH");
        // With no PATH variable set, this check reports false.
        if (path == null) {
            return false;
        }

        // Each colon-separated PATH entry is a directory. For example, /sbin:/system/bin yields
        // the candidates /sbin/su and /system/bin/su, and each candidate path is logged.
        List<String> pros = Arrays.asList(path.split(":"));

        for (String pro : pros) {

            File suFile = new File(pro, "su");
            GATALogger.e(suFile.getAbsolutePath());

            if (suFile != null && suFile.exists() && suFile.canExecute()) {

                return true;
            }

        }

        return false;

    }
}
