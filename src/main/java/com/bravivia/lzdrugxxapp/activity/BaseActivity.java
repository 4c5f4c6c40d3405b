/*
 * Base activity that the screens extend for shared window setup, user feedback and a small string
 * cache. onCreate removes the title bar and window background before the subclass sets its
 * content. finish() drops the close transition, while defaultFinish() keeps the system one. One
 * progress dialog is created lazily and reused by show and dismiss calls. setloginTimeout posts to
 * the activity's own LoginHandler and then finishes.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.utils.ACache;
import com.bravivia.lzdrugxxapp.utils.DialogUtil;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class BaseActivity extends Activity {

	public FragmentManager manager;// 碎片管理者

	public FragmentTransaction transaction;
	public Dialog progressDialog = null;

    public static final String SEARCH_HISTORY = "search_history";

	/**
	 * Built during construction, so it is bound to the looper of the thread that creates the
	 * activity.
	 */
	private final LoginHandler loginHandler = new LoginHandler();

	//自定义动画

	public void actityAnim(){
		// Passing 0 for both animations turns off the enter and exit transitions.
		overridePendingTransition(0, 0);
	}

	public void defaultFinish() {
		super.finish();
	}

	//关闭进度对话框
	public void dismissProgressDialog() {
		try {
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//关闭Activity

	@Override
	public void finish() {
		super.finish();
		// This must run after super.finish() so it replaces the close transition.
		actityAnim();
	}

    public Object getCacheStr(String key) {
        return ACache.get(this).getAsString(key);
    }

	//去掉标题栏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, and subclasses call
		// setContentView only after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);
	}

    public void setCacheStr(String key, String val) {
		ACache.get(this).put(key, val);
	}

	//超时处理
	public void setloginTimeout() {
		// sendToTarget only queues the message, so the toast appears after this method has
		// finished.
		Message msg = Message.obtain(loginHandler);
		msg.what = 1;
		msg.sendToTarget();
		this.finish();
	}

	//toast显示, 短时
	public void showBottomShortToast(String msg) {
		
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	//toast显示, 长时
	public void showLongToast(String msg) {
		Crouton.makeText(this, msg, Style.ALERT, R.id.toast_conten).show();
	}

	/**
	 * 显示
	 */
	public void showProgressDialog(String msg) {
		try {
			if (null == progressDialog) {
				// The dialog is created only on the first call. Later calls reuse it and pass the
				// new text to DialogUtil.setDialogMsg.
				progressDialog = DialogUtil.createLoadingDialog(this, msg);
			}
			DialogUtil.setDialogMsg(msg);
			progressDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//toast显示, 短时
	public void showShortToast(String msg) {
		Crouton.makeText(this, msg, Style.ALERT, R.id.toast_conten).show();
	}

	/**
	 * 自定义Handler
	 */
	public class LoginHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Toast.makeText(BaseActivity.this, "登录超时请重新登录！",
						Toast.LENGTH_SHORT).show();
			}
			
		}
	}

}
