/*
 * Wraps a single GoogleApiClient for Play Games and Drive app-folder access, reports sign-in
 * outcomes to a static GoogleLoginListener, and queues achievement and leaderboard work while
 * offline. The host calls getInstance, then googleGameServiceInit, then forwards its start, stop
 * and activity-result events to the googleGameService* methods. When connected, achievement
 * unlocks, increments and scores go straight to Games. Otherwise they are written to
 * DalleRioDBHelper tables and replayed row by row once onConnected fires. Asking for the
 * achievement or leaderboard screen while disconnected sets pending flags and calls connect, and
 * the screen opens from onConnected.
 */
package org.cocos2dx.cpp;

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

public class GoogleGameServiceManager implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener 
{	
	static String TAG = "DalleRioGoogleGameService";
	
	/**
	 * Request code for the sign-in resolution; googleGameServiceOnActivityResult acts only on
	 * results carrying this code.
	 */
	private static int RC_SIGN_IN = 9001;
	/**
	 * Request codes for the leaderboard and achievement screens; their results are only logged.
	 */
	private static int REQUEST_LEADERBOARD = 9002;
	private static int REQUEST_ACHIEVEMENTS = 9003;
	
	static GoogleGameServiceManager dalleRioGoogleGameService;
	
	/**
	 * Set when showAchievement runs while disconnected; checkNeedDealEvent opens the screen after
	 * connecting and clears it.
	 */
	private boolean needShowAchievement = false;
	private boolean needShowLeaderboards = false;
	/**
	 * Leaderboard to open after connecting; paired with needShowLeaderboards and cleared together
	 * with it.
	 */
	private String needShowLeaderboards_id;

	public GoogleApiClient mGoogleApiClient;
	
	/**
	 * Receives every success and failure callback; replaced on each googleGameServiceLogin call.
	 */
	private static GoogleLoginListener googleLoginListener;
	
	/**
	 * Display name of the current player, copied on each successful profile read.
	 */
	public static String nick_name = null;
	
	/**
	 * Replaced on every getInstance call, so the last caller's context is used for database access
	 * and Activity casts; it must be an Activity wherever it is cast.
	 */
	private static Context context;
	
	/**
	 * Values saved through setIsRefuseGSLogin: agree after a successful connection, refuse when
	 * the user cancels the sign-in screen.
	 */
	public static final int AGREE_GSLOGIN = 0;
	public static final int REFUSE_GSLOGIN = 1;
	
	/**
	 * Set by googleGameServiceLogout and never cleared in this class, so after a logout
	 * googleGameServiceOnStart stops reconnecting, while googleGameServiceLogin still connects.
	 */
	boolean mExplicitSignOut = false;
	boolean mInSignInFlow = false;
	
	private GoogleGameServiceManager()
	{
		
	}
	
	private GoogleGameServiceManager(Context _context)
	{
		googleGameServiceInit();	
	}
	
	/**
	 * Returns the same instance every time but overwrites the stored context first; the
	 * no-argument constructor leaves the client null, so googleGameServiceInit must run before any
	 * method that calls connect.
	 */
	public static GoogleGameServiceManager getInstance(Context _context)
	{
		context = _context;
		if(null == dalleRioGoogleGameService)
		{
			dalleRioGoogleGameService = new GoogleGameServiceManager();
		}
		
		return dalleRioGoogleGameService;
	}
	
	public void googleGameServiceInit()
	{		
		// Builds the client only once; later calls keep the first client and the context it was
		// built with.
		if(mGoogleApiClient == null)
		{
			mGoogleApiClient = new GoogleApiClient.Builder(context)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(Games.API).addScope(Games.SCOPE_GAMES)
			.addApi(Drive.API).addScope(Drive.SCOPE_APPFOLDER)
			.build();
		}
	}

	@Override
	public void onConnected(Bundle bundle) 
	{
    	DalleRioLogUtil.i(TAG, "onConnected start -------------------------------------");
    	if(bundle == null)
    	{
    		DalleRioLogUtil.i(TAG, "google game service login success!! google game Service login bundle = null !!");
    	}
    	else
    	{
    		DalleRioLogUtil.i(TAG, "google game service login success!! google game Service login bundle = "+bundle.toString());
    	}
        // The profile read reports sign-in to the listener, then queued work is replayed and
        // pending screens are opened.
        getProfileInformation();
        
        checkNeedDealEvent();	
		
        // Records consent; REFUSE_GSLOGIN is written instead when the user cancels sign-in.
        DalleRioSharedPreferencesUtil.setIsRefuseGSLogin(context, AGREE_GSLOGIN);
	}
	
