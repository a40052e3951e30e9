/*
 * Declares a player's status and loop type, plus keys naming each.
 */
package com.prirofen.lib.media.audio;

public interface IPlayerState {
	/* 当前状态的key */
	public static final String KEY_STATUS = "sta";
	/* 当前的loop类型的key */
	public static final String KEY_LOOP_TYPE = "lpt";

	public int getStatus();

	public int getLoopType();

}
