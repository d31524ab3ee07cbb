/*
 * Holds login behind a one-time user agreement dialog for three specific union ids and calls
 * DalleRio.login_en directly for every other id. A first-open flag kept in shared preferences
 * decides whether the dialog appears; only tapping the dialog's button records the flag and starts
 * login, so until then nothing happens.
 */
package com.dallerio.android;

import android.content.Context;
import android.view.View;

import com.weldeza.DalleRioUserAgreementDialog;
import com.galdeno.DalleRioSharedPreferencesUtil;

class DalleRioLoginRunnable implements Runnable {

    private final Context context;
    private final DalleRio.GaeaPlatformLoginListener listener;

    DalleRioLoginRunnable(Context context, DalleRio.GaeaPlatformLoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {

        //如果登录包需要进行协议接受提示功能
        if ("10055".equals(DalleRio.UNION_ID) || "10056".equals(DalleRio.UNION_ID) || "10104".equals(DalleRio.UNION_ID)) {

            //需要提示用户接受协议，如果没有接受，则不进行任何操作  只有在点击同意协议的时候才调用login方法
            int isMustShowAgreement = DalleRioSharedPreferencesUtil.getIfFirstOpen(context);

            //第一次操作登录
            if (isMustShowAgreement == 0) {

                //弹出UI
                DalleRioUserAgreementDialog.showAgreementDialog(DalleRio.context, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Storing 1 before logging in makes later runs take the else branch and
                        // skip the dialog.
                        DalleRioSharedPreferencesUtil.setIfFirstOpen(context, 1);
                        // The dialog lives in a static field, which is nulled after dismissal so
                        // no stale reference to it remains.
                        if (DalleRioUserAgreementDialog.userAgreementDialog != null) {
                            DalleRioUserAgreementDialog.userAgreementDialog.dismiss();
                            DalleRioUserAgreementDialog.userAgreementDialog = null;
                        }
                        DalleRio.login_en(context, listener);
                    }
                });

            } else {
                // Any stored flag other than 0 counts as already accepted.
                DalleRio.login_en(context, listener);
            }
        } else {
            //不需要等待登录协议接受就可以登录

            DalleRio.login_en(context, listener);
        }
    }
}
