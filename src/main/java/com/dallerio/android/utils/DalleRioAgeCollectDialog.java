/*
 * Asks the user to pick one of three age brackets in a dialog and routes the choice onward,
 * keeping every view, the dialog, the calling context and the result in static fields.
 * showAgreementDialog runs a fixed order: initGaeaLoginCenter builds or reuses the dialog and
 * fills its views, setListener wires the buttons, then the dialog is shown and resized. Brackets 1
 * and 2 store ageGroup and hand over to DalleRioAskUnderAgeDialog, which later reports that same
 * ageGroup. Bracket 3 reports straight to iGaeaAgeGroupCheckListener.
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

import com.dallerio.android.DalleRio;

public class DalleRioAgeCollectDialog {

    private static final String TAG = "GaeaGameageGroupCollectDialog";

    private static Button btn_agecollect_underage16;//16歳以下の対象
    private static Button btn_agecollect_underage20;//16歳から19歳の対象
    private static Button btn_agecollect_upage20;//20歳以上の対象

    private static TextView tv_agecheck_exposition_underage16;//16歳以下の対象の文字説明
    private static TextView tv_agecheck_exposition_underage20;//16歳から19歳の対象の文字説明
    private static TextView tv_agecheck_exposition_upage20;//20歳以上の対象の文字説明

    private static TextView tv_agecollect_title; //说明页面标题
    private static TextView tv_specification; //特定商取引法に基づく表記


    /**
     * Kept across calls and reused while its owner Activity stays the same, so repeated shows from
     * one Activity share one Dialog.
     */
    public static Dialog ageGroupCollectDialog;
    /**
     * Saved by showAgreementDialog so the click handlers can pass it to the next dialog after this
     * one is dismissed.
     */
    private static android.content.Context context;

    /**
     * Must be assigned before any bracket button is tapped, because this class and
     * DalleRioAskUnderAgeDialog call onComplete on it without a null check.
     */
    public static DalleRio.IGaeaAgeGroupCheckListener iGaeaAgeGroupCheckListener;


    /**
     * DalleRioAskUnderAgeDialog reads this value when the user confirms, so it must be set before
     * that dialog opens.
     */
    public static int ageGroup = 1; // 1 : 16歳以下   2 : 16歳から19歳  3 : 20歳以上

    /**
     * Sets the content view on each call, so the view fields below are rebound to freshly inflated
     * views and the listeners must be attached again afterwards.
     */
    private static void initGaeaLoginCenter(android.content.Context context1) {
        // Resets the bracket so a choice from an earlier showing does not carry over if this
        // dialog is dismissed without a tap.
        ageGroup = 1;
        LayoutInflater localLayoutInflater = (LayoutInflater)context1.getSystemService("layout_inflater");


        // A new Dialog is needed when none exists yet or when a different Activity calls. The cast
        // means context1 must be an Activity, or a ClassCastException is thrown.
        if (ageGroupCollectDialog == null || ageGroupCollectDialog.getOwnerActivity() != context1) {
            // The theme is looked up by name at run time; getIdentifier gives 0 when no such style
            // exists.
            ageGroupCollectDialog = new Dialog(context1, context1.getResources().getIdentifier("Translucent_NoTitle", "style", context1.getPackageName()));
            ageGroupCollectDialog.setOwnerActivity((Activity) context1);
        }
        ageGroupCollectDialog.setCancelable(true);
        // The layout, drawables and strings are all resolved by name through DalleRioRhelperUtil
        // rather than through generated R constants.
        ageGroupCollectDialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context1, "com_dallerio_agecollect_dialog"));

        btn_agecollect_underage16 = (Button) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context1, "btn_agecollect_underage16"));
        btn_agecollect_underage16.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context1, "com_dallerio_login_selector_comm"));
        btn_agecollect_underage16.setText(context1.getString(DalleRioRhelperUtil.getStringResIDByName(context1, "ja_jp_agecollect_btn_underage16")));

        btn_agecollect_upage20 = (Button) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context1, "btn_agecollect_upage20"));
        btn_agecollect_upage20.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context1, "com_dallerio_login_selector_comm"));
        btn_agecollect_upage20.setText(context1.getString(DalleRioRhelperUtil.getStringResIDByName(context1, "ja_jp_agecollect_btn_upage20")));

        btn_agecollect_underage20 = (Button) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context1, "btn_agecollect_underage20"));
        btn_agecollect_underage20.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context1, "com_dallerio_login_selector_comm"));
        btn_agecollect_underage20.setText(context1.getString(DalleRioRhelperUtil.getStringResIDByName(context1, "ja_jp_agecollect_btn_underage20")));

        tv_agecheck_exposition_underage16 = (TextView) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context1, "tv_agecheck_exposition_underage16"));
        tv_agecheck_exposition_underage16.setText(context1.getString(DalleRioRhelperUtil.getStringResIDByName(context1, "ja_jp_agecollect_tv_underage16")));

        tv_agecheck_exposition_underage20 = (TextView) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context1, "tv_agecheck_exposition_underage20"));
        tv_agecheck_exposition_underage20.setText(context1.getString(DalleRioRhelperUtil.getStringResIDByName(context1, "ja_jp_agecollect_tv_underage20")));

        tv_agecheck_exposition_upage20 = (TextView) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context1, "tv_agecheck_exposition_upage20"));
        tv_agecheck_exposition_upage20.setText(context1.getString(DalleRioRhelperUtil.getStringResIDByName(context1, "ja_jp_agecollect_tv_upage20")));

        tv_agecollect_title = (TextView)ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context1,"tv_agecollect_title"));
        tv_agecollect_title.setText(context1.getString(DalleRioRhelperUtil.getStringResIDByName(context1,"ja_jp_agecollect_tv_title")));
        tv_specification = (TextView)ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context1,"tv_specification"));
        // Lets the long text scroll inside its own TextView instead of stretching the dialog.
        tv_specification.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_specification.setText(context1.getString(DalleRioRhelperUtil.getStringResIDByName(context1,"ja_jp_agecollect_tv_specification")));


    }

    /**
     * context1 must be an Activity, since it is cast here and in initGaeaLoginCenter. setListener
     * has to run after initGaeaLoginCenter, because that method rebinds the button fields to new
     * views.
     */
    public static void showAgreementDialog(Context context1, final View.OnClickListener clickListener) {
        context = context1;
        initGaeaLoginCenter(context1);
        setListener();
        ageGroupCollectDialog.show();
        // The window is sized after show, on the live dialog window.
        android.view.WindowManager m = ((Activity) context1).getWindowManager();
        int width = m.getDefaultDisplay().getWidth();
        int height = m.getDefaultDisplay().getHeight();

        Window dialogwindow = ageGroupCollectDialog.getWindow();
        WindowManager.LayoutParams paramaters = dialogwindow.getAttributes();
        dialogwindow.setGravity(Gravity.CENTER);
        // Leaves a margin around the centred dialog, in pixels: a 1080 by 1920 display gives a
        // 1000 by 1820 dialog.
        paramaters.width = width - 80;
        paramaters.height = height - 100;
        dialogwindow.setAttributes(paramaters);

    }

    private static void setListener() {
        // Brackets 1 and 2 both dismiss this dialog and open the follow-up question, which reports
        // ageGroup once the user confirms.
        btn_agecollect_underage16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ageGroup = 1;
                ageGroupCollectDialog.dismiss();
                DalleRioAskUnderAgeDialog.showAgreementDialog(context, null);
            }
        });

        btn_agecollect_underage20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ageGroup = 2;
                ageGroupCollectDialog.dismiss();

                DalleRioAskUnderAgeDialog.showAgreementDialog(context, null);
            }
        });

        btn_agecollect_upage20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only this bracket reports directly, with group 3 and a fixed message, and no
                // second dialog follows.
                ageGroup = 3;

                ageGroupCollectDialog.dismiss();
                iGaeaAgeGroupCheckListener.onComplete(ageGroup, "More than 16 years old");
            }
        });
    }

}
