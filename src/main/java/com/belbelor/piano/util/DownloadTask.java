/*
 * Downloads a score archive and unzips it into the temp directory, reporting progress over
 * EventBus. start may wait for storage permission; startDownload then either reuses a cached file
 * or asks genScoreUrl for a download address. FileDownloader fetches the file into scoreDir, and
 * on completion execute() runs the AsyncTask that unzips it. Progress is posted under
 * "file_down_progress": 0–98 for the download, 98 or 99 for unzipping, 100 when done, and negative
 * values for errors. Success also posts scoreId under "file_down_complete". An AsyncTask executes
 * only once, so each instance takes either the cache path or the download path.
 */
package com.belbelor.piano.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.listener.HttpBackListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.data.dao.DownloadDao;
import com.belbelor.piano.model.ResponseString;
import com.belbelor.piano.view.activity.HomeActivity;
import com.belbelor.piano.view.custom.dialog.UpdateVipDialogBuilder;
import com.evtania.util.DeviceUtils;
import com.evtania.util.ListUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import lib.tan8.util.ToastUtil;

import org.apache.commons.io.FileUtils;
import org.simple.eventbus.EventBus;

public class DownloadTask extends AsyncTask<File, Integer, Integer> implements PhonePermissionManager.PermissionResultListener {
	private Activity activity;
	private File targetFile;
	private boolean fileExists;
	private File extractDir;
	private MaterialDialog dialog;
	private boolean userCancelled = false;
	private String scoreId;
	private boolean refresh;

	/**
	 * Negative codes share the progress channel with percentages, so listeners tell them apart by
	 * sign; -1 additionally makes handleProgress delete targetFile.
	 */
	public static int resultFailed = -1;
	public static int resultIoError = -6;
	public static int resultException = -2;
	public static int resultCancelled = -4;
	public static int resultVipRequired = -5;

	/**
	 * The archive is stored as scoreDir + itemId and extracted into tempDir under the same name.
	 */
	public DownloadTask(Activity activity,String itemId,boolean refresh) {
		this.activity = activity;
		scoreId = itemId;
		this.refresh = refresh;
		targetFile = new File(Constant.Path.scoreDir + itemId);
		// Checked once here for the cache decision; cleared after a fresh download so the progress
		// values follow the download path.
		fileExists = targetFile.exists();
		extractDir = new File(Constant.Path.tempDir + targetFile.getName());
	}

	/**
	 * 开始下载
	 */
	public void start(final MaterialDialog dialog) {
		this.dialog = dialog;

		// If the permission manager has to ask for storage access, it returns true and the flow
		// resumes in onStoragePermissionGranted. Activities that are not a BaseActivity, or that
		// have no manager, start immediately.
		if(activity instanceof BaseActivity) {
			PhonePermissionManager phonePermissionManager = ((BaseActivity) activity).getPhonePermissionManager();
			if(phonePermissionManager!=null) {
				phonePermissionManager.setResultListener(this);
				if (phonePermissionManager.requestStoragePermission()) {
					return;
				}
			}
		}

		startDownload();
	}

	private void startDownload(){
		if (dialog != null) {
			dialog.show();
		}

		if(refresh){
			requestDownloadUrl(scoreId);
		}else {
			// A cached copy is reused only when a DownloadDao row with this YId exists and the
			// file was present at construction; refresh always asks the server.
			List downloadEntitys = PianoApplication.getInstances().getDaoSession().getDownloadDao().queryBuilder().where(DownloadDao.Properties.YId.eq(scoreId))
					.list();

			if(ListUtil.isNotEmpty(downloadEntitys) && fileExists){
				execute(targetFile);
			}else {
				requestDownloadUrl(scoreId);
			}
		}
	}

