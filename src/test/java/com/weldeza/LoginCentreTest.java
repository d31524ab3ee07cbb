package com.weldeza;

import static com.weldeza.Screens.awaitGameLogin;
import static com.weldeza.Screens.click;
import static com.weldeza.Screens.find;
import static com.weldeza.Screens.id;
import static com.weldeza.Screens.onScreen;
import static com.weldeza.Screens.text;
import static com.weldeza.Screens.type;
import static com.weldeza.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.android.DalleRio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.JniTestHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkApiServer;
import testsupport.Boot;
import testsupport.GameCalls;

/**
 * The login centre (com.weldeza) as the game opens it through JniTestHelper.LogIn() with LoginChannel 10,
 * and as the SDK's calls open it, driven through the views on screen against the SDK API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCentreTest {

	/**
	 * Counts the users newAccount has added during the whole run. It is static so ids never repeat
	 * across the instances JUnit creates per test. Each id is 900000000 plus this count.
	 */
	private static int accounts;
	private AppActivity game;
	/**
	 * Holds "type code" entries written by SDK listener callbacks. A copy-on-write list lets
	 * callbacks add while Boot.idleUntil polls contains or stream.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<String>();

	@After
	public void tearDown() throws Exception {
		// Runs even when a test fails midway, so the next test's LogIn does not find this test's
		// dialogs still held in statics.
		Screens.forget();
	}

	@Test
	public void gameLoginOpensTheFirstScreenAndAGuestLogsIn() throws Exception {
		game = Screens.start();
		JniTestHelper.LogIn();
		click(onScreen("gaeafastlogin"));
		// awaitGameLogin returns the arguments of the latest LoginGameOk call. Index 1 carries the
		// user id, which must match DalleRio.LOGIN_AUTH_USERID.
		String[] ok = awaitGameLogin();
		assertEquals(DalleRio.LOGIN_AUTH_USERID, ok[1]);
		assertEquals("googleplay", ok[3]);
		// The centre's dialog must be closed once the guest is logged in.
		assertFalse(DalleRioGaeaLoginCenter.dialogLoginCenter.isShowing());
	}

	@Test
	public void accountLoginShowsTheServersRefusalThenLogsInWithTheRightPassword() throws Exception {
		game = Screens.start();
		String name = newAccount("secret1");
		JniTestHelper.LogIn();
		type("gaealoginaccount", name);
		type("gaealoginpassword", "wrong");
		click(onScreen("gaealogin"));
		// The server's refusal appears only as a toast. No LoginGameOk reaches the game.
		assertTrue(Boot.idleUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(GameCalls.last("LoginGameOk"));

		type("gaealoginpassword", "secret1");
		click(onScreen("gaealogin"));
		String[] ok = awaitGameLogin();
		assertEquals(DalleRio.LOGIN_AUTH_USERID, ok[1]);
		// accountRow gives [type, nick, account, user_id] of the table's last row, so index 1 is
		// the nick.
		assertEquals(name, accountRow("TABLE_NAME_GAEA_ACCOUNTTWICE")[1]);
	}

	@Test
	public void registerRefusesDifferingOrEmptyFieldsThenRegisters() throws Exception {
		game = Screens.start();
		JniTestHelper.LogIn();
		click(onScreen("gaearegist"));
		// An empty name is refused first, even though both passwords match.
		type("gaearegistaccount", "");
		type("gaearegistpassword", "pw1");
		type("gaearegistrepassword", "pw1");
		click(onScreen("gaearegistsubmit"));
		assertTrue(Boot.idleUntil(() -> text("en_com_dallerio_name_is_null").equals(ShadowToast.getTextOfLatestToast())));

		String name = "reg" + System.nanoTime();
		type("gaearegistaccount", name);
		// The name is now filled but the repeated password differs, so the next refusal concerns
		// the passwords.
		type("gaearegistrepassword", "pw2");
		click(onScreen("gaearegistsubmit"));
		assertTrue(Boot.idleUntil(() -> text("en_com_dallerio_pwd_isnot_same").equals(ShadowToast.getTextOfLatestToast())));

		type("gaearegistrepassword", "pw1");
		click(onScreen("gaearegistsubmit"));
		String[] ok = awaitGameLogin();
		assertEquals(DalleRio.LOGIN_AUTH_USERID, ok[1]);
		// A registration is saved in TABLE_NAME_GAEA_ACCOUNT rather than the twice table.
		assertEquals(name, accountRow("TABLE_NAME_GAEA_ACCOUNT")[1]);
	}

	@Test
	public void userAgreementGatesTheLoginOfAnAgreementChannel() throws Exception {
		// Set before start, so the centre opens on the agreement screen instead of the fast-login
		// button.
		Boot.setMetaData("UMENG_CHANNEL", 10055);
		game = Screens.start();
		JniTestHelper.LogIn();
		View agree = onScreen("btn_agree");
		assertNotNull(agree);
		assertNull(find("gaeafastlogin"));
		WebView terms = (WebView) onScreen("wv_registagreement");
		assertEquals("file:///android_asset/userAgree.html", shadowOf(terms).getLastLoadedUrl());
		// Ticking one box leaves Agree disabled. Only both boxes together enable it.
		click(onScreen("cbx_registagreement"));
		assertFalse(agree.isEnabled());
		click(onScreen("cbx_userinfoagreement"));
		assertTrue(agree.isEnabled());
		click(agree);
		click(onScreen("gaeafastlogin"));
		awaitGameLogin();

		// After one login, LogIn opens the saved-account screen and the agreement is not shown
		// again.
		JniTestHelper.LogIn();
		assertNotNull(onScreen("gaeaTwiceEditTextInput"));
		assertNull(find("btn_agree"));
	}

	@Test
	public void aGuestBindsANameAndPassword() throws Exception {
		game = Screens.start();
		JniTestHelper.LogIn();
		click(onScreen("gaeafastlogin"));
		String guest = awaitGameLogin()[1];
		// Clearing the calls means the next awaitGameLogin can only match a later LoginGameOk, not
		// this one.
		GameCalls.clear();

		JniTestHelper.LogIn();
		click(onScreen("gaearegist"));
		// Submitting the empty form first checks that the bind screen also refuses a missing name.
		click(onScreen("gaearegistsubmit"));
		assertTrue(Boot.idleUntil(() -> text("en_com_dallerio_name_is_null").equals(ShadowToast.getTextOfLatestToast())));
		String name = "bound" + System.nanoTime();
		type("gaearegistaccount", name);
		type("gaearegistpassword", "bindpw");
		type("gaearegistrepassword", "bindpw");
		click(onScreen("gaearegistsubmit"));
		// Binding keeps the guest's user id. The twice table's last row has type gaea and the
		// bound name in its account column.
		assertEquals(guest, awaitGameLogin()[1]);
		assertEquals("gaea", accountRow("TABLE_NAME_GAEA_ACCOUNTTWICE")[0]);
		assertEquals(name, accountRow("TABLE_NAME_GAEA_ACCOUNTTWICE")[2]);
	}

	@Test
	public void forgottenPasswordOpensItsPage() throws Exception {
		game = Screens.start();
		JniTestHelper.LogIn();
		click(onScreen("gaearegist"));
		click(onScreen("gaeaforgetpwd"));
		// The language code in the page address comes from LANG, which Screens.forget sets to en.
		assertEquals("https://m.sdkhost.example/user/findpwd?languageCode=en", shadowOf(webView()).getLastLoadedUrl());
	}

	@Test
	public void secondLoginShowsTheSavedAccountsAndLogsInWithThePickedOne() throws Exception {
		game = Screens.start();
		JniTestHelper.LogIn();
		click(onScreen("gaeafastlogin"));
		String guest = awaitGameLogin()[1];
		GameCalls.clear();

		JniTestHelper.LogIn();
		// A saved guest shows as "Guest" plus its user id; for example, id 12 shows as Guest12.
		assertEquals("Guest" + guest, ((TextView) onScreen("gaeaTwiceEditTextInput")).getText().toString());
		click(onScreen("gaeabtnpull"));
		List<View> rows = listRows();
		// With one saved account, the list holds that account plus a last row labelled
		// NOTICE_LANAGE_13. Picking that row leads to the name-and-password form used below.
		assertEquals(2, rows.size());
		assertEquals(DalleRio.NOTICE_LANAGE_13, rowText(rows.get(1)));
		click(rows.get(1).findViewById(id("item_text")));
		String name = newAccount("pw2");
		type("gaealoginaccount", name);
		type("gaealoginpassword", "pw2");
		click(onScreen("gaealoginsubmit"));
		String named = awaitGameLogin()[1];
		GameCalls.clear();

		JniTestHelper.LogIn();
		assertEquals(name, ((TextView) onScreen("gaeaTwiceEditTextInput")).getText().toString());
		click(onScreen("gaeabtnpull"));
		rows = listRows();
		// Two saved accounts plus the extra row; row 0 here holds the guest.
		assertEquals(3, rows.size());
		click(rows.get(0).findViewById(id("item_text")));
		assertEquals("Guest" + guest, ((TextView) onScreen("gaeaTwiceEditTextInput")).getText().toString());
		click(onScreen("gaealogin"));
		assertEquals(guest, awaitGameLogin()[1]);
		// Three logins leave two rows, one for each distinct account.
		assertEquals(2, saved("TABLE_NAME_GAEA_ACCOUNT").size());
		assertNotEquals(guest, named);
	}

	@Test
	public void aSavedAccountIsDeletedFromTheList() throws Exception {
		game = Screens.start();
		// Saves two accounts directly, with "second" also in the twice table, so the screen opens
		// on it.
		DalleRio.db.insert_gaeaaccount_pwd("gaea", "first", "first", "pw", "501");
		DalleRio.db.insert_gaeaaccount_pwd("gaea", "second", "second", "pw", "502");
		DalleRio.db.insert_gaeaaccount_pwdTwice("gaea", "second", "second", "pw", "502");
		JniTestHelper.LogIn();
		click(onScreen("gaeabtnpull"));
		// The delete icon of row 0 asks for confirmation in an AlertDialog titled
		// NOTICE_LANAGE_14.
		click(listRows().get(0).findViewById(id("delImage")));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(DalleRio.NOTICE_LANAGE_14, shadowOf(confirm).getTitle().toString());
		click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		// After confirming, only "second" remains. The list shows it plus the extra row, and the
		// input still names it.
		assertEquals(1, saved("TABLE_NAME_GAEA_ACCOUNT").size());
		assertEquals("second", saved("TABLE_NAME_GAEA_ACCOUNT").get(0)[1]);
		assertEquals(2, listRows().size());
		assertEquals("second", ((TextView) onScreen("gaeaTwiceEditTextInput")).getText().toString());
	}

	@Test
	public void sdkLoginCentreAndLogoutClearTheSavedAccounts() throws Exception {
		game = Screens.start();
		// Opens the centre through the SDK's own call rather than the game. A guest login is heard
		// as "guest 0".
		DalleRio.gaeaLoginCenter(game, (type, code, message, data) -> heard.add(type + " " + code));
		click(onScreen("gaeafastlogin"));
		assertTrue(Boot.idleUntil(() -> heard.contains("guest 0")));
		assertEquals(1, saved("TABLE_NAME_GAEA_ACCOUNT").size());

		// heard is checked without waiting, so the logout callback must have run before the call
		// returns. Both account tables are then empty, and the next centre opens on the first
		// screen.
		DalleRio.gaeaLoginCenterLogout(game, (code, message) -> heard.add("logout " + code));
		assertTrue(heard.contains("logout 0"));
		assertEquals(0, saved("TABLE_NAME_GAEA_ACCOUNT").size());
		assertEquals(0, saved("TABLE_NAME_GAEA_ACCOUNTTWICE").size());
		DalleRio.gaeaLoginCenter(game, (type, code, message, data) -> heard.add(type + " " + code));
		assertNotNull(onScreen("gaeafastlogin"));
	}

	@Test
	public void theGamesLogOutTellsTheGameAndSwitchAccountLogsInAnotherAccount() throws Exception {
		game = Screens.start();
		String first = newAccount("pw1");
		JniTestHelper.LogIn();
		type("gaealoginaccount", first);
		type("gaealoginpassword", "pw1");
		click(onScreen("gaealogin"));
		awaitGameLogin();
		GameCalls.clear();

		JniTestHelper.LogOut();
		// The game's LogOut reaches the game as exitRoleOk and leaves DalleRio.isLogin false.
		assertTrue(Boot.idleUntil(() -> GameCalls.last("exitRoleOk") != null));
		assertFalse(DalleRio.isLogin());
		JniTestHelper.LogIn();
		assertNotNull(onScreen("gaeafastlogin"));
		type("gaealoginaccount", first);
		type("gaealoginpassword", "pw1");
		click(onScreen("gaealogin"));
		awaitGameLogin();
		GameCalls.clear();

		String second = newAccount("pw2");
		// SwitchAccount opens the name-and-password form directly, with no first screen.
		JniTestHelper.SwitchAccount();
		type("gaealoginaccount", second);
		type("gaealoginpassword", "pw2");
		click(onScreen("gaealogin"));
		// "second" was the latest account added, so its id is 900000000 plus accounts; for
		// example, 900000002 if it is the run's second account.
		assertEquals(String.valueOf(900000000 + accounts), awaitGameLogin()[1]);
	}

	@Test
	public void popupLoginCentreLogsInGuestAccountAndRegisterThenReLogsInSilently() throws Exception {
		game = Screens.start();
		DalleRio.IPopupwindowLoginCenterListener listener = (type, code, message, data) -> heard.add(type + " " + code);
		DalleRio.popuowindowLoginCenter(game, listener);
		click(onScreen("gaeafastlogin"));
		assertTrue(Boot.idleUntil(() -> heard.contains("guest 0")));

		DalleRio.logout(game, (code, message) -> heard.add("logout " + code));
		DalleRio.popuowindowLoginCenter(game, listener);
		// This first click opens the form; after typing, a click on the same id submits the
		// account.
		click(onScreen("gaealogin"));
		String name = newAccount("popw");
		type("gaealoginaccount", name);
		type("gaealoginpassword", "popw");
		click(onScreen("gaealogin"));
		assertTrue(Boot.idleUntil(() -> heard.contains("login 0")));

		DalleRio.logout(game, (code, message) -> heard.add("logout " + code));
		DalleRio.popuowindowLoginCenter(game, listener);
		click(onScreen("gaealogin"));
		String registered = "pop" + System.nanoTime();
		type("gaealoginaccount", registered);
		type("gaealoginpassword", "popr");
		// gaearegister registers the typed name instead, heard as "regist 0".
		click(onScreen("gaearegister"));
		assertTrue(Boot.idleUntil(() -> heard.contains("regist 0")));
		String userId = DalleRio.LOGIN_AUTH_USERID;
		assertEquals(2, heard.stream().filter("logout 0"::equals).count());

		heard.clear();
		// With the stored user id blanked, opening the popup logs in again with no click. The
		// stored id comes back as the registered one.
		DalleRio.LOGIN_AUTH_USERID = "";
		DalleRio.popuowindowLoginCenter(game, listener);
		assertTrue(Boot.idleUntil(() -> heard.contains("login 0")));
		assertEquals(userId, DalleRio.LOGIN_AUTH_USERID);
	}

	@Test
	public void firstScreenOpensInEnglishAndInKorean() throws Exception {
		game = Screens.start();
		JniTestHelper.LogIn();
		assertEquals(text("en_com_dallerio_login"), ((TextView) onScreen("gaealogin")).getText().toString());
		assertNotNull(find("tv_loginfirst_otherloginway"));
		// Dismissed so the next LogIn builds a new dialog, this time in Korean.
		DalleRioGaeaLoginCenter.dialogLoginCenter.dismiss();

		DalleRio.LANG = "ko-kr";
		DalleRio.setSDKLanguage("ko-kr");
		JniTestHelper.LogIn();
		assertEquals(text("ko_kr_com_dallerio_login"), ((TextView) onScreen("gaealogin")).getText().toString());
		assertEquals(text("ko_kr_com_dallerio_fastlogin"), ((TextView) onScreen("gaeafastlogin")).getText().toString());
		// The Korean first screen has no other-login-ways line.
		assertNull(find("tv_loginfirst_otherloginway"));
	}

	private String newAccount(String password) {
		String name = "acct" + System.nanoTime();
		// The pre-increment runs before the id is built, so the first account in the run gets
		// 900000001.
		SdkApiServer.addUser(String.valueOf(900000000 + ++accounts), name, password);
		return name;
	}

	private static List<String[]> saved(String table) {
		// Any table name other than TABLE_NAME_GAEA_ACCOUNT reads the twice table.
		Cursor cursor = "TABLE_NAME_GAEA_ACCOUNT".equals(table) ? DalleRio.db.select_gaeaaccount_Cursor()
				: DalleRio.db.select_gaeaaccountTwice_Cursor();
		List<String[]> rows = new ArrayList<String[]>();
		while (cursor.moveToNext()) {
			// Column order is type, nick, account, user_id; tests index into the arrays by this
			// order.
			rows.add(new String[] { cursor.getString(cursor.getColumnIndex("type")), cursor.getString(cursor.getColumnIndex("nick")),
					cursor.getString(cursor.getColumnIndex("account")), cursor.getString(cursor.getColumnIndex("user_id")) });
		}
		cursor.close();
		return rows;
	}

	private static String[] accountRow(String table) {
		List<String[]> rows = saved(table);
		// The last row is the one the cursor returned last. On an empty table get(-1) throws and
		// the test fails.
		return rows.get(rows.size() - 1);
	}

	/** The rows the drop-down list of saved accounts shows. */
	private static List<View> listRows() throws InterruptedException {
		// onScreen waits until the drop-down list is shown.
		ListView list = (ListView) onScreen("list");
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView builds a fresh row for each position from the adapter,
			// not the rows already drawn.
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	private static String rowText(View row) {
		return ((TextView) row.findViewById(id("item_text"))).getText().toString();
	}
}
