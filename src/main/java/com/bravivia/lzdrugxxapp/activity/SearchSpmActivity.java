/*
 * Looks up one drug by a 13-character commodity code, typed or scanned, and fills two result
 * tables with the returned fields. The search button or a scan result passes the code to
 * getSPMList, which checks the network, shows a progress dialog and starts SearchSpmTask. The task
 * fetches JSON through SPMLogic on a background thread, then parses it with SPMJsonUtils on the UI
 * thread. A parsed model makes both tables visible and fills the eight text views, and a null
 * model hides them. onCreate must bind every view before any click or task result touches them.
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
import com.bravivia.lzdrugxxapp.domain.SPMLogic;
import com.bravivia.lzdrugxxapp.model.SPMModel;
import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;
import com.bravivia.lzdrugxxapp.utils.json.SPMJsonUtils;

/**
 * 用于展示药品商品码详细信息界面
 */
public class SearchSpmActivity extends BaseActivity implements View.OnClickListener{

	private EditText spmCode;
	private TextView ii_title_content;
	private ImageView ii_title_back;
	private ImageButton barcode;
	private Button searchbutton;

	private TextView mTextViewgoodsName,mTextViewdrugName,mTextViewdrugEname
					,mTextViewpassNum,mTextViewgoodsManu,mTextViewstandard
					,mTextViewform,mTextViewpackUom;
	private TableLayout mTableLayoutSpmalert,mTableLayoutSpmcontent;
	 /**
	  * onActivityResult matches this request code to recognise the scanner's reply.
	  */
	 private static final int SCANNING_REQUEST_CODE = 1;
	 /**
	  * Time in milliseconds of the last back press that only showed the exit hint. It starts at 0,
	  * so the first press never exits.
	  */
	 private long back_pressed=0;

	private void initTitle(){
		ii_title_back=(ImageView)findViewById(R.id.ii_title_goback);
		ii_title_back.setOnClickListener(this);
		ii_title_back.setVisibility(View.VISIBLE);

		ii_title_content=(TextView)findViewById(R.id.ii_title_content);
		ii_title_content.setText(getString(R.string.yp_spm));

	}

