/*
 * Stand-in for Google Play services' Games entry point: its API and scope, sign-out, and the Achievements,
 * Leaderboards and Players calls. Each call needs a GoogleApiClient connected with Games.API (else it throws
 * IllegalStateException, as the real one does) and goes to the Play Games account service (standin.PlayGames),
 * which keeps what each player unlocked, incremented and submitted. The show screens are intents for
 * startActivityForResult.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import standin.PlayGames;

public final class Games {

	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	private Games() {
	}

	public static void signOut(GoogleApiClient client) {
		PlayGames.signOut(client);
	}

	public static final class Achievements {
		private Achievements() {
		}

		public static void unlock(GoogleApiClient client, String id) {
			PlayGames.unlock(client, id);
		}

		public static void increment(GoogleApiClient client, String id, int numSteps) {
			PlayGames.increment(client, id, numSteps);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			PlayGames.player(client);
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}

	public static final class Leaderboards {
		private Leaderboards() {
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			PlayGames.submitScore(client, leaderboardId, score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			PlayGames.player(client);
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}
	}

	public static final class Players {
		private Players() {
		}

		public static Player getCurrentPlayer(GoogleApiClient client) {
			return PlayGames.player(client);
		}
	}
}
