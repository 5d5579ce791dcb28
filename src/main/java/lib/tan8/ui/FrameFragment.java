/*
 * Fragment base that builds its view through the subclass in onCreateView, then runs
 * runBackgroundTask on a new thread and posts a message to one static handler, which calls the
 * callback of the fragment carried in the message. The default runBackgroundTask installs a
 * callback that forwards to onDataReady, so subclasses get onDataReady after the background step
 * finishes; the handler invokes whatever callback is set at that moment.
 */
package lib.tan8.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evtania.util.Logger;

public abstract class FrameFragment extends Fragment implements View.OnClickListener {
	
	private String TAG = FrameFragment.class.getSimpleName();

	protected Context context;
	protected View view;
	protected Bundle arguments;

	public abstract View createView(LayoutInflater inflater);

	protected abstract void setupViews(View view);

	protected abstract void initData();

	protected void runBackgroundTask() {
		callback = new ThreadDataCallBack() {

			@Override
			public void dispatch() {

				FrameFragment.this.onDataReady();
			}
		};
		return;
	}

	private interface ThreadDataCallBack {
		public void dispatch();
	}

	@Override
	public void onAttach(Activity activity) {
		Logger.logVerbose(TAG, "--------------------onAttach");
		super.onAttach(activity);
		this.context = activity;
		this.arguments = getArguments();
	}

	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages carry the fragment itself in obj, so one static handler serves every
			// instance; other message codes are ignored.
			if (msg.what == 0x37211) {
				((FrameFragment) msg.obj).callback.dispatch();
			} else {
				return;
			}
		}
	};

	/**
	 * Set by each instance's runBackgroundTask; the handler calls the one of the fragment that sent
	 * the message.
	 */
	private ThreadDataCallBack callback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// initData runs before setupViews, so views can be filled from data already prepared.
			view = createView(inflater);
			initData();
			setupViews(view);

		// run the background task off the UI thread, then notify the main handler
		new Thread(new Runnable() {

			@Override
			public void run() {
				FrameFragment.this.runBackgroundTask();
				FrameFragment.handler.sendMessage(FrameFragment.handler.obtainMessage(0x37211, FrameFragment.this));
			}
		}).start();
		return view;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// Menu visibility is mapped to the root view, VISIBLE or GONE; before the view exists the
		// call does nothing.
		if (getView() != null)
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	protected void onDataReady() {
	}
}
