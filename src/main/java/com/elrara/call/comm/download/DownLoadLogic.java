/*
 * Runs an apk download behind a progress dialog. showDownLoadDialog builds a non-cancelable dialog
 * and starts DownLoadApk.downloadApk with the internal mStatus listener. mStatus forwards each
 * callback to the caller's listener at once, and it posts the view work to the main thread through
 * mHandler. Progress updates the bar and the percent text, and a final status closes the dialog,
 * then opens the installer on success or shows a toast on failure. The cancel button cancels the
 * task and closes the dialog.
 */
package com.elrara.call.comm.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.download.DownLoadApk;
import com.elrara.call.download.DownLoadApkTask;
import com.elrara.call.ui.R;

import java.io.File;

/**
 * Downloads an apk behind a progress dialog (layout download_process) and opens the installer
 * when it is done. The caller's DownLoadStatus is told everything on the download thread.
 */
public class DownLoadLogic {
	private static final String TAG = "DownLoadLogic";

	private Context mContext;
	private DownLoadApkTask.DownLoadStatus mDownLoadStatus;
	/**
	 * Bound to the main looper so that callbacks arriving on any thread change views only on the
	 * UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private AlertDialog mDialog;
	private ProgressBar mProgressBar;
	private TextView mPercentage;
	private DownLoadApkTask mDownLoadApkTask;

	public DownLoadLogic(Context context, DownLoadApkTask.DownLoadStatus downLoadStatus) {
		this.mContext = context;
		this.mDownLoadStatus = downLoadStatus;
	}

	/**
	 * Shows the dialog and starts the download of url.
	 * 
	 * @param apkSize expected size in bytes, 0 when unknown
	 * @param apkName file name, null to take it from the url
	 */
	public void showDownLoadDialog(long apkSize, String apkName, String url) {
		// A finishing activity gets no dialog, and no download is started.
		if (isFinish()) {
			return;
		}
		// Only the earlier dialog is closed here; mDownLoadApkTask is replaced at the end of this
		// method.
		dismiss();
		View view = LayoutInflater.from(mContext).inflate(R.layout.download_process, null);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
		mPercentage = (TextView) view.findViewById(R.id.percentage);
		if (mProgressBar != null) {
			// A max of 100 makes progress values percents, so 45 fills the bar to 45 and shows
			// "45%".
			mProgressBar.setMax(100);
			mProgressBar.setProgress(0);
		}
		setPercent(0);
		// Because the dialog cannot be cancelled, back does not close it; only the cancel button
		// or a final status does.
		mDialog = new AlertDialog.Builder(mContext).setTitle(R.string.download).setView(view)
				.setCancelable(false)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This check covers the case where downloadApk has not returned a task.
						if (mDownLoadApkTask != null) {
							mDownLoadApkTask.cancel();
						}
						dialog.dismiss();
					}
				}).create();
		mDialog.show();
		// mStatus is passed instead of the caller's listener, so the dialog sees every callback
		// before forwarding it.
		mDownLoadApkTask = DownLoadApk.downloadApk(mContext, mStatus, url, apkName, apkSize);
	}

	/**
	 * Between the task and the caller: keeps the dialog up to date on the UI thread.
	 */
	private DownLoadApkTask.DownLoadStatus mStatus = new DownLoadApkTask.DownLoadStatus() {

		@Override
		public void downloadStatus(final int status, final String filePath, Exception e) {
			LogUtils.debug(TAG, "[downloadStatus] " + status + " " + filePath);
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Every status closes the dialog, including one that is neither success nor
					// fail, which shows no toast.
					dismiss();
					if (status == DownLoadApkTask.DOWNLOAD_SUCCESS) {
						install(filePath);
					} else if (status == DownLoadApkTask.DOWNLOAD_FAIL) {
						Toast.makeText(mContext, R.string.download_fail, Toast.LENGTH_SHORT).show();
					}
				}
			});
			// The status is forwarded before the posted runnable runs, so the caller may hear it
			// while the dialog is still up.
			if (mDownLoadStatus != null) {
				mDownLoadStatus.downloadStatus(status, filePath, e);
			}
		}

		@Override
		public void downloadProcess(final int progress, int status) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (mProgressBar != null) {
						mProgressBar.setProgress(progress);
					}
					setPercent(progress);
				}
			});
			if (mDownLoadStatus != null) {
				mDownLoadStatus.downloadProcess(progress, status);
			}
		}
	};

	private void setPercent(int progress) {
		if (mPercentage != null) {
			mPercentage.setText(progress + "%");
		}
	}

	private void install(String filePath) {
		if (filePath == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The URI is built from the raw path. FLAG_ACTIVITY_NEW_TASK lets startActivity work when
		// mContext is not an Activity.
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no installer is found, the error is only logged; the dialog is already gone by
			// then.
			LogUtils.error(TAG, "[install] no installer", e);
		}
	}

	private void dismiss() {
		// The dismiss call is skipped while the activity finishes, but mDialog is still cleared so
		// that later calls ignore it.
		if (mDialog != null && mDialog.isShowing() && !isFinish()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}

	private boolean isFinish() {
		// A context that is not an Activity always counts as not finishing.
		return (mContext instanceof Activity) && ((Activity) mContext).isFinishing();
	}
}