	private void initView() {
		spmCode = (EditText) findViewById(R.id.spmCode);
		barcode =(ImageButton) findViewById(R.id.barcode);		
		searchbutton = (Button) findViewById(R.id.searchbutton);		
		
		barcode.setOnClickListener(this);		
		searchbutton.setOnClickListener(this);
	}

	
	/**
	 * Runs one lookup. doInBackground takes the code as params[0] and returns the raw response, or
	 * an empty string if the request throws. onPostExecute closes the progress dialog that
	 * getSPMList opened, on every path.
	 */
	public class SearchSpmTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";	
			 try {			
				 // The server URL, sub-path and code path are joined with no separator added here,
				 // so any slashes must already be in the string resources.
				 String hxzk_lzypxx_json_url = getString(R.string.hxzk_lzypxxcx_server_url)+getString(R.string.hxzk_lzypxxcx_server_suburl)+getString(R.string.hxzk_lzypxxcx_spm_url);
				result=SPMLogic.Instance().getSPMString(SearchSpmActivity.this,params[0], hxzk_lzypxx_json_url);
			} catch (Exception e){
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// An empty result means the request failed and shows the network error.
				if (!"".equals(result)) {

					SPMJsonUtils mDruginfoJsonUtils = new SPMJsonUtils(
							SearchSpmActivity.this);
					SPMModel mDruginfoModel = mDruginfoJsonUtils
							.readJsonObject(result);
					// The dialog closes after parsing and before the views change. If
					// readJsonObject throws, the catch block closes it instead.
					dismissProgressDialog();
					if (mDruginfoModel!=null) {
						visibileTableLayout();
						setResultView(mDruginfoModel);
					} else if (mDruginfoModel == null) {
						mTableLayoutSpmalert.setVisibility(View.INVISIBLE);
						mTableLayoutSpmcontent.setVisibility(View.INVISIBLE);
						showBottomShortToast(getString(R.string.jgm_noexist));
					}
				} else {
					dismissProgressDialog();
					showBottomShortToast(getString(R.string.httpError));
				}
			}catch (Exception e) {
				dismissProgressDialog();
				showBottomShortToast(getString(R.string.httpError));
			}
		}

	}

	/**
	 * The task starts only when HttpUtil reports a connection. Otherwise a no-network toast
	 * appears and no dialog is opened, so nothing needs dismissing.
	 */
	private void getSPMList(String keyValue) {
		boolean net = HttpUtil.checkNetState(SearchSpmActivity.this);
		if (net) {
			showProgressDialog(getString(R.string.drop_down_list_header_loading_text));
				try {
					new SearchSpmTask().execute(keyValue);
				} catch (Exception e) {
					showBottomShortToast(getString(R.string.httpError));
				}
		} else {
			showBottomShortToast(getString(R.string.httpisNull));
		}
	}

	private void initResultView(){
		mTextViewgoodsName = (TextView)findViewById(R.id.id_spmgoodsName);
		mTextViewdrugName = (TextView)findViewById(R.id.id_spmdrugName);
		mTextViewdrugEname = (TextView)findViewById(R.id.id_spmdrugEname);
		mTextViewpassNum = (TextView)findViewById(R.id.id_spmpassNum);
		mTextViewgoodsManu = (TextView)findViewById(R.id.id_spmgoodsManu);
		mTextViewstandard = (TextView)findViewById(R.id.id_spmstandard);
		mTextViewform = (TextView)findViewById(R.id.id_spmform);
		mTextViewpackUom = (TextView)findViewById(R.id.id_spmpackUom);

		mTableLayoutSpmalert = (TableLayout)findViewById(R.id.id_spmalert);
		mTableLayoutSpmcontent = (TableLayout)findViewById(R.id.id_spmcontent);
	}
	
	private void visibileTableLayout(){
		mTableLayoutSpmalert.setVisibility(View.VISIBLE);
		mTableLayoutSpmcontent.setVisibility(View.VISIBLE);
	}
	
	private void invisibileTableLayout(){
		mTableLayoutSpmalert.setVisibility(View.INVISIBLE);
		mTableLayoutSpmcontent.setVisibility(View.INVISIBLE);
	}
	
	private void setResultView(SPMModel mDruginfoModel){
		mTextViewgoodsName.setText(mDruginfoModel.getGoodsName());
		mTextViewdrugName.setText(mDruginfoModel.getDrugName());
		mTextViewdrugEname.setText(mDruginfoModel.getDrugEname());
		mTextViewpassNum.setText(mDruginfoModel.getPassNum());
		mTextViewgoodsManu.setText(mDruginfoModel.getGoodsManu());
		mTextViewstandard.setText(mDruginfoModel.getStandard());
		mTextViewform.setText(mDruginfoModel.getForm());
		mTextViewpackUom.setText(mDruginfoModel.getPackUom());
	}
	
	/**
	 * 重写此函数实现三秒内再按一次才能退出
	 */
	@Override
	public void onBackPressed() {
	 // Exits only if this press comes within 3000 ms of the last hinted press. With a hint at
	 // t=10000, a press at t=12500 closes the activity because 13000 > 12500. A press at t=13500
	 // only resets the timer and shows the hint again.
	 if(back_pressed+3000 > System.currentTimeMillis()){
		 super.onBackPressed();
		 return;
	 }
	 back_pressed = System.currentTimeMillis();
	 showBottomShortToast(getString(R.string.press_again_exit));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.barcode) {
			// 通过Intent跳转到MipcaActivityCapture,根据返回的结果更新spmCode的值
			Intent intent = new Intent();
			intent.setClass(SearchSpmActivity.this,MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			startActivityForResult(intent, SCANNING_REQUEST_CODE);
		} else {
			 if (v.getId() == R.id.searchbutton) {
				// Only a code of exactly 13 characters is sent. An empty field asks the user to
				// enter or scan a code, and any other length, such as 12, shows the code-format
				// message.
				if (spmCode.getText().toString().length() == 13) {
					getSPMList(spmCode.getText().toString());
				} else if (spmCode.getText().toString().length() == 0) {
					showBottomShortToast("请输入或扫描"+getString(R.string.spm_code));
				} else {
					showBottomShortToast(getString(R.string.spm_confirm));
				}
			}
			
			// initTitle registers this activity as the back arrow's listener, so the arrow is
			// handled here too.
			if (v.getId() == R.id.ii_title_goback) {
				finish();
			}
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:{
			if (resultCode == RESULT_OK) {
				// The scanned text comes from the extras key "result" and is put into the field
				// whatever its length. A 13-character result is searched at once. Any other length
				// hides the earlier results so they are not shown beside a different code.
				Bundle bundle = data.getExtras();
				spmCode.setText(bundle.getString("result"));
				if (bundle.getString("result").length() == 13) {
					getSPMList(spmCode.getText().toString());
				} else {
					invisibileTableLayout();
					showBottomShortToast(getString(R.string.spm_confirm));
				}
			}
			break;
		}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the init methods, because each of them binds views with
		// findViewById.
		setContentView(R.layout.activity_search_spm);
		initTitle();
		initView();
		initResultView();
	}

}
