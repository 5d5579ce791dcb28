/*
 * Handles message 1 from the timer task by refreshing the panel, only while it is active and
 * visible.
 */
package com.belbelor.piano.view.gentanbantan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RefreshHandler extends Handler {

	GengtanBantanView view;
	@Override
	public void handleMessage(Message message) {
		if(message.what==1){
			if(view.active && view.getVisibility()==View.VISIBLE){
				view.refreshState();
			}
		}
	}
}
