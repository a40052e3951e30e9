/*
 * Mutable status and loop type pair that AudioApi and AudioMoudleUtil fill from a JSON object;
 * both fields start at 0.
 */
package com.prirofen.lib.media.audio;

/**
 * Plain IPlayerState, as read back from its JSON form.
 */
public class PlayerState implements IPlayerState {
	private int status;
	private int loopType;

	@Override
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getLoopType() {
		return loopType;
	}

	public void setLoopType(int loopType) {
		this.loopType = loopType;
	}
}
