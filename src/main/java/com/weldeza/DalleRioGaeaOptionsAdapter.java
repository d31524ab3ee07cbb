/*
 * Fills a list of saved accounts for a login picker. Each DalleRioPerson row shows its nick name,
 * an icon chosen by account type and DalleRio.LANG, and a delete image. Rows are inflated once and
 * then reused through a ViewHolder kept in the view tag. Taps on ordinary rows are not handled
 * here: they are posted to the constructor's Handler as message 1 with "selIndex" or message 2
 * with "delIndex". Rows of type "other" instead close the static popup and dialog of
 * DalleRioGaeaLoginCenterTwice and start a fresh login.
 */
package com.weldeza;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.authorization.DalleRioGaeaLogin;
import com.weldeza.dao.DalleRioPerson;

import java.util.ArrayList;

public class DalleRioGaeaOptionsAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this empty list with the caller's list reference, so the adapter
	 * reads the caller's list directly rather than a copy.
	 */
	public ArrayList<DalleRioPerson> list = new ArrayList<DalleRioPerson>();
	 private Context context = null;
	 /**
	  * Receives the select and delete messages built in getView, so it must be non-null whenever a
	  * row not of type "other" is tapped.
	  */
	 private Handler handler;

	 public DalleRioGaeaOptionsAdapter(Context context, Handler hd, ArrayList<DalleRioPerson> list) {
	  this.context = context;
	  this.handler = hd;
	  this.list = list;

	 }

	 public int getCount() {
	  return list.size();
	 }

	 @Override
	 public Object getItem(int position) {
	  return list.get(position);
	 }

	 @Override
	 public long getItemId(int position) {
	  // The id is just the position, so it does not follow an item when the list is reordered.
	  return position;
	 }

	 public View getView(final int position, View convertView, ViewGroup parent) {
	  ViewHolder holder;
	  // A row is inflated only when there is no view to recycle, so the three child lookups by
	  // resource name run once per row view.
	  if (convertView == null) {
	   holder = new ViewHolder();
	   convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_options_item"), null);
	   holder.imageType = (ImageView) convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "ImageType"));
	   holder.textView = (TextView) convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "item_text"));
	   holder.imageView = (ImageView)convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "delImage"));
	   convertView.setTag(holder);
	  } else {
	   holder = (ViewHolder) convertView.getTag();
	  }

	  holder.textView.setText(list.get(position).getNick_name());
		// The language blocks style only "gaea" and "guest" rows, and guest names are drawn in
		// opaque red (0xffff0000).
		if (DalleRio.LANG.equals("zh-cn")) {
			if (list.get(position).getType().equals("gaea")) {
				holder.textView.setTextColor(Color.BLACK);
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_gaeacngame_icon"));
			}
			if (list.get(position).getType().equals("guest")) {
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_gaeacngame_icon"));
				holder.textView.setTextColor(0xffff0000);
			}
		}
		if (DalleRio.LANG.equals("zh-tw")) {
			if (list.get(position).getType().equals("gaea")) {
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_tw_icon"));
			}
			if (list.get(position).getType().equals("guest")) {
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_tw_icon"));
				holder.textView.setTextColor(0xffff0000);
			}
		}
		if (DalleRio.LANG.equals("vi")) {
			if (list.get(position).getType().equals("gaea")) {
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_gaea_vi_icon"));
			}
			if (list.get(position).getType().equals("guest")) {
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_gaea_vi_icon"));
				holder.textView.setTextColor(0xffff0000);
			}
		}
		if (DalleRio.LANG.equals("ko-kr")) {
			if (list.get(position).getType().equals("gaea")) {
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_ko_kr_icon"));
			}
			if (list.get(position).getType().equals("guest")) {
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_ko_kr_icon"));
				holder.textView.setTextColor(0xffff0000);
			}
		}
		// The else-if below belongs to this ja-jp test, so it runs for any language outside the
		// five listed. For example, LANG "en" with type "gaea" gets the southeast icon.
		if (DalleRio.LANG.equals("ja-jp")) {
			if (list.get(position).getType().equals("gaea")) {
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_ko_kr_icon"));
			}
			if (list.get(position).getType().equals("guest")) {
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_ko_kr_icon"));
				holder.textView.setTextColor(0xffff0000);
			}
		}else if (!DalleRio.LANG.equals("zh-cn") && !DalleRio.LANG.equals("zh-tw") && !DalleRio.LANG.equals("vi") && !DalleRio.LANG.equals("ko-kr")) {
			if (list.get(position).getType().equals("gaea")) {
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_southeast_icon"));
			}
			if (list.get(position).getType().equals("guest")) {
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_southeast_icon"));
				holder.textView.setTextColor(0xffff0000);
			}
		}
		// Third-party types are styled whatever the language, except that zh-tw picks its own
		// Facebook and Google+ heads. For example, zh-tw with "facebook" gets
		// com_dallerio_tw_facebook_head.
		if (list.get(position).getType().equals("sinaweibo")) {
			holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_sinaweibo_icon"));
		}
		if (list.get(position).getType().equals("qqweibo")) {
			holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_qqweibo_icon"));
		}
		if (list.get(position).getType().equals("facebook")) {
			if (DalleRio.LANG.equals("zh-tw")) {
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_tw_facebook_head"));
			} else
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_facebook_icon"));
		}
		if (list.get(position).getType().equals("twitter")) {
			holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_twitter_icon"));
		}
		if (list.get(position).getType().equals("googleplus")) {
			if (DalleRio.LANG.equals("zh-tw")) {
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_tw_googleplus_head"));
			} else
				holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_google_icon"));
		}
		// Rows of type "other" get plain white backgrounds instead of icons, plus grey text.
		if (list.get(position).getType().equals("other")) {
			holder.imageType.setBackgroundColor(Color.WHITE);
			holder.imageView.setBackgroundColor(Color.WHITE);
			holder.textView.setTextColor(Color.GRAY);
		}
		
		// zh-cn and ja-jp share one delete drawable, and every other language uses the default
		// one.
		if (!list.get(position).getType().equals("other")) {
			if("zh-cn".equals(DalleRio.LANG)) {
				holder.imageView.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_delete_zh_cn"));
			}else if("ja-jp".equals(DalleRio.LANG)) {
				holder.imageView.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_delete_zh_cn"));
			}else {
				holder.imageView.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_delete"));
			}
			
			
			
	   // Listeners are set again on every bind, so the captured final position matches the row
	   // being bound now.
	   holder.textView.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	Message msg = new Message();
		     Bundle data = new Bundle();
		     data.putInt("selIndex", position);
		     msg.setData(data);
		     // Code 1 means select, and the receiver reads the row index under "selIndex".
		     msg.what = 1;
		     DalleRioGaeaOptionsAdapter.this.handler.sendMessage(msg);
		    }
	   });

	   holder.imageView.setOnClickListener(new OnClickListener() {
		   public void onClick(View v) {
			   Message msg = new Message();
		    Bundle data = new Bundle();
		    data.putInt("delIndex", position);
		    msg.setData(data);
		    // Code 2 means delete, and the index travels under "delIndex".
		    msg.what = 2;
		    DalleRioGaeaOptionsAdapter.this.handler.sendMessage(msg);
		   }
	   });
		}else {
			holder.textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The popup and the dialog are closed through static fields of
					// DalleRioGaeaLoginCenterTwice before the login flow starts with the login
					// center's shared listener. Both fields must already be set, or this throws.
					DalleRioGaeaLoginCenterTwice.selectPopupWindow.dismiss();
					DalleRioGaeaLoginCenterTwice.dialog.dismiss();
					DalleRioGaeaLogin.DalleRioGaealogin(context, DalleRioGaeaLoginCenter.igaeaLoginCenterListener);
				}
			});
			// The same action is wired to all three child views, so a tap anywhere on an "other"
			// row starts the login.
			holder.imageType.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					DalleRioGaeaLoginCenterTwice.selectPopupWindow.dismiss();
					DalleRioGaeaLoginCenterTwice.dialog.dismiss();
					DalleRioGaeaLogin.DalleRioGaealogin(context, DalleRioGaeaLoginCenter.igaeaLoginCenterListener);
				}
			});
			holder.imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					DalleRioGaeaLoginCenterTwice.selectPopupWindow.dismiss();
					DalleRioGaeaLoginCenterTwice.dialog.dismiss();
					DalleRioGaeaLogin.DalleRioGaealogin(context, DalleRioGaeaLoginCenter.igaeaLoginCenterListener);
				}
			});
		}
	  
	  return convertView;
	 }
}
