/*
 * Fetches a notice from the server and shows it as a floating window over the calling Activity,
 * with a title, an HTML body in a WebView and a close button that the server may hide.
 * dalleRioNotice inflates the layout into static fields, sizes the window from the orientation and
 * sends an asynchronous GET request. The response listener sets the title, then posts the HTML and
 * an add-window request to a Handler. Closing the window, or any non-zero response code, leads to
 * the activation check when login auth data is present.
 */
package com.weldeza.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.regcode.DalleRioCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * ClassName: DalleRioGaeaNotice
 * 类的描述：公告
 */
public class DalleRioGaeaNotice {
	private static final String TAG = "DalleRioGaeaNotice";
	public static View rootViewNotice;
	static WebView gaeanoticewebview;
	static TextView gaeanoticetitle;
	static Button gaeanoticeclose;
	static LinearLayout gaeanoticerela;
	static  Handler handler;
	/**
	 * The context must be an Activity, because both orientation branches cast it to read the
	 * display size.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void dalleRioNotice(final Context context){
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//自定义布局
		rootViewNotice = LayoutInflater.from(context).inflate(DalleRioRhelperUtil.getLayoutResIDByName(context,"com_dallerio_skin_notice"),null);
		gaeanoticetitle=(TextView) rootViewNotice.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeanoticetitle"));
		gaeanoticewebview=(WebView) rootViewNotice.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeanoticewebview"));
		gaeanoticewebview.getSettings().setJavaScriptEnabled(true);
		gaeanoticewebview.setBackgroundColor(Color.BLACK);
		gaeanoticewebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		gaeanoticeclose=(Button) rootViewNotice.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeanoticeclose"));
		gaeanoticerela=(LinearLayout) rootViewNotice.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeanoticerela"));
		WindowManager WindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		//声明要创建的浮动窗口  
		LayoutParams WindowManagerParams = new LayoutParams();  
		//设置浮动窗口类型
		WindowManagerParams.type = LayoutParams.TYPE_APPLICATION; 
		//设置透明的范围，1.0为完全不透明，0.0为完全透明  
		WindowManagerParams.alpha = 0.8f;
		//调整悬浮窗显示的停靠位置  
		WindowManagerParams.gravity = Gravity.CENTER; 
		// 以屏幕左上角为原点，设置x、y初始值  
		WindowManagerParams.x = 0;  
		WindowManagerParams.y = 0;
		

		//窗口横竖屏变化
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			DalleRioLogUtil.i(TAG,"当前是横屏");
			// In landscape the display height becomes screenWidth, the window height is 80% of it
			// and the width is 4/3 of that. On a 1920x1080 display this gives height 1080*8/10 =
			// 864 and width 864*4/3 = 1152, with integer truncation at each step.
			int screenWidth= ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
			int screenHeigth= ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			DalleRioLogUtil.i(TAG,"screenWidth："+screenWidth);
			DalleRioLogUtil.i(TAG,"screenHeigth："+screenHeigth);
			DalleRioLogUtil.i(TAG,"screenWidth*0.8："+screenWidth*8/10);
			DalleRioLogUtil.i(TAG,"screenHeight："+screenWidth*8/10*4/3);
			//设置悬浮窗口长宽数据  
			WindowManagerParams.height = screenWidth*8/10;
			WindowManagerParams.width = screenWidth*8/10*4/3;
		}
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			DalleRioLogUtil.i(TAG,"当前是竖屏");
			// In portrait a 1080x1920 display gives width 864 and height 1152, so the long side is
			// 4/3 of the short side in both orientations. Any other orientation value leaves the
			// LayoutParams default size.
			int screenWidth= ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			int screenHeigth= ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
			DalleRioLogUtil.i(TAG,"screenWidth："+screenWidth);
			DalleRioLogUtil.i(TAG,"screenHeigth："+screenHeigth);
			DalleRioLogUtil.i(TAG,"screenWidth："+screenWidth*8/10);
			DalleRioLogUtil.i(TAG,"screenlength："+screenWidth*8/10*4/3);
			//设置悬浮窗口长宽数据  
			WindowManagerParams.width = screenWidth*8/10;
			WindowManagerParams.height = screenWidth*8/10*4/3;
		}
		
		
		
		// With no Looper argument, the Handler binds to the calling thread's Looper, so this
		// method must run on a thread that has one. Message 1 loads msg.obj into the WebView as
		// UTF-8 HTML, and message 2 adds the root view to the window.
		handler= new Handler() {
		    @Override
		    public void handleMessage(Message msg) {
		        super.handleMessage(msg);
		        switch (msg.what) {
		        case 1:
		        	gaeanoticewebview.loadData((String)msg.obj, "text/html; charset=utf-8", "UTF-8");
		        	DalleRioLogUtil.i(TAG,"handler content:"+(String)msg.obj);
                    break;
                    
		        case 2:
                    WindowManager.addView(rootViewNotice, WindowManagerParams);
		        	break;
		        }
		    	
		    }
		};
		//关闭按钮
		gaeanoticeclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the notice window, then runs the activation check only if login auth
				// data is non-empty.
				WindowManager.removeView(rootViewNotice); 
				if(!DalleRio.LOGIN_AUTH_DATA.equals("")){
					//验证激活码
					DalleRioCheckActivated.DalleRioCheckActivated(DalleRio.LOGIN_AUTH_DATA);
				}
			}
		});
		
		// The three exception callbacks below are empty, so a failed request shows no notice and
		// never reaches the activation check.
		Bundle parameters=new Bundle();
	    parameters.putString("sdk_version", "Android5.2.8");
	    parameters.putString("client_version", DalleRio.ClientVersion);
	    parameters.putString("product_id", DalleRio.GAME_ID);
	    parameters.putString("platform", "android");
		DalleRio.asyncRequest(DalleRio.REQUEST_NOTICE_MSG, parameters, "GET", new DalleRio.IRequestListener() {
			@Override
			public void onMalformedURLException(MalformedURLException ex) {
			}
			@Override
			public void onIOException(IOException ex) {
			}
			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				
			}
			@Override
			public void onComplete(String response) {
				DalleRioLogUtil.i(TAG,response);
				try{
					// Expects a body such as
					// {"code":"0","message":"..","data":{"title":"..","content":"..","can_close":"1"}}.
					// getString turns the data object into JSON text, which is parsed again below.
					// A missing key or a non-numeric code throws, goes to
					// DalleRioExceptionUtil.handle, and nothing is shown.
					JSONObject json=new JSONObject(response);
					String code=json.getString("code");
					String msg=json.getString("message");
					String data= json.getString("data");
					int co=Integer.parseInt(code);
					switch (co) {
					case 0:
						JSONObject jsonData=new JSONObject(data);
						String title=jsonData.getString("title");
						String content= jsonData.getString("content");
						String can_close=jsonData.getString("can_close");
						// A can_close of "0" hides the close button, and any other number leaves
						// it visible.
						if(Integer.parseInt(can_close) == 0){
							gaeanoticeclose.setVisibility(View.GONE);
						}
						DalleRioLogUtil.i(TAG,"title："+title);
						DalleRioLogUtil.i(TAG,"content："+content);
						gaeanoticetitle.setText(title);
						// The Handler processes messages 1 and 2 in the order they are sent, so
						// the content is loaded before the window is added.
						Message msg_webview=new Message();
						msg_webview.what = 1;
						msg_webview.obj = content;
						handler.sendMessage(msg_webview);
						
						//显示浮动窗口
						Message msg_pop=new Message();
						msg_pop.what = 2;
						handler.sendMessage(msg_pop);
						break;

					// Any non-zero code skips the notice and goes straight to the activation check
					// when login auth data exists.
					default:
						if(!DalleRio.LOGIN_AUTH_DATA.equals("")){
							//验证激活码
							DalleRioCheckActivated.DalleRioCheckActivated(DalleRio.LOGIN_AUTH_DATA);
						}
						break;
					}
				}catch(Exception e){
					DalleRioExceptionUtil.handle(e);
				}
			}
		});
	}	
}
