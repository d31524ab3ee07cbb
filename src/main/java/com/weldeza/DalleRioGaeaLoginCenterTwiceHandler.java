/*
 * Handles UI messages for a saved-account picker whose state lives in static fields of
 * DalleRioGaeaLoginCenterTwice. A message with what 1 copies the saved account at the bundle's
 * "selIndex" into the static person_* fields and shows its nick name. It then picks the text color
 * and icon from DalleRio.LANG and the account type. A message with what 2 asks for confirmation,
 * then deletes the account at "delIndex" from DalleRio.db and from the shared list, and refills or
 * reopens the picker. After a selection, or after a deletion that refills an empty box, it
 * installs either the bind or the register click listener depending on whether the type is guest.
 */
package com.weldeza;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;

/**
 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
 * constructs it. That thread must have a Looper, and because every case writes to views it has to
 * be the thread that owns them.
 */
class DalleRioGaeaLoginCenterTwiceHandler extends Handler {
	/**
	 * Used to resolve drawable IDs by name, to build the confirmation dialog and the rebuilt
	 * adapter, and to reopen the login center.
	 */
	private final Context context;
	DalleRioGaeaLoginCenterTwiceHandler(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		final Bundle data = msg.getData();
		switch(msg.what) 
		{
		case 1:
			// Put the selected text in the above input box
			DalleRioGaeaLoginCenterTwice.gaeatextView.setText(DalleRioGaeaLoginCenterTwice.mOriginalValues.get(data.getInt("selIndex")).getNick_name());
			// Every person_* field and the shown text are read from the same entry, so they
			// describe one account. The popup closes only after they are all set.
			DalleRioGaeaLoginCenterTwice.person_type = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(data.getInt("selIndex")).getType();
			DalleRioGaeaLoginCenterTwice.person_nick = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(data.getInt("selIndex")).getNick_name();
			DalleRioGaeaLoginCenterTwice.person_name = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(data.getInt("selIndex")).getName();
			DalleRioGaeaLoginCenterTwice.person_pwd = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(data.getInt("selIndex")).getPwd();
			DalleRioGaeaLoginCenterTwice.selectPopupWindow.dismiss();
			// The language blocks choose one base icon per LANG: zh-cn and ja-jp share gaeacngame,
			// and zh-tw, vi and ko-kr each have their own. Any other value gets the southeast icon
			// through the else-if. Inside these blocks only gaea (black) and guest (red) change
			// the text color; other types keep their current color until the checks below.
			if (DalleRio.LANG.equals("zh-cn"))
			{
				if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea"))
				{	
					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
				}
				if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))
				{	
					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);
				}
				
				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_gaeacngame_icon"));
			}
			if (DalleRio.LANG.equals("ja-jp"))
			{
				if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea"))
				{	
					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
				}
				if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))
				{	
					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);
				}
				
				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_gaeacngame_icon"));
			}
			if (DalleRio.LANG.equals("zh-tw"))
			{
				if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea"))
				{	
					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
				}
				if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))
				{	
					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);
				}
				
				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource( DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_tw_icon"));
			}

			if (DalleRio.LANG.equals("vi"))
			{
				if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea"))
				{	
					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
				}
				if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))
				{	
					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);
				}
				
				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_gaea_vi_icon"));
			}

			if (DalleRio.LANG.equals("ko-kr"))
			{
				if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea"))
				{	
					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
				}
				if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))
				{	
					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);
				}
				
				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_ko_kr_icon"));
			}
			else if (!(DalleRio.LANG.equals("zh-cn")) && !(DalleRio.LANG.equals("zh-tw")) && !(DalleRio.LANG.equals("vi")) && !(DalleRio.LANG.equals("ko-kr")) && !(DalleRio.LANG.equals("ja-jp")))
			{
				// This else pairs only with the ko-kr check, so the explicit exclusions stop
				// zh-cn, ja-jp, zh-tw and vi from also getting the southeast icon. Example: LANG
				// "en" skips all five language blocks and lands here.
				if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea"))
				{	
					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
				}
				if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))
				{	
					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);
				}

				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_southeast_icon"));
			}

			// The social-type checks run after the language choice, so they overwrite its icon and
			// set black text. Example: LANG "zh-tw" with type "facebook" first gets tw_icon, then
			// tw_facebook_head replaces it.
			if (DalleRioGaeaLoginCenterTwice.person_type.equals("sinaweibo"))
			{
				DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);	
				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_sinaweibo_icon"));
			}	
			if (DalleRioGaeaLoginCenterTwice.person_type.equals("qqweibo"))
			{
				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_qqweibo_icon"));
				DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);	
			}
			if (DalleRioGaeaLoginCenterTwice.person_type.equals("facebook"))
			{

				DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);	
				if (DalleRio.LANG.equals("zh-tw")){

					DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_tw_facebook_head"));}
				else
				{
					DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_facebook_icon"));
				}
			}
			if (DalleRioGaeaLoginCenterTwice.person_type.equals("twitter"))
			{

				DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);	
				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_twitter_icon"));
			}
			if (DalleRioGaeaLoginCenterTwice.person_type.equals("googleplus"))
			{

				DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);	

				if (DalleRio.LANG.equals("zh-tw")){

					DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_tw_googleplus_head"));
				}
				else
				{
					DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_google_icon"));
				}
			}
			DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "此时textview上类型：" + DalleRioGaeaLoginCenterTwice.person_type);
			// Guests get the bind click listener and every other type gets the register listener.
			// person_type was set from the chosen entry above, so the listener matches the shown
			// account.
			if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))
			{
				DalleRioGaeaLoginCenterTwice.setBindClickListener();
			} else {
				DalleRioGaeaLoginCenterTwice.setRegistClickListener();
			}
			break;

			// Delete the selected one
		case 2:
			// Nothing is deleted until the positive button is pressed. The negative button's empty
			// listener only lets the dialog close.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(DalleRio.NOTICE_LANAGE_14);
			builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "要删除的对应userid：" + DalleRioGaeaLoginCenterTwice.mOriginalValues.get(data.getInt("delIndex")).getUser_id());
					// The account is removed by user id through both delete_gaeaaccount and
					// delete_gaeaaccountTwice. Every read through delIndex happens before the list
					// entry is removed further down, because after removal that index names the
					// following entry.
					DalleRio.db.delete_gaeaaccount(DalleRioGaeaLoginCenterTwice.mOriginalValues.get(data.getInt("delIndex")).getUser_id());
					DalleRio.db.delete_gaeaaccountTwice(DalleRioGaeaLoginCenterTwice.mOriginalValues.get(data.getInt("delIndex")).getUser_id());
					// If the deleted account is the one whose id is in editText_userid, the box is
					// emptied and person_type is set to null. The icon background becomes color 0,
					// which is fully transparent. The empty text then triggers the refill below.
					if (DalleRioGaeaLoginCenterTwice.mOriginalValues.get(data.getInt("delIndex")).getUser_id().equals(DalleRioGaeaLoginCenterTwice.editText_userid)) 
					{
						DalleRioGaeaLoginCenterTwice.gaeatextView.setText("");
						DalleRioGaeaLoginCenterTwice.person_type = null;
						DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundColor(0);
					}

					// Delete and refresh data
					DalleRioGaeaLoginCenterTwice.mOriginalValues.remove(data.getInt("delIndex"));
					// A new adapter over the shortened list, given the shared handler, is set on
					// the list view so the removed row no longer appears.
					DalleRioGaeaLoginCenterTwice.optionsAdapter = new DalleRioGaeaOptionsAdapter(context,DalleRioGaeaLoginCenterTwice.handler, DalleRioGaeaLoginCenterTwice.mOriginalValues);
					DalleRioGaeaLoginCenterTwice.listView.setAdapter(DalleRioGaeaLoginCenterTwice.optionsAdapter);
					// If the dropdown on the login box is empty, then fill in the first
					if (DalleRioGaeaLoginCenterTwice.gaeatextView.getText().equals("") || DalleRioGaeaLoginCenterTwice.gaeatextView.getText().equals(null)) 
					{
						// Promotes the first remaining entry into the empty box and restyles it as
						// the selection path does. This reads index 0, so at least one entry must
						// remain after the removal.
						DalleRioGaeaLoginCenterTwice.person_nick = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(0).getNick_name();
						DalleRioGaeaLoginCenterTwice.person_type = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(0).getType();
						DalleRioGaeaLoginCenterTwice.person_name = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(0).getName();
						DalleRioGaeaLoginCenterTwice.person_pwd = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(0).getPwd();
						DalleRioGaeaLoginCenterTwice.gaeatextView.setText(DalleRioGaeaLoginCenterTwice.person_nick);
						DalleRioGaeaLoginCenterTwice.selectPopupWindow.dismiss();
						if (DalleRio.LANG.equals("zh-cn"))
						{
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea"))
							{	
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
							}
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))
							{	
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);
							}
							
							DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_gaeacngame_icon"));
						}
						if (DalleRio.LANG.equals("zh-tw"))
						{
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea"))
							{	
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
							}
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))
							{	
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);
							}
							
							DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_tw_icon"));
						}
						if (DalleRio.LANG.equals("vi"))
						{
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea"))
							{	
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
							}
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))
							{	
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);
							}
							
							DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_gaea_vi_icon"));
						}
						if ((DalleRio.LANG.equals("ko-kr")))
						{
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea"))
							{	
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
							}
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))
							{	
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);
							}
							
							DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_ko_kr_icon"));
						}
						// On this path ja-jp gets the ko_kr icon. The following else-if needs no
						// ja-jp exclusion because it only runs when LANG is not ja-jp.
						if ((DalleRio.LANG.equals("ja-jp")))
						{
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea"))
							{	
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
							}
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))
							{	
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);
							}
							
							DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_ko_kr_icon"));
						}

						else if (!(DalleRio.LANG.equals("zh-cn")) && !(DalleRio.LANG.equals("zh-tw")) && !(DalleRio.LANG.equals("vi")) && !(DalleRio.LANG.equals("ko-kr"))) 
						{
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea"))
							{	
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
							}
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))
							{	
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);
							}
							
							DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_southeast_icon"));
						}	

						// As on the selection path, these type checks run after the language block
						// and overwrite its icon.
						if (DalleRioGaeaLoginCenterTwice.person_type.equals("sinaweibo"))
						{
							DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_sinaweibo_icon"));
							DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
						}
						if (DalleRioGaeaLoginCenterTwice.person_type.equals("qqweibo"))
						{
							DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_qqweibo_icon"));
							DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

						}
						if (DalleRioGaeaLoginCenterTwice.person_type.equals("facebook"))
						{
							if (DalleRio.LANG.equals("zh-tw")){

								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_tw_facebook_head"));
							}else
							{

								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_facebook_icon"));
							}

							DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

						}
						if (DalleRioGaeaLoginCenterTwice.person_type.equals("twitter"))
						{
							DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_twitter_icon"));
							// Twitter entries get white text here, whereas the selection path
							// gives them black.
							DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.WHITE);
						}
						if (DalleRioGaeaLoginCenterTwice.person_type.equals("googleplus"))
						{
							if (DalleRio.LANG.equals("zh-tw")){
								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_tw_googleplus_head"));
							}else
							{
								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_google_icon"));
							}
							DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

						}
						// Runs only when the box was refilled: guests get the bind listener and
						// other types the register one, matching the newly promoted entry.
						if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))
						{
							DalleRioGaeaLoginCenterTwice.setBindClickListener();
						} else {
							DalleRioGaeaLoginCenterTwice.setRegistClickListener();
						}
					}
					DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "列表长度：" + DalleRioGaeaLoginCenterTwice.mOriginalValues.size());
					// If deleted to 1, close the popupwindow, close the dialog, call login again
					if (DalleRioGaeaLoginCenterTwice.mOriginalValues.size() == 1) 
					{
						// With exactly one entry left, the popup and the dialog both close and
						// gaeaLoginCenter is called again with the stored listener. Example: with
						// two saved accounts, deleting one leaves size 1 and triggers this. With
						// three, size 2 keeps the picker open.
						DalleRioGaeaLoginCenterTwice.selectPopupWindow.dismiss();
						DalleRioGaeaLoginCenterTwice.dialog.dismiss();
						DalleRioGaeaLoginCenter.gaeaLoginCenter(context, DalleRioGaeaLoginCenter.igaeaLoginCenterListener);
					}
				}
			});
			builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			// show() returns at once; the deletion runs later, on the button click, after
			// handleMessage has already returned.
			builder.create().show();
			break;
		}
	}
}
