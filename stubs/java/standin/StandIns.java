/*
 * Starts the stand-in servers (see StandInServer) with every stand-in host registered. Used by the start and by the tests.
 */
package standin;

import java.io.IOException;

public final class StandIns {

	private StandIns() {
	}

	public static synchronized void start() throws IOException {
		SdkApiServer.register();
		SdkPayServer.register();
		TwitterServer.register();
		GoogleSignInServer.register();
		FacebookGraphServer.register();
		CollectorServer.register();
		IpLookupServer.register();
		GameCenterServer.register();
		StandInServer.start();
	}
}
