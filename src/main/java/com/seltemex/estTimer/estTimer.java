package com.seltemex.estTimer;

import java.util.Timer;

/**
 * A Timer that remembers whether it was canceled.
 */
public class estTimer extends Timer {
	private volatile boolean canceled = false;

	public estTimer() {
		super(true);
	}

	@Override
	public void cancel() {
		canceled = true;
		super.cancel();
	}

	public boolean isCanceled() {
		return canceled;
	}
}
