/*
 * Shows the details of one unqualified-sample report. Every value comes from the extras of the
 * Intent that started the screen; the screen loads nothing itself. onCreate sets the layout, then
 * the title bar with its back arrow, then binds and fills the ten text views. The back arrow is
 * the only click it handles.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;

/**
 * 不合格样品详情
 *
 */
public class CheckReportedXiangQingActivity extends BaseActivity implements View.OnClickListener {
	// 本期不合格样品报告书编号
	private TextView mTextViewBgsCode;
	// 生产单位
	private TextView mTextViewScdwName;
	// 生产单位地址
	private TextView mTextViewScdwAddress;
	// 被抽样单位
	private TextView mTextViewBcydwName;
	// 被抽样单位地址
	private TextView mTextViewBcydwAddress;
	// 样品名称
	private TextView mTextViewSampleName;
	// 规格
	private TextView mTextViewSampleNorms;
	//抽样(样品封样)日期
	private TextView mTextViewSampleDate;
	// 检验机构检验日期
	private TextView mTextViewSyjOrgCheckDate;
	// 不合格项目
	private TextView mTextViewBhgItems;

	private ImageView ii_title_back;
	private TextView ii_title_content;
	private Button mButton;

	/**
	 * Identifiers read from the same extras; in this file they are only stored.
	 */
	private String cydId;
	private String cyCode;
	private String spTypeNo;

	private void initTitle() {
		ii_title_back = (ImageView) findViewById(R.id.ii_title_goback);
		ii_title_back.setOnClickListener(this);
		ii_title_content = (TextView) findViewById(R.id.ii_title_content);
		ii_title_content.setText("检验报告详情");
	}

	private void initView(){
		// The screen must be started with an extras Bundle. getExtras() returns null otherwise,
		// and the first getString call would throw.
		Bundle bundle=getIntent().getExtras();
		cydId=bundle.getString("cydId");
		cyCode=bundle.getString("cyCode");
		spTypeNo=bundle.getString("spTypeNo");
		
		mTextViewBgsCode=(TextView) findViewById(R.id.id_bgsCode);
		mTextViewScdwName=(TextView) findViewById(R.id.id_scdwName);
		mTextViewScdwAddress=(TextView) findViewById(R.id.id_scdwAddress);
		mTextViewBcydwName=(TextView) findViewById(R.id.id_bcydwName);
		mTextViewBcydwAddress=(TextView) findViewById(R.id.id_bcydwAddress);
		mTextViewSampleName=(TextView) findViewById(R.id.id_sampleName);
		mTextViewSampleNorms=(TextView) findViewById(R.id.id_sampleNorms);
		mTextViewSampleDate=(TextView) findViewById(R.id.id_sampleDate);
		mTextViewSyjOrgCheckDate=(TextView) findViewById(R.id.id_syjOrgCheckDate);
		mTextViewBhgItems=(TextView) findViewById(R.id.id_bhgItems);
		
		// Each view shows the extra with the matching key. A key that is absent returns null from
		// getString.
		mTextViewBgsCode.setText(bundle.getString("bgsCode"));
		mTextViewScdwName.setText(bundle.getString("scdwName"));
		mTextViewScdwAddress.setText(bundle.getString("scdwAddress"));
		mTextViewBcydwName.setText(bundle.getString("bcydwName"));
		mTextViewBcydwAddress.setText(bundle.getString("bcydwAddress"));
		mTextViewSampleName.setText(bundle.getString("sampleName"));
		mTextViewSampleNorms.setText(bundle.getString("sampleNorms"));
		mTextViewSampleDate.setText(bundle.getString("sampleDate"));
		mTextViewSyjOrgCheckDate.setText(bundle.getString("syjOrgCheckDate"));
		mTextViewBhgItems.setText(bundle.getString("bhgItems"));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ii_title_goback) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_reported_xiangqing);
		initTitle();
		initView();
	}
}
