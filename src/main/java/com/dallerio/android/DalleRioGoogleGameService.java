/*
 * Connects the app to Google Play Games (with the Drive app folder scope) through one shared
 * GoogleApiClient and forwards the signed-in player to the platform login. Achievement and
 * leaderboard calls made while disconnected are queued in database tables, and requests to show
 * those screens are held in flags. onConnected (or googleGameServiceLogin when already connected)
 * reads the player profile first and then replays the queues and opens any pending screen. When
 * sign-in cannot be resolved or is cancelled, onSignInFailed logs in to the platform with the
 * player data saved by the last successful profile read.
 */
package com.dallerio.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.dallerio.android.googlegameservice.BaseGameUtils;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.galdeno.DalleRioDBHelper;
import com.galdeno.DalleRioSharedPreferencesUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 谷歌游戏服务
 */
public class DalleRioGoogleGameService implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener {

	static String TAG = "DalleRioGoogleGameService";
	/**
	 * Single shared instance; getInstance uses the no-argument constructor, so the client exists
	 * only once googleGameServiceInit has been called.
	 */
	static DalleRioGoogleGameService dalleRioGoogleGameService;
	/**
	 * Replaced on every getInstance call, so the database, preference and client calls use the
	 * most recent context passed in.
	 */
	private static Context context;
	
    /**
     * Request codes let googleGameServiceOnActivityResult tell the sign-in result apart from the
     * screens it opens.
     */
    private static int RC_SIGN_IN = 9001;
	private static int REQUEST_LEADERBOARD = 9002;
	private static int REQUEST_ACHIEVEMENTS = 9003;

	public GoogleApiClient mGoogleApiClient;
	public static String nick_name;
	/**
	 * Set while disconnected by showAchievement and showLeaderboards, then checked and cleared in
	 * checkNeedDealEvent after the connection succeeds.
	 */
	private boolean needShowAchievement = false;
	private boolean needShowLeaderboards = false;
	private String needShowLeaderboards_id;

	/**
	 * Set by googleGameServiceLogout so that googleGameServiceOnStart stops connecting
	 * automatically.
	 */
	boolean mExplicitSignOut = false;
	boolean mInSignInFlow = false;

	/**
	 * Values stored in preferences to record whether the player accepted or cancelled Google
	 * sign-in.
	 */
	public static final int AGREE_GSLOGIN  = 0;
	public static final int REFUSE_GSLOGIN  = 1;

	private DalleRioGoogleGameService(){
		
	}
	
	private DalleRioGoogleGameService(Context context){
		googleGameServiceInit();
	}
	
	public static DalleRioGoogleGameService getInstance(Context context) {
		DalleRioGoogleGameService.context = context;
		if (dalleRioGoogleGameService == null) {
			dalleRioGoogleGameService = new DalleRioGoogleGameService();
		}
		return dalleRioGoogleGameService;
	}
	
