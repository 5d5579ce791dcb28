/*
 * Shows toasts, a custom progress overlay, alert dialogs and a horizontal progress bar by handling
 * message codes on a Handler. Each code selects one action, and codes 4, 7 and 9 read a
 * MessageBean from msg.obj. The overlay and the horizontal dialog are each held in one field, so a
 * new one replaces the old.
 */
package com.evtania.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evtania.view.CustomProgressDialog;

import lib.tan8.R;

public class DialogUtil {

	private CustomProgressDialog customProgressDialog;

	private ProgressDialog progressDialog;
	
	private Context mContext;

	private DialogUtil() {
		
	}
	
	public void showProgress() {
		try {
			// Shows only an existing dialog that is not already visible; exceptions are printed,
			// not rethrown.
			if (null != customProgressDialog && (!customProgressDialog.isShowing())) {
				customProgressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissProgress() {
		try {
			if (null != customProgressDialog && customProgressDialog.isShowing()) {
				customProgressDialog.dismiss();
				// Cleared only when it was showing; a hidden dialog keeps its reference.
				customProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * As an inner class it reads and replaces the outer fields. The default Handler constructor
	 * binds it to the creating thread's Looper.
	 */
	private class DialogUtilHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// The old overlay is dismissed first so it is not left on screen. A Boolean false
				// in msg.obj selects the createDialog(context, false) variant; anything else gets
				// the default.
				dismissProgress();
				if(msg.obj instanceof Boolean){
					boolean needWaiting = (Boolean) msg.obj;
					if(needWaiting){
						customProgressDialog = CustomProgressDialog.createDialog(mContext);
					}else{
						customProgressDialog = CustomProgressDialog.createDialog(mContext, false);
					}
				}else{
					customProgressDialog = CustomProgressDialog.createDialog(mContext);
				}
				showProgress();
				break;
			case 3:
				dismissProgress();
				break;

			case 4:
				MessageBean loginDialogInfo = ((MessageBean) msg.obj);

				// Login prompt: the positive button runs the bean's listener, the negative one
				// only closes it, and back cannot dismiss it.
				new AlertDialog.Builder(mContext)
						.setTitle(loginDialogInfo.title)
						.setMessage(loginDialogInfo.message)
						.setPositiveButton(mContext.getResources().getString(R.string.str_go_login),
								loginDialogInfo.listener)
						.setNegativeButton(mContext.getResources().getString(R.string.str_cancel), null)
						.setCancelable(false).show();
				break;
			case 6:
				Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 7:
				MessageBean bean = ((MessageBean) msg.obj);
				new AlertDialog.Builder(mContext)
					.setTitle(bean.title)
					.setItems(bean.items, 
							bean.listener)
					.show();
				break;

			case 9:
				MessageBean confirm_bean = ((MessageBean) msg.obj);
				new AlertDialog.Builder(mContext)
				    .setTitle(confirm_bean.title)
				    .setMessage(confirm_bean.message)
				    .setPositiveButton(confirm_bean.positiveText,confirm_bean.listener)
				    .setNegativeButton(confirm_bean.negativeText, null)
				    .setCancelable(false).show();
				break;
			case 10:
				// Any visible horizontal dialog is closed before a new one, with msg.obj as its
				// message, takes its place.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = new ProgressDialog(mContext);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(true);
				progressDialog.setMessage(msg.obj.toString());
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
				break;
			case 11:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
				break;
			case 12:
				if (progressDialog != null && progressDialog.isShowing()) {
					// msg.obj must be an Integer; updates are ignored while no dialog is showing.
					progressDialog.setProgress((Integer) msg.obj);
				}
				break;
			}
		}
	}
	
	/**
	 * Payload for codes 4, 7 and 9; each case reads only the fields it needs.
	 */
	private static class MessageBean {
		public String title;
		public String message;
		public String positiveText;
		public String negativeText;
		public DialogInterface.OnClickListener listener;
		public String[] items;
	}

}
