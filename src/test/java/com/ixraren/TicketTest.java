/*
 * Runs DalleRio.testTicket against SdkApiServer and reads the outcome back from the DalleRio log
 * tag. Each test registers a user, starts the ticket, then waits in reply for the logged answer.
 * The app's key and secret live in a shared map on SdkApiServer, so the secret one test swaps is
 * put back after every test.
 */
package com.ixraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallerio.android.DalleRio;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.SdkApiServer;
import testsupport.Boot;

/**
 * DalleRio.testTicket: the signed ticket with the RSA-encrypted password, and the check of the
 * server's signed reply. Its listener writes the reply to the log, which is what a run can read.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {

	private AppActivity game;

	@Before
	public void setUp() throws Exception {
		game = Boot.start();
		SdkApiServer.ticketApps().put("YOUR_APP_KEY", "YOUR_APP_SECRET");
		// Cleared after setup so reply sees only the lines this test's ticket writes.
		ShadowLog.clear();
	}

	@After
	public void tearDown() {
		// The map outlives a test, so the secret changed by the signature test is restored for the
		// next one.
		SdkApiServer.ticketApps().put("YOUR_APP_KEY", "YOUR_APP_SECRET");
	}

	/**
	 * Waits for an sData line, then returns the text after the field's prefix in the first
	 * matching line; get() throws when the field was never logged. Example: field "code" and the
	 * line "response ticket:code=0" give "0".
	 */
	private String reply(String field) throws InterruptedException {
		String prefix = "response ticket:" + field + "=";
		assertTrue("the ticket was answered", Boot.idleUntil(() -> ShadowLog.getLogsForTag("DalleRio").stream()
				.anyMatch(log -> log.msg.startsWith("response ticket:sData="))));
		return ShadowLog.getLogsForTag("DalleRio").stream().filter(log -> log.msg.startsWith(prefix))
				.map(log -> log.msg.substring(prefix.length())).findFirst().get();
	}

	@Test
	public void ticketAnswersTheUsersGamesAndRefusesAWrongPassword() throws Exception {
		SdkApiServer.addUser("1233333", "ticket", "123456");
		DalleRio.testTicket(game);
		assertEquals("0", reply("code"));
		assertEquals("1233333", new JSONObject(reply("sData")).getString("uid"));

		// Cleared so reply reads the second answer, not the first.
		ShadowLog.clear();
		// The same uid again with another password, so the ticket's password no longer matches.
		SdkApiServer.addUser("1233333", "ticket", "654321");
		DalleRio.testTicket(game);
		assertEquals(String.valueOf(SdkApiServer.WRONG_PASSWORD), reply("code"));
	}

	@Test
	public void aReplySignedWithAnotherSecretFailsTheCheck() throws Exception {
		SdkApiServer.addUser("1233333", "ticket", "123456");
		// The server now signs with a secret the client does not hold, so the client's check of
		// the reply fails with code -1.
		SdkApiServer.ticketApps().put("YOUR_APP_KEY", "another secret");
		DalleRio.testTicket(game);
		assertEquals("-1", reply("code"));
		assertEquals("验证签名失败", reply("message"));
	}
}