	/**
	 * Builds the client only once; later calls keep the existing client and its callbacks.
	 */
	protected void googleGameServiceInit() {
		if(mGoogleApiClient == null){
			mGoogleApiClient = new GoogleApiClient.Builder(context)
			// add other APIs and scopes here as needed
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).addApi(Games.API)
					.addScope(Games.SCOPE_GAMES).addApi(Drive.API)
					.addScope(Drive.SCOPE_APPFOLDER).build();
					
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Connected to Google Play services!
		DalleRioLogUtil.i(TAG,"onConnected start -------------------------------------");
		if(bundle == null){
			DalleRioLogUtil.i(TAG,"google game service login success!! google game Service login bundle = null !!");
		}else{
			DalleRioLogUtil.i(TAG,"google game service login success!! google game Service login bundle = "+bundle.toString());
		}
		// The profile is read before the queues are replayed, and the acceptance is saved only
		// after both.
		getProfileInformation();
		checkNeedDealEvent();
		DalleRioSharedPreferencesUtil.setIsRefuseGSLogin(context, AGREE_GSLOGIN);
	}

	
	/**
	 * Opens the pending screens on the Activity in DalleRio.context, not on the stored context.
	 */
	private void checkNeedDealEvent() {
		checkNeedUnlockAchievement();
		checkNeedSubmitLeaderboardsScore();
		if(needShowAchievement) {
			((Activity)DalleRio.context).startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), REQUEST_ACHIEVEMENTS);
			needShowAchievement = false;
		}
		if(needShowLeaderboards&&!TextUtils.isEmpty(needShowLeaderboards_id)) {
			((Activity)DalleRio.context).startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,needShowLeaderboards_id), REQUEST_LEADERBOARD);
			needShowLeaderboards = false;
			needShowLeaderboards_id = null;
		}
	}
	
	private void checkNeedUnlockAchievement() {
		boolean tableIsExist = DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_NEEDUNLOCKACHIEVEMENT");
		DalleRioLogUtil.i(TAG, "TABLE_NAME_NEEDUNLOCKACHIEVEMENT == "+tableIsExist);
		Cursor cursor = null;
		// Each row is one queued call: an empty increment_step means unlock, otherwise the step is
		// parsed and the achievement is incremented by it.
		cursor = DalleRioDBHelper.getInsatnce(context).select_needUnlockAchievement();
		DalleRioLogUtil.i("cursor", cursor.toString());
		try {
			if (cursor != null && cursor.moveToFirst()) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					int achievement_idnum = cursor.getColumnIndex("achievement_id");
					int achievement_stepnum = cursor.getColumnIndex("increment_step");
					String achievement_id = cursor.getString(achievement_idnum);// 获取id
					String achievement_step = cursor.getString(achievement_stepnum);
					if(!TextUtils.isEmpty(achievement_id)){
						if(!TextUtils.isEmpty(achievement_step)){
							Games.Achievements.increment(mGoogleApiClient,achievement_id, Integer.valueOf(achievement_step));
						} else {
							Games.Achievements.unlock(mGoogleApiClient,achievement_id);
						}
					}
					
					// Each row is deleted once it has been sent, including rows whose id is empty
					// and were skipped.
					DalleRioDBHelper.getInsatnce(context).delete_needUnlockAchievement(achievement_id);
				}
				return;
			} else {
				DalleRioLogUtil.i(TAG, "\u6ca1\u6709\u8981\u63d0\u4ea4\u7684\u6210\u5c31\u699c\u6570\u636e");
			}
           
		} catch (Exception e) {
			// A step that is not an integer throws here and ends the loop, so that row and every
			// row after it stay queued for the next connection.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	
	}

	private void checkNeedSubmitLeaderboardsScore(){
        boolean tableIsExist = DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_NEEDSUBMITLEADERBOARDS");
		DalleRioLogUtil.i(TAG, "TABLE_NAME_NEEDSUBMITLEADERBOARDS == "+tableIsExist);
		
		Cursor cursor = null;
		cursor = DalleRioDBHelper.getInsatnce(context).select_needSubmitLeaderboards();
		DalleRioLogUtil.i("cursor", cursor.toString());
		try {
			if (cursor != null && cursor.moveToFirst()) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					int leaderboard_idnum = cursor.getColumnIndex("leaderboard_id");
					int leaderboard_scorenum = cursor.getColumnIndex("leaderboard_score");
					String leaderboard_id = cursor.getString(leaderboard_idnum);// 获取id
					String leaderboard_score = cursor.getString(leaderboard_scorenum);
					
					if (!TextUtils.isEmpty(leaderboard_id)
							&& !TextUtils.isEmpty(leaderboard_score)) {
						// The stored score string is parsed back to a long, for example "1500"
						// becomes 1500; a row missing either value is not sent but is still
						// deleted.
						Games.Leaderboards.submitScore(mGoogleApiClient, leaderboard_id,
								Long.valueOf(leaderboard_score));
					}
					DalleRioDBHelper.getInsatnce(context).delete_needSubmitLeaderboards(leaderboard_id);
				}
				return;
			} else {
				DalleRioLogUtil.i(TAG, "\u6ca1\u6709\u8981\u63d0\u4ea4\u7684\u6392\u884c\u699c\u6570\u636e");
			}
                 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		DalleRioLogUtil.i(TAG,"onConnectionFailed start -------------------------------------");
		if(connectionResult == null){
			DalleRioLogUtil.i(TAG, "connectionResult = null ");
		}

		// Try to resolve the failure; if it cannot be resolved, fall back to the saved login info
		if (!BaseGameUtils.resolveConnectionFailure((android.app.Activity) context,
				mGoogleApiClient, connectionResult,
				RC_SIGN_IN, "here was an issue with sign-in, please try again later.")) {
			DalleRioLogUtil.i(TAG, "connectionResult = "+connectionResult.toString());
			DalleRioGoogleGameService.getInstance(context).onSignInFailed();
		}
	}
	
	@Override
	public void onConnectionSuspended(int code) {
		// After a suspension the same client connects again, and onConnected runs the whole flow
		// once more.
		DalleRioLogUtil.i(TAG,"onConnectionSuspended start -------------------------------------");
		DalleRioLogUtil.i(TAG,"onConnectionSuspended = "+code);
		// Attempt to reconnect
		mGoogleApiClient.connect();
	
	}
	
	protected void googleGameServiceOnStart() {
		DalleRioLogUtil.i(TAG,"googleGameServiceOnStart start -------------------------------------");
		// Connects automatically on start unless a sign-in flow is marked as running or the player
		// signed out.
		if(!mInSignInFlow && !mExplicitSignOut) {
			// auto sign in
			mGoogleApiClient.connect();
		}
	}

	protected void googleGameServiceOnStop() {
		 mGoogleApiClient.disconnect();
	}
	
	protected void googleGameServiceOnActivityResult(int requestCode,
			int resultCode, Intent intent) {
		if(intent!=null){
			DalleRioLogUtil.i(TAG,"requestCode = "+requestCode+"resultCode = "+resultCode+"intent = "+intent.toString());
		}else{
			DalleRioLogUtil.i(TAG,"requestCode = "+requestCode+"resultCode = "+resultCode+"intent = null~!!");
		}
		// Only the sign-in result is handled; results from the achievement and leaderboard screens
		// are only logged.
		if (requestCode == RC_SIGN_IN) {
			if(resultCode == Activity.RESULT_OK){
				mGoogleApiClient.connect();
			}else if(resultCode == Activity.RESULT_CANCELED){
				onSignInFailed();
				DalleRioSharedPreferencesUtil.setIsRefuseGSLogin(context, REFUSE_GSLOGIN);
			} else {
				onSignInFailed();
			}

		}
	}


	/**
	 * Reports the player id as gs_code with the player's text form to the platform login, then
	 * saves name, id and info so onSignInFailed can replay them. A null player or any exception
	 * during this falls back to onSignInFailed.
	 */
	private void getProfileInformation() {
		try {
			if (Games.Players.getCurrentPlayer(mGoogleApiClient) != null) {
				Player Game_currentPerson = Games.Players
						.getCurrentPlayer(mGoogleApiClient);
				String personName = Game_currentPerson.getDisplayName();
			    String personPhotoUrl = Game_currentPerson.getIconImageUrl();
				String personGooglePlusProfile = Game_currentPerson.getBannerImagePortraitUrl();
				// The games player provides no e-mail address, so a fixed placeholder is stored.
				DalleRio.user_email = "no email save";
				
				String personId = Game_currentPerson.getPlayerId();
				
				nick_name = personName;
				DalleRio.LOGIN_AUTH_NICKNAME = nick_name;
				DalleRioLogUtil.i(TAG,"currentPerson:"+Game_currentPerson.toString());
				DalleRioLogUtil.i(TAG,"Name: " + personName + ", personId:"
						+ personId + ", plusProfile: "
						+ personGooglePlusProfile + ", email: " + DalleRio.user_email
						+ ", Image: " + personPhotoUrl +",nick_name: "+nick_name);
				
				HashMap<String, String> mUserId = new HashMap<String, String>();
				mUserId.put("gs_code", personId);
				GaeaAuthorizationLoginManager.gaeaPlatformLogin(context,mUserId, Game_currentPerson.toString(), DalleRio.gaeaPlatformLoginListener);
				
				DalleRioSharedPreferencesUtil.setLoginUserInfo(context,nick_name,personId,"",Game_currentPerson.toString());
	
			} else {
				DalleRioLogUtil.i(TAG,"Person information is null");
				onSignInFailed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			onSignInFailed();
		}
	}

	public void googleGameServiceLogin() {
		// Already connected: runs the same profile and queue steps as onConnected, but without
		// saving the acceptance; otherwise onConnected finishes the work after connect.
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			DalleRioLogUtil.i(TAG, "mGoogleApiClient.isConnected() && mGoogleApiClient.isConnecting()");
			getProfileInformation();
			checkNeedDealEvent();
		} else {
			mGoogleApiClient.connect();
		}
	}

	public void googleGameServiceLogout() {
		mExplicitSignOut = true;
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Games.signOut(mGoogleApiClient);
		    mGoogleApiClient.disconnect();
		}
	}
	
	
	/**
	 * While disconnected the id is queued with an empty step, which the replay treats as an
	 * unlock.
	 */
	public void unlockAchievement(String achievement_id) {
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			Games.Achievements.unlock(mGoogleApiClient,achievement_id);
		} else {
			boolean tableIsExist = DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_NEEDUNLOCKACHIEVEMENT");
			DalleRioLogUtil.i(TAG, "TABLE_NAME_NEEDUNLOCKACHIEVEMENT == "+tableIsExist);
			DalleRioDBHelper.getInsatnce(context).insert_needUnlockAchievement(achievement_id,"");
		}
	}
	
	
	public void unlockIncrement(String achievement_id,int step) {
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			Games.Achievements.increment(mGoogleApiClient, achievement_id, step);
		} else {
			boolean tableIsExist = DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_NEEDUNLOCKACHIEVEMENT");
			DalleRioLogUtil.i(TAG, "TABLE_NAME_NEEDUNLOCKACHIEVEMENT == "+tableIsExist);
			// The step is stored as text, for example 5 becomes "5", and Integer.valueOf turns it
			// back on replay.
			DalleRioDBHelper.getInsatnce(context).insert_needUnlockAchievement(achievement_id,step+"");
		}
	}

	public void showAchievement(Activity activity) {
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), REQUEST_ACHIEVEMENTS);
		} else {
			// The screen cannot open without a connection, so it is flagged and opened by
			// checkNeedDealEvent after login.
			needShowAchievement = true;
			googleGameServiceLogin();
		}
	}

	public void leaderboardsSubmitScore(String leaderboards_id,long score) {
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			Games.Leaderboards.submitScore(mGoogleApiClient, leaderboards_id, score);
		} else {
			boolean tableIsExist = DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_NEEDSUBMITLEADERBOARDS");
			DalleRioLogUtil.i(TAG, "TABLE_NAME_NEEDSUBMITLEADERBOARDS == "+tableIsExist);
		    // The score is queued as text, for example 1500 becomes "1500", and is submitted on
		    // the next connection.
		    DalleRioDBHelper.getInsatnce(context).insert_needSubmitLeaderboards(leaderboards_id, score+"");
		}

	}
	
	public void showLeaderboards(Activity activity,String leaderboards_id) {
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,leaderboards_id), REQUEST_LEADERBOARD);
		} else {
			needShowLeaderboards = true;
			// The id is kept with the flag; the screen opens after login only if that id is not
			// empty.
			needShowLeaderboards_id = leaderboards_id;
			googleGameServiceLogin();
		}
	}


	/**
	 * Reads the JSON saved by setLoginUserInfo and takes userId, userInfo and nick_name where
	 * present; absent keys leave empty strings. The platform login is called in every case, even
	 * when nothing was saved or the JSON cannot be parsed, in which case gs_code is empty.
	 */
	public void onSignInFailed() {
		DalleRioLogUtil.i(TAG,"onSignInFailed===============");
		String gSuserInfostr = DalleRioSharedPreferencesUtil.getLoginUserInfo(context);
		String userId = "";
		String userInfo ="";
		DalleRioLogUtil.i(TAG,"gSuserInfostr===="+gSuserInfostr);
		if(!TextUtils.isEmpty(gSuserInfostr)){
			try {
				JSONObject gs_userInfo = new JSONObject(gSuserInfostr);
				if(!gs_userInfo.isNull("userId")){
					userId = gs_userInfo.getString("userId");
				}
				if(!gs_userInfo.isNull("userInfo")){
					userInfo = gs_userInfo.getString("userInfo");
				}
				if(!gs_userInfo.isNull("nick_name")){
					nick_name = gs_userInfo.getString("nick_name");
					DalleRio.LOGIN_AUTH_NICKNAME = nick_name;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		HashMap<String, String> mUserId = new HashMap<String, String>();
		mUserId.put("gs_code", userId);
		GaeaAuthorizationLoginManager.gaeaPlatformLogin(context,mUserId, userInfo, DalleRio.gaeaPlatformLoginListener);	
		
	}
	

}
