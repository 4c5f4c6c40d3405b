/*
 * Shows one drug record that the search list passes as string extras in the launching intent's
 * Bundle. onCreate sets the layout and wires the back arrow to finish. initView then copies each
 * extra into its TextView by key, so these keys must match the ones the list puts, such as
 * approvalNumber and mAddressCn.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;

@SuppressWarnings("unused")
public class SearchPzDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ii_title_back;

	private TextView ii_title_content;

	private TextView mTextViewApprovalNumber;

	private TextView mTextViewDrugName;

	private TextView mTextViewDrugNameEn;

	private TextView mTextViewGoodsName;

	private TextView mTextViewSpec;

	private TextView mTextViewDosageForm;

	private TextView mTextViewCorpName;

	private TextView mTextViewMAddressCn;

	private TextView mTextViewProductClassify;

	private TextView mTextViewYApprovalNumber;

	private TextView mTextViewApprovalDate;

	private TextView mTextViewStandardCode;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ii_title_goback:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void initTitle() {
		ii_title_back = (ImageView) findViewById(R.id.ii_title_goback);
		ii_title_back.setOnClickListener(this);
		ii_title_content = (TextView) findViewById(R.id.ii_title_content);
		// The title is a fixed literal here rather than a string resource.
		ii_title_content.setText("药品品种查询详情");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_pz_detail);
		initTitle();
		initView();
	}
	
	private void initView(){
		// getExtras returns null when the intent has no extras, and every getString call below
		// reads this Bundle, so the screen must be started with the record's extras.
		Bundle bundle = this.getIntent().getExtras();
		mTextViewApprovalNumber=(TextView) findViewById(R.id.id_approvalNumber);
		mTextViewDrugName=(TextView) findViewById(R.id.id_drugName);
		mTextViewDrugNameEn=(TextView) findViewById(R.id.id_drugNameEn);
		mTextViewGoodsName=(TextView) findViewById(R.id.id_goodsName);
		mTextViewSpec=(TextView) findViewById(R.id.id_spec);
		mTextViewDosageForm=(TextView) findViewById(R.id.id_dosageForm);
		mTextViewCorpName=(TextView) findViewById(R.id.id_corpName);
		mTextViewMAddressCn=(TextView) findViewById(R.id.id_mAddressCn);
		mTextViewProductClassify=(TextView) findViewById(R.id.id_productClassify);
		mTextViewYApprovalNumber=(TextView) findViewById(R.id.id_yApprovalNumber);
		mTextViewApprovalDate=(TextView) findViewById(R.id.id_approvalDate);
		mTextViewStandardCode=(TextView) findViewById(R.id.id_standardCode);
		
		// Bundle.getString returns null for an absent key. approvalDate can be null here, because
		// the list only sets a model date when the server sent one.
		mTextViewApprovalNumber.setText(bundle.getString("approvalNumber"));
		mTextViewDrugName.setText(bundle.getString("drugName"));
		mTextViewDrugNameEn.setText(bundle.getString("drugNameEn"));
		mTextViewGoodsName.setText(bundle.getString("goodsName"));
		mTextViewSpec.setText(bundle.getString("spec"));
		mTextViewDosageForm.setText(bundle.getString("dosageForm"));
		mTextViewCorpName.setText(bundle.getString("corpName"));
		mTextViewMAddressCn.setText(bundle.getString("mAddressCn"));
		mTextViewProductClassify.setText(bundle.getString("productClassify"));
		mTextViewYApprovalNumber.setText(bundle.getString("yApprovalNumber"));
		mTextViewApprovalDate.setText(bundle.getString("approvalDate"));
		mTextViewStandardCode.setText(bundle.getString("standardCode"));
	}
}
