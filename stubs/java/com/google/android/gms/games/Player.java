/*
 * Stand-in for Google Play services' games Player: the player that the Play Games account service signed in.
 */
package com.google.android.gms.games;

public final class Player {

	private final String playerId;
	private final String displayName;

	public Player(String playerId, String displayName) {
		this.playerId = playerId;
		this.displayName = displayName;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getIconImageUrl() {
		return null;
	}

	public String getBannerImagePortraitUrl() {
		return null;
	}

	@Override
	public String toString() {
		return "{\"playerId\":\"" + playerId + "\",\"displayName\":\"" + displayName + "\"}";
	}
}
