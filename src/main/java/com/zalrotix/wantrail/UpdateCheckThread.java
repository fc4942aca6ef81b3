/*
 * Worker thread that fetches the online version away from the caller and broadcasts only when it
 * is newer.
 */
package com.zalrotix.wantrail;

class UpdateCheckThread extends Thread {

	final UpdateManager updateManager;

	UpdateCheckThread(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public void run() {
		/** 请求服务器获取线上版本号,有更新则发送升级广播 */
		if (updateManager.fetchOnlineVersion()) {
			updateManager.sendUpdateBroadcast();
		}
	}
}
