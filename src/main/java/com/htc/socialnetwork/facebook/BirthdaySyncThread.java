/*
 * Runs the writer's syncBirthdayEvents on its own thread; syncer must be set before start, since
 * run uses it directly.
 */
package com.htc.socialnetwork.facebook;

class BirthdaySyncThread extends Thread {
	FacebookContactDbWriter syncer;

	@Override
	public void run() {
		this.syncer.syncBirthdayEvents();
	}
}
