/*
 * Runnable that, when run, asks the splash activity to enter the main screen.
 */
package com.zalrotix.wantrail;

/** 开启主页面 */
class SplashDelayTask implements Runnable {
	final SplashActivity splashActivity;
	
	SplashDelayTask(SplashActivity activity){
		this.splashActivity = activity;
	}
	@Override
	public void run() {
		splashActivity.enterMain();		
	}
}
