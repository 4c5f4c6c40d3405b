/*
 * Looks up one product code, typed or scanned, and shows the returned details in two tables. A
 * code must pass checkStr before any request. A scan comes back through onActivityResult and takes
 * the same path as the search button into getPIATSNewList, which starts SearchJgmTask after a
 * network check. PIATSJsonNewUtils parses the reply, and its retcode decides whether the tables
 * are filled, or hidden with a not-found or system-error message. Every branch of onPostExecute
 * dismisses the progress dialog shown before the task started.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.domain.PIATSNewLogic;
import com.bravivia.lzdrugxxapp.model.PIATSModel;
import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;
import com.bravivia.lzdrugxxapp.utils.json.PIATSJsonNewUtils;

public class SearchJgmActivity extends BaseActivity implements View.OnClickListener {

	private static final int SCANNING_REQUEST_CODE = 1;
	private ImageView ii_title_back;
	private TextView ii_title_content,
	mTextViewCategory, mTextViewLicenseNumber, mTextViewJgmTitle,
			mTextViewStatus, mTextViewExpired;
	private EditText piatsCode;
	private ImageButton barcode;
	private Button searchbutton;
	private long back_pressed = 0;
	/**
	 * These two tables are always shown or hidden together, by a reply or by a rejected scan.
	 */
	private TableLayout mTableLayoutJgmalert, mTableLayoutJgmcontent;
	private TextView mTextViewManufacturer, mTextViewProductionBatch,
			mTextViewProductionDate, mTextViewExpiryDate, mTextViewPkgSpec;

	// 绑定控件
	private void initTitle() {
		ii_title_back = (ImageView) findViewById(R.id.ii_title_goback);
		ii_title_back.setOnClickListener(this);
		ii_title_back.setVisibility(View.VISIBLE);
		ii_title_content = (TextView) findViewById(R.id.ii_title_content);
		ii_title_content.setText(getString(R.string.yp_jgm));
	}

	private void initView() {
		piatsCode = (EditText) findViewById(R.id.piatsCode);
		barcode = (ImageButton) findViewById(R.id.barcode);
		searchbutton = (Button) findViewById(R.id.searchbutton);
		barcode.setOnClickListener(this);
		searchbutton.setOnClickListener(this);
	}

	/**
	 * Both callers pass "" as the second argument. The two strings reach the task as params[0] and
	 * params[1].
	 */
	private void getPIATSNewList(String keyword, String uniqueCode) {
		if (HttpUtil.checkNetState(this)) {
			showProgressDialog(getString(R.string.drop_down_list_header_loading_text));
			try {
				new SearchJgmTask().execute(new String[] { keyword, uniqueCode });
			} catch (Exception ex) {
				showBottomShortToast(getString(R.string.httpError));
			}
		} else
			showBottomShortToast(getString(R.string.httpisNull));
	}

	private void initResultView() {

		mTextViewJgmTitle = (TextView) findViewById(R.id.id_jgm_title);
		mTextViewManufacturer = (TextView) findViewById(R.id.id_manufacturer);
		mTextViewProductionBatch = (TextView) findViewById(R.id.id_production_batch);
		mTextViewProductionDate = (TextView) findViewById(R.id.id_production_date);
		mTextViewExpiryDate = (TextView) findViewById(R.id.id_expiry_date);
		mTextViewPkgSpec = (TextView) findViewById(R.id.id_pkg_spec);
		mTextViewCategory = (TextView) findViewById(R.id.id_category);
		mTextViewLicenseNumber = (TextView) findViewById(R.id.id_license_number);
		mTextViewStatus = (TextView) findViewById(R.id.id_status);
		mTextViewExpired = (TextView) findViewById(R.id.id_expired);
		mTableLayoutJgmalert = (TableLayout) findViewById(R.id.id_jgmalert);
		mTableLayoutJgmcontent = (TableLayout) findViewById(R.id.id_jgmcontent);
	}

	private void visibileTableLayout() {
		mTableLayoutJgmalert.setVisibility(View.VISIBLE);
		mTableLayoutJgmcontent.setVisibility(View.VISIBLE);
	}

	private void invisibileTableLayout() {
		mTableLayoutJgmalert.setVisibility(View.INVISIBLE);
		mTableLayoutJgmcontent.setVisibility(View.INVISIBLE);
	}

	// 更新数据
	private void setResultView(PIATSModel pIATSModel) {
		mTextViewManufacturer.setText(pIATSModel.getManufacturer());
		mTextViewJgmTitle.setText(pIATSModel.getTitle());
		mTextViewManufacturer.setText(pIATSModel.getManufacturer());
		mTextViewProductionBatch.setText(pIATSModel.getProduction_batch());
		mTextViewProductionDate.setText(pIATSModel.getProduction_date());
		mTextViewExpiryDate.setText(pIATSModel.getExpiry_date());
		mTextViewPkgSpec.setText(pIATSModel.getPkg_spec());
		mTextViewCategory.setText(pIATSModel.getCategory());
		mTextViewLicenseNumber.setText(pIATSModel.getLicense_number());
		mTextViewStatus.setText(pIATSModel.getStatus());
		if (pIATSModel.getExpired() != null
				&& pIATSModel.getExpired().equals("false")) {
			mTextViewExpired.setText("未过期");
		} else if (pIATSModel.getExpired() != null
				&& pIATSModel.getExpired().equals("true")) {
			mTextViewExpired.setText("已过期");
		}
	}

	// 退出
	@Override
	public void onBackPressed() {
		// For example, a press at 10000 ms stores that time and shows the toast. A press at 12500
		// ms exits because 13000 is later, while a press at 14000 ms would only show the toast
		// again.
		if ((back_pressed + 3000) > System.currentTimeMillis()) {
			super.onBackPressed();
			return;
		}
		back_pressed = System.currentTimeMillis();
		showBottomShortToast(getString(R.string.press_again_exit));
	}

	@Override
	public void onClick(View v) {
		// The barcode button opens the capture screen for a result under SCANNING_REQUEST_CODE,
		// which onActivityResult then handles.
		if (v.getId() == R.id.barcode) {
			Intent intent = new Intent();
			intent.setClass(SearchJgmActivity.this, MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除该Activity之上的Activity
			startActivityForResult(intent, SCANNING_REQUEST_CODE);
		} else if (v.getId() == R.id.searchbutton) {
			// An empty entry fails checkStr because its length is 0. It therefore reaches the next
			// branch and gets the input prompt rather than the format message.
			if (checkStr(piatsCode.getText().toString())) {
				getPIATSNewList(piatsCode.getText().toString(), "");
			} else if (piatsCode.getText().toString().length() == 0) {
				showBottomShortToast("请输入或扫描" + getString(R.string.piats_code));
			} else {
				showBottomShortToast(getString(R.string.jgm_confirm));
			}
		} else if (v.getId() == R.id.ii_title_goback) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			// Only a RESULT_OK reply is read, and its extras must be present. The scanned text
			// goes into the edit box before it is checked, so an invalid code stays visible while
			// the tables are hidden.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// 显示扫描到的内容
				piatsCode.setText(bundle.getString("result"));
				if (checkStr(bundle.getString("result"))) {
					getPIATSNewList(piatsCode.getText().toString(), "");
				} else {
					invisibileTableLayout();
					showBottomShortToast(getString(R.string.jgm_confirm));
				}

			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_jgm);
		initTitle();
		initView();
		initResultView();
	}

	/**
	 * Accepts a code of 15 to 20 characters that starts with one of the listed two-digit prefixes.
	 * A 16-character "8812345678901234" passes, the same length starting with "12" fails, and any
	 * 14-character code fails before the prefix loop.
	 */
	private boolean checkStr(String piatsCode) {
		String[] arr = new String[] { "88", "89", "80", "81", "82", "10", "11" };
		if (piatsCode.length() > 14 && piatsCode.length() < 21) {
			for (int i = 0; i < arr.length; i++) {
				if (piatsCode.startsWith(arr[i])) {
					return true;
				} else {
					continue;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	public class SearchJgmTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				return PIATSNewLogic.Instance().getPIATSNewString(
						SearchJgmActivity.this, params[0], params[1]);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			try {
				if (!"".equals(s)) {

					PIATSModel piatsModel = new PIATSJsonNewUtils(
							SearchJgmActivity.this).readJsonObject(s);
					dismissProgressDialog();
					// A retcode of 0 fills and shows the tables and 1 means not found. A null
					// model or any other code counts as a system error.
					if (piatsModel != null && piatsModel.getRetcode() == 0) {
						visibileTableLayout();
						setResultView(piatsModel);
					} else if (piatsModel != null
							&& piatsModel.getRetcode() == 1) {
						invisibileTableLayout();
						showBottomShortToast(getString(R.string.jgm_noexist));
					} else {
						invisibileTableLayout();
						showBottomShortToast(getString(R.string.jgm_systemerror));
					}
				} else {
					// Reached when doInBackground caught an exception and returned the empty
					// string.
					dismissProgressDialog();
					showBottomShortToast(getString(R.string.httpError));
				}
			} catch (Exception ex) {
				// A parse failure or an error while filling the views lands here and is reported
				// as a network error.
				dismissProgressDialog();
				showBottomShortToast(getString(R.string.httpError));
			}
		}
	}
}
