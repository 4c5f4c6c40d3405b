/*
 * Startup screen that checks for an app update before moving on to MainActivity. With a network,
 * UpdateManager.checkUpdate reports through appUpdateCb, which offers an update, shows download
 * progress, and then installs or lets the user retry or skip. Every path that leads on to the home
 * screen does so by posting a delayed message to handler, which calls toHome. With no network, the
 * toast is shown and home follows after four seconds.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.utils.ActivityJump;
import com.bravivia.lzdrugxxapp.utils.DialogHelper;
import com.bravivia.lzdrugxxapp.utils.UpdateManager;
import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;

public class GuideStartActivity extends BaseActivity {
	/**
	 * Used as the what value of the delayed messages. handleMessage ignores it, so any message on
	 * this handler leads home.
	 */
	private static final int REQUEST_START_LOGIN = 1;

	private void toHome() {
		ActivityJump.NormalJumpFromLogin(this, MainActivity.class);
		finish();
	}

	/**
	 * Created as the activity is constructed, so it runs on the main thread's looper, and toHome
	 * can start an activity and call finish there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			toHome();
		}
	};

	private UpdateManager updateMan;

	private ProgressDialog updateProgressDialog;

	UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {

		@Override
		public void downloadProgressChanged(int percent) {
			// 更新进度
			if (updateProgressDialog != null
					&& updateProgressDialog.isShowing()) {
				updateProgressDialog.setProgress(percent);
			}
		}

		@Override
		public void downloadCompleted(Boolean flag, CharSequence errorMsg) {
			if (updateProgressDialog != null
					&& updateProgressDialog.isShowing()) {
				updateProgressDialog.dismiss();
			}
			// On success this branch hands over to updateMan.update() and schedules no move to the
			// home screen. On failure a confirm dialog offers to download again or to skip.
			if (flag) {
				updateMan.update();
			} else {
				DialogHelper.Confirm(GuideStartActivity.this,
						R.string.dialog_error_title,
						R.string.dialog_downfailed_msg,
						R.string.dialog_downfailed_btndown,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								updateMan.downloadPackage(); // 重新下载
							}
						}, R.string.dialog_downfailed_btnnext,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 直接进入首页
								handler.sendEmptyMessageDelayed(
										REQUEST_START_LOGIN, 1000);
							}
						});
			}

		}

		@Override
		public void downloadCanceled() {
			// 进入首页
			handler.sendEmptyMessageDelayed(REQUEST_START_LOGIN, 4000);
		}

		@Override
		public void checkUpdateCompleted(Boolean hasUpdate, CharSequence info) {
			if (hasUpdate) {
				// 提示是否更新
				DialogHelper.Confirm(GuideStartActivity.this,
						getText(R.string.dialog_update_title),
						getText(R.string.dialog_update_msg).toString() + info
								+ getText(R.string.dialog_update_msg2),
						getText(R.string.dialog_update_btnupdate),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 更新
								updateProgressDialog = new ProgressDialog(
										GuideStartActivity.this);
								updateProgressDialog
										.setMessage(getText(R.string.dialog_downloading_msg));
								updateProgressDialog
										.setIndeterminate(false);
								updateProgressDialog
										.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								updateProgressDialog.setMax(100);
								updateProgressDialog.setProgress(0);
								updateProgressDialog.show();

								updateMan.downloadPackage();
							}
						}, getText(R.string.dialog_update_btnnext),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 直接进入首页
								handler.sendEmptyMessageDelayed(
										REQUEST_START_LOGIN, 1000);
							}
						});
			} else {
				handler.sendEmptyMessageDelayed(REQUEST_START_LOGIN, 1000);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_start);
		// An exception from creating the UpdateManager or from checkUpdate only shows the
		// httpError toast. dismissProgressDialog runs in finally either way.
		if (HttpUtil.checkNetState(this)) {
			try {
				updateMan = new UpdateManager(this, appUpdateCb);
				updateMan.checkUpdate();
			} catch(Exception e){
				showBottomShortToast(getString(R.string.httpError));
			} finally {
				// 关闭进度条
				dismissProgressDialog();
			}
		} else {
			// 关闭进度条
			dismissProgressDialog();
			showBottomShortToast(getString(R.string.httpisNull));
			// Without a network, the same four-second delay is used before going home.
			handler.sendEmptyMessageDelayed(
					GuideStartActivity.REQUEST_START_LOGIN, 4000);
		}
	}

}
