/*
 * Login screen. initView prefills the account and password from the cache when rememberpwd is "1".
 * onLogin requires both fields to be non-empty, hashes the password with WebUtils.MD5, and passes
 * it to Login. Login checks the network, keeps the typed name and password in fields, and runs
 * LoginTask. LoginTask calls LoginLogic in the background, then on the UI thread reads the JSON
 * reply, caches the org and user values, and goes to MainActivity when the returned userName
 * matches the typed name. A second back press within three seconds exits.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.domain.LoginLogic;
import com.bravivia.lzdrugxxapp.utils.ActivityJump;
import com.bravivia.lzdrugxxapp.utils.ConnData;
import com.bravivia.lzdrugxxapp.utils.WebUtils;
import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Button mButtonLogin;// 登录按钮
	private Button mButtonReset;// 重置按钮
	private EditText mEditTextName;// 帐号
	private EditText mEditTextPwd;// 密码
	private CheckBox mCheckBoxRememberPwd;
	private TextView mTextViewRememberPwd;// 记住密码
	/**
	 * Time in milliseconds of the last back press. It starts at 0, so the first press always shows
	 * the exit hint.
	 */
	private long back_pressed = 0;
	private String username = "";
	private String password = "";

	/**
	 * 初始化
	 */
	private void initView() {
		mEditTextName = (EditText) findViewById(R.id.edt_name);
		mEditTextPwd = (EditText) findViewById(R.id.edt_pwd);
		mButtonReset = (Button) findViewById(R.id.btn_reset);
		mButtonLogin = (Button) findViewById(R.id.btn_login);
		mCheckBoxRememberPwd = (CheckBox) findViewById(R.id.remember_pwd);
		mTextViewRememberPwd = (TextView) findViewById(R.id.remember_pwd_txt);

		mButtonReset.setOnClickListener(this);
		mButtonLogin.setOnClickListener(this);
		mCheckBoxRememberPwd.setOnClickListener(this);

		// The cached username and password are only read when rememberpwd is "1". The success path
		// writes them together with that flag.
		if (getCacheStr("rememberpwd") != null
				&& getCacheStr("rememberpwd").equals("1")) {
			mEditTextName.setText(getCacheStr("username").toString());
			mEditTextPwd.setText(getCacheStr("password").toString());
			mCheckBoxRememberPwd.setChecked(true);
		}
	}

	/**
	 * 记住登录密码：是/否
	 */
	private void onChecked() {
		if (mCheckBoxRememberPwd.isChecked()) {
			mCheckBoxRememberPwd.setChecked(true);
		} else {
			mCheckBoxRememberPwd.setChecked(false);
		}
	}

	/**
	 * 登录
	 */
	private void onLogin() {
		if (TextUtils.isEmpty(mEditTextName.getText())
				|| TextUtils.isEmpty(mEditTextPwd.getText())) {
			this.showBottomShortToast(this.getString(R.string.not_null));
			return;
		}
		// The hash is what gets sent to the server. The plain text stays in the field for Login to
		// copy.
		String md5Pwd = WebUtils.MD5(mEditTextPwd.getText().toString());
		Login(mEditTextName.getText().toString(), md5Pwd);
	}

	/**
	 * 重置
	 */
	private void onReset() {
		mEditTextName.setText("");
		mEditTextPwd.setText("");
	}

	/**
	 * 登录请求
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	public void Login(String username, String password) {
		if (HttpUtil.checkNetState(this)) {
			// These fields come from the edit texts, not from the arguments. So username is the
			// typed name used in the later userName check, and password is the unhashed text
			// cached when remember is ticked.
			this.username = mEditTextName.getText().toString();
			this.password = mEditTextPwd.getText().toString();
			showProgressDialog(getString(R.string.Logging));
			// The task runs on a background thread, so execution continues at once. onPostExecute
			// dismisses the progress dialog again in its finally block.
			new LoginTask().execute(username, password);
			dismissProgressDialog();
		} else {
			this.showBottomShortToast(this.getString(R.string.httpisNull));
		}
	}

	/**
	 * 用户登录 异步类
	 *
	 */
	public class LoginTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays "" if LoginLogic throws, which onPostExecute reports as a network error.
			String userinfo = "";
			try {
				userinfo = LoginLogic.Instance(LoginActivity.this).Login(
						LoginActivity.this, params[0], params[1]);
			} catch (Exception e) {

				e.printStackTrace();
			}
			return userinfo;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Three outcomes: "" shows httpError; the literal "app_no" shows login_app_no; any
				// other string is parsed as a JSON object whose org and user members are
				// themselves JSON strings.
				if ("".equals(result)){
					showBottomShortToast(getString(R.string.httpError));
					return;
				}else if (!result.equals("app_no")) {
					JSONObject jResult = new JSONObject(result);
					JSONObject org = new JSONObject(jResult.getString("org"));
					setCacheStr("areaId", org.getString("areaId"));
					setCacheStr("areaName", org.getString("areaName"));
					setCacheStr("orgId", org.getString("id"));
					setCacheStr("orgName", org.getString("orgName"));

					JSONObject user = new JSONObject(jResult.getString("user"));
					setCacheStr("userId", user.getString("id"));
					setCacheStr("fullName", user.getString("fullName"));
					// The server's userName must equal the typed name exactly; String.equals is
					// case-sensitive. Otherwise login_failed is shown, although the org and user
					// values above are already cached.
					if (user.getString("userName").equals(username)) {
						showBottomShortToast(getString(R.string.login_succeed));
						ConnData.setLoginState(true);
						// A ticked box stores the name and password under two pairs of keys and
						// sets rememberpwd to "1". An unticked box sets only rememberpwd to "0",
						// which stops initView from prefilling.
						if (mCheckBoxRememberPwd.isChecked()) {
							// 记住密码
							setCacheStr("username", username);
							setCacheStr("password", password);
							setCacheStr("rememberpwd", "1");
							setCacheStr("user", username); // 回签
							setCacheStr("pwd", password);

						} else {
							// 清空
							setCacheStr("rememberpwd", "0");
						}
						// 直接跳到首页
						ActivityJump.NormalJumpFromLogin(LoginActivity.this,
								MainActivity.class);
						finish();
					} else {
						showBottomShortToast(getString(R.string.login_failed));
					}

				} else {
					showBottomShortToast(getString(R.string.login_app_no));
				}

			} catch (JSONException ex) {
				showBottomShortToast(getString(R.string.login_exception));
				setCacheStr("username", username);
				setCacheStr("password", password);
				setCacheStr("rememberpwd", "0");

			} catch (Exception e) {
				showBottomShortToast(getString(R.string.httpError));
				showBottomShortToast(getString(R.string.login_failed));
			} finally {
				// 关闭进度条
				dismissProgressDialog();
			}
		}
	}

	/**
	 * 双击退出程序
	 */
	@Override
	public void onBackPressed() {
		// For example, a press at 10000 ms followed by one at 12000 ms gives 13000 > 12000, so the
		// app exits. A press at 14000 ms only resets the timer and shows the hint again.
		if (back_pressed + 3000 > System.currentTimeMillis()) {
			super.onBackPressed();
			return;
		}
		back_pressed = System.currentTimeMillis();
		this.showBottomShortToast(this.getString(R.string.press_again_exit));
	}

	/* 操作 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.btn_reset) {
			onReset();
		} else if (vId == R.id.btn_login) {
			onLogin();
		} else if (vId == R.id.remember_pwd) {
			onChecked();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}
}