	// Flushes work queued while disconnected and opens any UI requested meanwhile.
	private void checkNeedDealEvent() {

		// Queued database work is replayed before any screen is opened.
		checkNeedUnlockAchievement();
		
		checkNeedSubmitLeaderboardsScore();
		
		if(needShowAchievement)
		{
			((Activity)context).startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
					REQUEST_ACHIEVEMENTS);
			needShowAchievement = false;
		}
		// A null or empty id leaves the flag set, so no leaderboard opens until a later request
		// supplies an id.
		if(needShowLeaderboards&&!TextUtils.isEmpty(needShowLeaderboards_id))
		{
			((Activity)context).startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
				mGoogleApiClient, needShowLeaderboards_id),REQUEST_LEADERBOARD);

			needShowLeaderboards = false;
			needShowLeaderboards_id = null;
		}
	}
	
	private void checkNeedUnlockAchievement()
	{
		boolean table_isExist = DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_NEEDUNLOCKACHIEVEMENT");
		DalleRioLogUtil.i(TAG, "TABLE_NAME_NEEDUNLOCKACHIEVEMENT == "+table_isExist);
		// Each row holds an achievement id and an increment_step string. An empty step means a
		// plain unlock: unlockIncrement("a", 3) offline stores ("a","3") and is replayed as an
		// increment by 3, while unlockAchievement("b") stores ("b","") and is replayed as an
		// unlock.
		Cursor cursor = DalleRioDBHelper.getInsatnce(context).select_needUnlockAchievement();
		
		DalleRioLogUtil.i("cursor", cursor.toString());
		try{
			if(cursor!=null && cursor.moveToFirst())
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					int achievement_idnum = cursor.getColumnIndex("achievement_id");
					int achievement_stepnum = cursor.getColumnIndex("increment_step");

					String achievement_id = cursor.getString(achievement_idnum);
					String achievement_step = cursor.getString(achievement_stepnum);
					
					if(!TextUtils.isEmpty(achievement_id))
					{
						if(!TextUtils.isEmpty(achievement_step))
						{
							Games.Achievements.increment(mGoogleApiClient,achievement_id,
				                    Integer.valueOf(achievement_step));
						}
						else
						{
							Games.Achievements.unlock(mGoogleApiClient, achievement_id);
						}
					}
					// Each row is deleted after it is sent, even one with an empty id. An
					// exception, such as a non-numeric step, jumps to the catch and leaves that
					// row and the rest for the next connection.
					DalleRioDBHelper.getInsatnce(context).delete_needUnlockAchievement(achievement_id);
		            
		            cursor.moveToNext();
				}
			}
			else{
				DalleRioLogUtil.i(TAG, "没有要提交的成就榜数据");
			}
		}catch(Exception e){
			e.printStackTrace();

		}finally{
			if(cursor!=null){
			// Closing in finally releases the cursor whether the loop finishes or throws.
			cursor.close();
			cursor = null;
			}
		}
	}
	
	private void checkNeedSubmitLeaderboardsScore()
	{
		boolean table_isExist = DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_NEEDSUBMITLEADERBOARDS");
		DalleRioLogUtil.i(TAG, "TABLE_NAME_NEEDSUBMITLEADERBOARDS == "+table_isExist);
		// leaderboardsSubmitScore stores scores as decimal strings: 1500 becomes "1500" and is
		// parsed back to 1500 here with Long.valueOf.
		Cursor cursor = DalleRioDBHelper.getInsatnce(context).select_needSubmitLeaderboards();
		
		DalleRioLogUtil.i("cursor", cursor.toString());
		try{
			if(cursor!=null && cursor.moveToFirst())
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					int leaderboard_idnum = cursor.getColumnIndex("leaderboard_id");
					int leaderboard_scorenum = cursor.getColumnIndex("leaderboard_score");

					String leaderboard_id = cursor.getString(leaderboard_idnum);
					String leaderboard_score = cursor.getString(leaderboard_scorenum);
					
					// Rows missing an id or a score are not submitted, but they are still deleted
					// below.
					if(!TextUtils.isEmpty(leaderboard_id)
							&&!TextUtils.isEmpty(leaderboard_score))
					{
						
						Games.Leaderboards.submitScore(mGoogleApiClient, leaderboard_id, 
								Long.valueOf(leaderboard_score));
					}
					DalleRioDBHelper.getInsatnce(context).delete_needSubmitLeaderboards(leaderboard_id);
		            
		            cursor.moveToNext();
				}
			}
			else{
				DalleRioLogUtil.i(TAG, "没有要提交的排行榜数据");
			}
		}catch(Exception e){
			e.printStackTrace();

		}finally{
			if(cursor!=null){
			cursor.close();
			cursor = null;
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
    	DalleRioLogUtil.i(TAG, "onConnectionFailed start -------------------------------------");
    	if(connectionResult == null)
    	{
    		DalleRioLogUtil.i(TAG, "connectionResult = null ");
    	}
    	// When resolveConnectionFailure returns false, the listener gets code -1 with the result's
    	// text.
    	if(!BaseGameUtils.resolveConnectionFailure((Activity)context, mGoogleApiClient,
                connectionResult, RC_SIGN_IN, "here was an issue with sign-in, please try again later."))
    	{
    		DalleRioLogUtil.i(TAG, "connectionResult = "+connectionResult.toString());
    		googleLoginListener.onFailed(-1, connectionResult.toString());
    	}
	}

	@Override
    public void onConnectionSuspended(int i) {
		DalleRioLogUtil.i(TAG, "onConnectionSuspended start -------------------------------------");
    	DalleRioLogUtil.i(TAG, "onConnectionSuspended = "+ i);
        // Reconnects right after any suspension; onConnected then runs again and repeats the
        // profile read and the queue replay.
        mGoogleApiClient.connect();
    }
    
    protected void googleGameServiceOnStart() {
    	DalleRioLogUtil.i(TAG, "googleGameServiceOnStart start -------------------------------------");
    	// Skips auto-connect after an explicit logout, or while mInSignInFlow is set.
    	if (!mInSignInFlow && !mExplicitSignOut) 
    	{
            mGoogleApiClient.connect();
        }
    }

    protected void googleGameServiceOnStop() {
        // Paired with googleGameServiceOnStart, so the client is connected only between the host's
        // start and stop.
        mGoogleApiClient.disconnect();
    }
    
    protected void googleGameServiceOnActivityResult(int requestCode, int resultCode, Intent intent)
	{  
    	
    	if(intent!=null)
    		DalleRioLogUtil.i(TAG, 
				"requestCode = "+requestCode+
				"resultCode = "+resultCode+
				"intent = "+intent.toString());
    	else 
    		DalleRioLogUtil.i(TAG, 
    				"requestCode = "+requestCode+
    				"resultCode = "+resultCode+
    				"intent = null~!!");
    	
		// Codes the listener can receive: -1 unresolved connection failure, -2 sign-in cancelled,
		// -3 any other sign-in result, -4 no current player, -5 exception while reading the
		// profile.
		if(requestCode == RC_SIGN_IN) 
	    {
	        if(resultCode == Activity.RESULT_OK) {
	             // Retrying connect after a successful resolution leads to onConnected, which
	             // reports success.
	             mGoogleApiClient.connect();
	             
	        } else if (resultCode == Activity.RESULT_CANCELED) {
	        	googleLoginListener.onFailed(-2, "User cancel");
	        	DalleRioSharedPreferencesUtil.setIsRefuseGSLogin(context, REFUSE_GSLOGIN);
	        } else {
	        	googleLoginListener.onFailed(-3, "Google sign in failed.");
	        }
	    }
	}
    
    private void getProfileInformation() {
        try {
        	
        	
            // A null current player is reported as -4; any exception while reading the player
            // reaches the listener as -5 with its message.
            if (Games.Players.getCurrentPlayer(mGoogleApiClient) != null) {
            	Player Game_currentPlayer = Games.Players.getCurrentPlayer(mGoogleApiClient);
                String personName = Game_currentPlayer.getDisplayName();
                String personPhotoUrl = Game_currentPlayer.getIconImageUrl();
                String personGooglePlusProfile = Game_currentPlayer.getBannerImagePortraitUrl();
                String user_email = "no email save";
                String personId = Game_currentPlayer.getPlayerId();
                
                // Fills the shared GoogleUserInfo object handed to onSuccess, with "Google" as the
                // channel id.
                GoogleUserInfo.getInstance().setChannelUserName(personName);
                GoogleUserInfo.getInstance().setChannelUserId(personId);
                GoogleUserInfo.getInstance().setChannelID("Google");
                
                nick_name = personName;
              
                DalleRioLogUtil.i(TAG, "currentPerson:"+Game_currentPlayer.toString());

                DalleRioLogUtil.i(TAG, "Name: " + personName + ", personId:" + personId
                        + ", plusProfile: "
                        + personGooglePlusProfile + ", email: "
                        + user_email
                        + ", Image: " + personPhotoUrl + ",nick_name: "+nick_name);
                
                
                googleLoginListener.onSuccess(GoogleUserInfo.getInstance(), "Google sign in success.");
                
            } else {
            	DalleRioLogUtil.i(TAG, "Person information is null");

            	googleLoginListener.onFailed(-4, "Get google user's information failed. ");
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	googleLoginListener.onFailed(-5, e.getMessage());
        }
    }
	
	public void googleGameServiceLogin(GoogleLoginListener googleLoginListener)
	{
		GoogleGameServiceManager.googleLoginListener = googleLoginListener;
		
		// When already connected, the profile is reported and the queues are replayed right away,
		// as onConnected would do; otherwise connect triggers them through onConnected.
		if (mGoogleApiClient!=null&&mGoogleApiClient.isConnected()) {
			DalleRioLogUtil.i(TAG, "mGoogleApiClient.isConnected() && mGoogleApiClient.isConnecting()");
            getProfileInformation();
            
            checkNeedDealEvent();
        }
		else
		{
			mGoogleApiClient.connect();
		}
	}
	
	public void googleGameServiceLogout()
	{
		// Set before the connection check, so even a logout while disconnected stops
		// googleGameServiceOnStart from reconnecting.
		mExplicitSignOut = true;
        if (this.mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
        	Games.signOut(mGoogleApiClient);
        	mGoogleApiClient.disconnect();
        }
	}
	
	/**
	 * Unlocks at once when connected; otherwise queues the id with an empty step, which the replay
	 * treats as an unlock.
	 */
	public void unlockAchievement(String achievement_id)
	{
		if (mGoogleApiClient!=null&&mGoogleApiClient.isConnected())
		{
			Games.Achievements.unlock(mGoogleApiClient, achievement_id);
		}
		else
		{
			boolean table_isExist = DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_NEEDUNLOCKACHIEVEMENT");
			DalleRioLogUtil.i(TAG, "TABLE_NAME_NEEDUNLOCKACHIEVEMENT == "+table_isExist);
			DalleRioDBHelper.getInsatnce(context).insert_needUnlockAchievement(achievement_id, "");
		}
	}
	
	/**
	 * Queues the step as its decimal string so checkNeedUnlockAchievement can parse it back with
	 * Integer.valueOf.
	 */
	public void unlockIncrement(String achievement_id, int step)
	{
		if (mGoogleApiClient!=null&&mGoogleApiClient.isConnected())
		{
			Games.Achievements.increment(mGoogleApiClient, achievement_id, step);
		}
		else
		{
			boolean table_isExist = DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_NEEDUNLOCKACHIEVEMENT");
			DalleRioLogUtil.i(TAG, "TABLE_NAME_NEEDUNLOCKACHIEVEMENT == "+table_isExist);
			DalleRioDBHelper.getInsatnce(context).insert_needUnlockAchievement(achievement_id, ""+step);
		}
	}
	
	/**
	 * When disconnected, the screen later opens from the stored context cast to Activity in
	 * checkNeedDealEvent, not from the activity passed here.
	 */
	public void showAchievement(Activity activity)
	{
		if (mGoogleApiClient!=null&&mGoogleApiClient.isConnected()) {
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
		    		REQUEST_ACHIEVEMENTS);
        }
		else
		{
			needShowAchievement = true;
			mGoogleApiClient.connect();
		}
	}
	
	/**
	 * Submits at once when connected; otherwise queues the score as a string for
	 * checkNeedSubmitLeaderboardsScore.
	 */
	public void leaderboardsSubmitScore(String leaderboards_id,long score)
	{
		if (mGoogleApiClient!=null&&mGoogleApiClient.isConnected()) {
        	Games.Leaderboards.submitScore(mGoogleApiClient, leaderboards_id, score);
        }
		else
		{
			boolean table_isExist = DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_NEEDSUBMITLEADERBOARDS");
			DalleRioLogUtil.i(TAG, "TABLE_NAME_NEEDSUBMITLEADERBOARDS == "+table_isExist);
			DalleRioDBHelper.getInsatnce(context).insert_needSubmitLeaderboards(leaderboards_id, ""+score);
		}
	}
	
	/**
	 * Unlike showAchievement, this does nothing when the client has not been built.
	 */
	public void showLeaderboards(Activity activity,String leaderboards_id)
	{
		if (mGoogleApiClient!=null&&mGoogleApiClient.isConnected()) {
			activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
				mGoogleApiClient, leaderboards_id),REQUEST_LEADERBOARD);
        }
		else if(mGoogleApiClient!=null)
		{
			needShowLeaderboards = true;
			needShowLeaderboards_id = leaderboards_id;
			mGoogleApiClient.connect();
		}
	}
	
	/**
	 * Callback contract for sign-in; onFailed carries the negative codes listed in the
	 * activity-result handler.
	 */
	public interface GoogleLoginListener{	
		public void onSuccess(GoogleUserInfo googleUserInfo, String message);
		public void onFailed(int result_code, String error_string);
	}
}