	private void requestDownloadUrl(String scoreId){
		DataManager dataManager = new DataManager();
		DataManager.ParamMap map = new DataManager.ParamMap();
		map.add("scoreId",scoreId);
		map.add("deviceId", DeviceUtils.getDeviceId());
		// The token is Md5.encode of scoreId, the device id and Md5.getSalt() concatenated in that
		// order.
		map.add("token",Md5.encode(scoreId + DeviceUtils.getDeviceId() + Md5.getSalt()));
		dataManager.postToApi(Constant.URL.genScoreUrl, map,
				ResponseString.class,
				new HttpBackListener<ResponseString>() {
					@Override
					public void onSuccess(ResponseString o) {
						handleResponse(o);
					}

					public void handleResponse(ResponseString response) {
						if (response != null) {
							if(response.success()){
								downloadFile(response.getResult());
							}else {
								// Code 6 publishes resultVipRequired and shows the upgrade dialog
								// with the server message instead of calling onFail.
								if(response.getCode()== 6){
									publishProgress(resultVipRequired);
									new UpdateVipDialogBuilder(activity, response.getMsg()).showDialog();
								}else {
									onFail(response.getCode(), response.getMsg());
								}
							}
						} else {
							onFail(resultFailed, PianoApplication.getInstances().getString(R.string.str_net_errtor));
						}

					}

					@Override
					public void onFail(int code, String error) {
						publishProgress(resultVipRequired);
						// Errors are forwarded to HomeActivity.sActivity; any exception from that
						// call, for example when it is not set, is ignored.
						try {
							HomeActivity.sActivity.onError(code, error);
						} catch (Exception e) {

						}
					}
				});
	}

	private void downloadFile(String path){
		// setForceReDownload(true) fetches the file again even if the library already considers
		// this path complete, overwriting targetFile.
		FileDownloader.getImpl().create(path).setPath(targetFile.getAbsolutePath()).setForceReDownload(true).setListener(downloadListener).start();
	}

	private FileDownloadListener downloadListener = new FileDownloadListener() {
		@Override
		protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			// Download progress is scaled to 0–98. Example: 512 of 1024 bytes gives 49. The 98L
			// literal makes the product long so that large byte counts cannot overflow int.
			if (totalBytes > 0) {
				DownloadTask.this.publishProgress((int) (98L * soFarBytes / totalBytes));
			}
		}

		@Override
		protected void completed(BaseDownloadTask task) {
			if (!userCancelled) { //download completed
				// Clearing fileExists makes onPreExecute report 98 and doInBackground 99,
				// continuing from where the download ended.
				fileExists = false;
				execute(targetFile);
			} else { //download canceled
				// -1 makes handleProgress delete the downloaded file.
				handleProgress(-1);
			}
		}

		@Override
		protected void warn(BaseDownloadTask task) {

		}

		@Override
		protected void error(BaseDownloadTask task, Throwable ex) {
			ToastUtil.show(activity, ex.getMessage());
			// Non-IO errors publish -1, which also deletes targetFile.
			if(ex instanceof IOException){
				publishProgress(resultIoError);
			}else {
				publishProgress(resultFailed);
			}
		}

		@Override
		protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

		}

		@Override
		protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

		}
	};

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A cached archive starts at 0 because no download progress preceded it.
		handleProgress(fileExists ? 0 : 98);
	}

	/**
	 * Unzip score item
	 */
	@Override
	protected Integer doInBackground(File... params) {
		if (isCancelled())
			return resultCancelled;

		publishProgress(fileExists ? 98 : 99);

		if (isCancelled())
			return resultCancelled;

		try {
			if (!extractDir.exists()) {
				extractDir.mkdirs();
			}
			// Any unzip failure maps to resultException; files already extracted stay in
			// extractDir.
			ZipUtil.unzip(params[0].getAbsolutePath(), extractDir.getAbsolutePath());
		} catch (Exception e) {
			return resultException;
		}

		if (isCancelled())
			return resultCancelled;

		publishProgress(100);

		return 1;
	}

	/**
	 * After cancel(true), AsyncTask calls onCancelled instead of this method, so resultCancelled
	 * never reaches handleResult.
	 */
	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}

	/**
	 * Result 1 posts 100 and then the completion event carrying scoreId; any other result is
	 * posted as a negative progress value.
	 */
	protected void handleResult(Integer result) {
		super.onPostExecute(result);
		if (result == 1) {
			handleProgress(100);
			EventBus.getDefault().post(scoreId, "file_down_complete");
		} else {
			handleProgress(result);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		handleProgress(values);
	}

	protected void handleProgress(Integer... values) {
		super.onProgressUpdate(values);

		//cancelled
		if (values[0] == -1) {
			try {
				FileUtils.forceDelete(targetFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Only the first value is used, boxed and posted under the "file_down_progress" tag.
		EventBus.getDefault().post(new Integer(values[0]), "file_down_progress");
	}

	/**
	 * The FileDownloader transfer is not stopped here; its completed callback sees userCancelled
	 * and takes the -1 path that deletes the file.
	 */
	public void cancelDownload() {
		userCancelled = true;
		cancel(true);
	}

	@Override
	public void onStoragePermissionGranted() {
		startDownload();
	}
}
