/*
 * Timer task posting message 1 to the panel's handler while active.
 */
package com.belbelor.piano.view.gentanbantan;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

	GengtanBantanView view;
	@Override
	public void run() {
		if(view.active)
			view.refreshHandler.sendEmptyMessage(1);
	}

}
