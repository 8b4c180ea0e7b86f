package solteMex;

import java.util.Timer;

public class eTimer extends Timer {

	boolean canceled = false;
	
	
	public eTimer() {		
			super();
			canceled = false;
		}

	public eTimer(String name) {
		super(name);
		canceled = false;
	}
	
	public eTimer(boolean isDaemon) {
		super(isDaemon);
		canceled = false;
	}
	
	public eTimer(String name, boolean isDaemon) {
		super(name, isDaemon);		
		canceled = false;		
	}
	

	@Override
	public void cancel() {
		super.cancel();
		canceled = true;
	}
	

	public boolean isCanceled() {		
		return canceled;
	}
	
}
