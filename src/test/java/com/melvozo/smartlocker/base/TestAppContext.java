package com.melvozo.smartlocker.base;

import standin.Kiosk;

/** Robolectric creates this in place of AppContext (its Test- naming rule): the host boots first. */
public class TestAppContext extends AppContext {
	@Override
	public void onCreate() {
		Kiosk.boot(this);
		super.onCreate();
	}

	/** A device never calls onTerminate; Robolectric does after each test, which would take the kiosk offline. */
	@Override
	public void onTerminate() {
	}
}
