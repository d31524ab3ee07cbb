/*
 * Asks the user in the two younger brackets to confirm before going on, using the ageGroup and
 * iGaeaAgeGroupCheckListener that DalleRioAgeCollectDialog has already set. It follows the same
 * build, wire, show and resize order as that class, with its views and dialog held in static
 * fields. Confirming reports the stored bracket to the listener. Cancelling reports -1 and then
 * opens DalleRioCannotPurchaseDialog with the saved context.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class DalleRioAskUnderAgeDialog {


    private static final String TAG = "DalleRioAskUnderAgeDialog";

    private static Button btn_underagerask_ok; //询问页面确定按键
    private static Button btn_underagerask_cancel; //询问页面取消按键
    private static TextView tv_underagerask_askunderage; //询问页面提示文字
    private static TextView tv_underageask_title; //询问页面标题


    /**
     * Reused while the same Activity calls, and replaced when the owner Activity differs.
     */
    public static Dialog askUnderAgeDialog; //询问页面Dialog
    /**
     * Set by showAgreementDialog and used by the cancel handler to open the next dialog.
     */
    private static android.content.Context context;

    /**
     * Sets the content view on every call, so the four view fields always point at the newly
     * inflated views.
     */
    private static void initGaeaLoginCenter(android.content.Context context1) {

        LayoutInflater localLayoutInflater = (LayoutInflater) context1.getSystemService("layout_inflater");

        // context1 must be an Activity for the cast below. A new Dialog replaces the old one when
        // the calling Activity changes.
        if (askUnderAgeDialog == null || askUnderAgeDialog.getOwnerActivity() != context1) {
            askUnderAgeDialog = new Dialog(context1, context1.getResources().getIdentifier("Translucent_NoTitle", "style", context1.getPackageName()));
            askUnderAgeDialog.setOwnerActivity((Activity) context1);
        }

        askUnderAgeDialog.setCancelable(true);
        askUnderAgeDialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context1, "com_dallerio_underageask_dialog"));

        btn_underagerask_ok = (Button) askUnderAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context1, "btn_underagerask_ok"));
        btn_underagerask_ok.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context1, "com_dallerio_login_selector_comm"));
        btn_underagerask_ok.setText(context1.getString(DalleRioRhelperUtil.getStringResIDByName(context1, "ja_jp_askunderagedialog_btn_ok")));

        btn_underagerask_cancel = (Button) askUnderAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context1, "btn_underagerask_cancel"));
        btn_underagerask_cancel.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context1, "com_dallerio_login_selector_comm"));
        btn_underagerask_cancel.setText(context1.getString(DalleRioRhelperUtil.getStringResIDByName(context1, "ja_jp_askunderagedialog_tv_cancel")));

        tv_underageask_title = (TextView) askUnderAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context1, "tv_underageask_title"));
        tv_underageask_title.setText(context1.getString(DalleRioRhelperUtil.getStringResIDByName(context1, "ja_jp_askunderagedialog_tv_title")));

        tv_underagerask_askunderage = (TextView) askUnderAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context1, "tv_underagerask_askunderage"));
        // Makes the question text scroll inside its TextView when it is longer than the space the
        // layout gives it.
        tv_underagerask_askunderage.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_underagerask_askunderage.setText(context1.getString(DalleRioRhelperUtil.getStringResIDByName(context1, "ja_jp_askunderagedialog_tv_askunderage")));

    }

    /**
     * The order matters: the views must be rebuilt before setListener attaches handlers, and the
     * window is resized only after show, to screen width minus 80 and height minus 100 pixels.
     */
    public static void showAgreementDialog(Context context1, final View.OnClickListener clickListener) {

        context = context1;
        initGaeaLoginCenter(context1);
        setListener();
        askUnderAgeDialog.show();
        android.view.WindowManager m = ((Activity) context1).getWindowManager();
        int width = m.getDefaultDisplay().getWidth();
        int height = m.getDefaultDisplay().getHeight();

        Window dialogwindow = askUnderAgeDialog.getWindow();
        WindowManager.LayoutParams paramaters = dialogwindow.getAttributes();
        dialogwindow.setGravity(Gravity.CENTER);
        paramaters.width = width - 80;
        paramaters.height = height - 100;
        dialogwindow.setAttributes(paramaters);
    }

    /**
     * Each handler dismisses this dialog before reporting, so the listener never runs while the
     * question is still on screen.
     */
    private static void setListener() {

        btn_underagerask_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askUnderAgeDialog.dismiss();
                // Passes on the bracket chosen earlier, 1 or 2, because DalleRioAgeCollectDialog
                // set ageGroup before opening this dialog.
                DalleRioAgeCollectDialog.iGaeaAgeGroupCheckListener.onComplete(DalleRioAgeCollectDialog.ageGroup, "under age 20");
            }
        });

        btn_underagerask_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askUnderAgeDialog.dismiss();
                // -1 lies outside the 1 to 3 range of ageGroup, which lets the listener tell a
                // refusal apart from a bracket.
                DalleRioAgeCollectDialog.iGaeaAgeGroupCheckListener.onComplete(-1, "under age 20 and not allowed");
                // Runs after the listener has been told, using the context saved when this dialog
                // was shown.
                DalleRioCannotPurchaseDialog.showAgreementDialog(context, null);
            }
        });
    }


}
