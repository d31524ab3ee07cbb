/*
 * Runs the SDK's account calls (login, regist, autoRegist, bind, changePwd, logout, gaeaAddEvent,
 * bindEmail) against SdkApiServer. Each call is tried once with valid input and once with an input
 * the server refuses. Every listener stores its arguments in one shared AtomicReference; answer()
 * idles the app until the reference is set and clears it again, so calls and answers strictly
 * alternate.
 */
package com.dallerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.dallerio.android.utils.GaeaBindEmailUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkApiServer;
import testsupport.Boot;

/**
 * The SDK's account calls (DalleRio and GaeaBindEmailUtil) against the account API stand-in, called on the
 * main thread after the start, each once as meant and once with a mistake the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {

	private AppActivity game;
	/**
	 * Holds the latest listener arguments, in the order code, message, data.
	 */
	private final AtomicReference<Object[]> answer = new AtomicReference<Object[]>();
	private String name;

	@Before
	public void setUp() throws Exception {
		// Login state is static, so it is cleared here; otherwise a test would start signed in by
		// an earlier one.
		DalleRio.LOGIN_AUTH_USERID = "";
		DalleRio.LOGIN_AUTH_TOKEN = "";
		DalleRio.LOGIN_CHANNEL = 10;
		game = Boot.start();
		// nanoTime makes each test's user name new, so accounts added by other tests cannot
		// collide with it.
		name = "player" + System.nanoTime();
	}

	private DalleRio.ILoginListener loginListener() {
		return (code, message, data) -> answer.set(new Object[] { code, message, data });
	}

	private Object[] answer() throws InterruptedException {
		assertTrue("the listener answered", Boot.idleUntil(() -> answer.get() != null));
		// getAndSet(null) clears the slot, so the next answer() waits for a fresh reply instead of
		// reading this one again.
		return answer.getAndSet(null);
	}

	private Object[] login(String user, String password) throws InterruptedException {
		DalleRio.login(game, user, password, loginListener());
		return answer();
	}

	@Test
	public void loginKeepsTheSignAndRefusesWrongPasswordsAndUnknownUsers() throws Exception {
		SdkApiServer.addUser("70001", name, "secret");
		assertFalse(DalleRio.isLogin());

		Object[] ok = login(name, "secret");
		assertEquals(0, ok[0]);
		JSONObject data = new JSONObject((String) ok[2]);
		assertEquals("70001", data.getString("user_id"));
		assertEquals("70001", DalleRio.LOGIN_AUTH_USERID);
		assertEquals(data.getString("sign"), DalleRio.LOGIN_AUTH_TOKEN);
		assertEquals("70001", SdkApiServer.userIdForSign(DalleRio.LOGIN_AUTH_TOKEN));
		assertTrue(DalleRio.isLogin());

		// A refused login returns "" as data and keeps the sign from the earlier successful login.
		Object[] wrong = login(name, "guess");
		assertEquals(SdkApiServer.WRONG_PASSWORD, wrong[0]);
		assertEquals("", wrong[2]);
		assertEquals(data.getString("sign"), DalleRio.LOGIN_AUTH_TOKEN);
		assertEquals(SdkApiServer.UNKNOWN_USER, login("nobody" + name, "secret")[0]);
	}

	@Test
	public void registMakesAnAccountAndRefusesAnEmptyName() throws Exception {
		DalleRio.regist(game, name, "secret", loginListener());
		Object[] ok = answer();
		assertEquals(0, ok[0]);
		JSONObject data = new JSONObject((String) ok[2]);
		assertEquals(name, data.getString("user_name"));
		assertEquals(data.getString("user_id"), DalleRio.LOGIN_AUTH_USERID);
		assertEquals(0, login(name, "secret")[0]);

		DalleRio.regist(game, "", "secret", loginListener());
		assertEquals(SdkApiServer.MISSING_FIELD, answer()[0]);
	}

	@Test
	public void autoRegistSignsTheDeviceAndBindGivesTheGuestAName() throws Exception {
		DalleRio.autoRegist(game, "device-" + name, loginListener());
		Object[] guest = answer();
		assertEquals(0, guest[0]);
		assertEquals("1", new JSONObject((String) guest[2]).getString("need_bind"));
		String guestId = DalleRio.LOGIN_AUTH_USERID;
		assertEquals(guestId, SdkApiServer.userIdForSign(DalleRio.LOGIN_AUTH_TOKEN));

		DalleRio.bind(game, name, "secret", "device-" + name,
				(code, message, data) -> answer.set(new Object[] { code, message, data }));
		Object[] bound = answer();
		assertEquals(0, bound[0]);
		assertEquals(name, new JSONObject((String) bound[2]).getString("user_name"));
		assertEquals(0, login(name, "secret")[0]);
		assertEquals(guestId, DalleRio.LOGIN_AUTH_USERID);

		// The device is already bound, so a second bind with another name is refused with
		// ALREADY_BOUND and empty data.
		DalleRio.bind(game, "other" + name, "secret", "device-" + name,
				(code, message, data) -> answer.set(new Object[] { code, message, data }));
		Object[] again = answer();
		assertEquals(SdkApiServer.ALREADY_BOUND, again[0]);
		assertEquals("", again[2]);

		DalleRio.autoRegist(game, "", loginListener());
		assertEquals(SdkApiServer.MISSING_FIELD, answer()[0]);
	}

	@Test
	public void changePwdNeedsTheOldPassword() throws Exception {
		SdkApiServer.addUser("70002", name, "secret");
		login(name, "secret");
		DalleRio.IChangePwdListener listener = (code, message) -> answer.set(new Object[] { code, message });

		// The third argument is checked as the current password: "guess" is refused, "secret" is
		// accepted, and afterwards only "secret2" logs in.
		DalleRio.changePwd(game, name, "secret2", "guess", listener);
		assertEquals(SdkApiServer.WRONG_PASSWORD, answer()[0]);
		DalleRio.changePwd(game, name, "secret2", "secret", listener);
		assertEquals(0, answer()[0]);
		assertEquals(SdkApiServer.WRONG_PASSWORD, login(name, "secret")[0]);
		assertEquals(0, login(name, "secret2")[0]);
	}

	@Test
	public void logoutForgetsTheSavedAccountsAndTheSign() throws Exception {
		SdkApiServer.addUser("70003", name, "secret");
		login(name, "secret");
		// Two saved account rows are inserted so that the empty cursor after logout shows that
		// logout deleted them.
		DalleRio.db.insert_account_pwd("gaea", name, "secret");
		DalleRio.db.insert_account_pwd("fast", "device", "");

		DalleRio.logout(game, (code, message) -> answer.set(new Object[] { code, message }));
		assertEquals(0, answer()[0]);
		Cursor accounts = DalleRio.db.select_account_Cursor();
		assertEquals(0, accounts.getCount());
		accounts.close();
		assertFalse(DalleRio.isLogin());
	}

	@Test
	public void addEventLogsForTheLoggedInUserOnly() throws Exception {
		DalleRio.IGaeaAddEventLogListener listener = (code, message) -> answer.set(new Object[] { code, message });
		// Before any login there is no signed-in user, and the server reports MISSING_FIELD.
		DalleRio.gaeaAddEvent(game, 5, listener);
		assertEquals(SdkApiServer.MISSING_FIELD, answer()[0]);

		SdkApiServer.addUser("70004", name, "secret");
		login(name, "secret");
		DalleRio.gaeaAddEvent(game, 5, listener);
		assertEquals(0, answer()[0]);
	}

	@Test
	public void bindEmailSignsTheDeviceAndNeedsAKnownUser() throws Exception {
		SdkApiServer.addUser("70005", name, "secret");
		DalleRio.GaeaBindEmailListener listener = (type, code, message, data) -> answer
				.set(new Object[] { code, message, data });

		GaeaBindEmailUtil.gaeaBindEmail(game, "70005", name + "@mail.example", listener);
		Object[] ok = answer();
		assertEquals(0, ok[0]);
		assertEquals(name + "@mail.example", new JSONObject((String) ok[2]).getString("email"));

		// 79999 was never added to the server, so the same address is refused with UNKNOWN_USER.
		GaeaBindEmailUtil.gaeaBindEmail(game, "79999", name + "@mail.example", listener);
		assertEquals(SdkApiServer.UNKNOWN_USER, answer()[0]);
	}
}
