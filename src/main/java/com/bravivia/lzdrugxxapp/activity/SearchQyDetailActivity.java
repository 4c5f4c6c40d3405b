/*
 * Shows one enterprise's record, as passed in the launching Intent's extras by SearchQyActivity,
 * in a fixed set of labelled text views, with a back button that finishes the screen. Nothing is
 * fetched here; every value shown comes from that Bundle.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;

/**
 * 功能：企业详情
 */
public class SearchQyDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ii_title_back;
    private TextView ii_title_content;
    private TextView mTextViewLicenseNo;
    private TextView mTextViewCorpName;
    private TextView mTextViewAreaName;
    private TextView mTextViewRegAddress;
    private TextView mTextViewStoreAddress;
    private TextView mTextViewLegalPersonName;
    private TextView mTextViewCorpPrincipalName;
    private TextView mTextViewQualityPrincipalName;
    private TextView mTextViewWorkingScope;
    private TextView mTextViewLicenseDate;
    private TextView mTextViewLicenseEndDate;
    private TextView mTextViewGrantOrg;
    private TextView mTextViewworkingScopename;
    private TextView mTextViewstoreAddressname;
    private String corpType;



    private void initTitle() {
        ii_title_back = (ImageView) findViewById(R.id.ii_title_goback);
        ii_title_back.setOnClickListener(this);
        ii_title_content = (TextView) findViewById(R.id.ii_title_content);
        ii_title_content.setText("企业信息查询详情");
    }

    private void initView() {
        // Every value is read from these extras under the same keys SearchQyActivity writes; a
        // missing key yields null, which TextView.setText shows as empty text.
        Bundle mBundle=getIntent().getExtras();
        mTextViewLicenseNo = (TextView) findViewById(R.id.id_licenseNo);
        mTextViewCorpName = (TextView) findViewById(R.id.id_corpName);
        mTextViewAreaName = (TextView) findViewById(R.id.id_areaName);
        mTextViewRegAddress = (TextView) findViewById(R.id.id_regAddress);
        mTextViewStoreAddress = (TextView) findViewById(R.id.id_storeAddress);
        mTextViewLegalPersonName = (TextView) findViewById(R.id.id_legalPersonName);
        mTextViewCorpPrincipalName=(TextView) findViewById(R.id.id_corpPrincipalName);
        mTextViewQualityPrincipalName=(TextView) findViewById(R.id.id_qualityPrincipalName);
        mTextViewWorkingScope=(TextView) findViewById(R.id.id_workingScope);
        mTextViewLicenseDate=(TextView) findViewById(R.id.id_licenseDate);
        mTextViewLicenseEndDate=(TextView) findViewById(R.id.id_licenseEndDate);
        mTextViewGrantOrg=(TextView) findViewById(R.id.id_grantOrg);
        mTextViewworkingScopename=(TextView) findViewById(R.id.id_workingScope_name);
        mTextViewstoreAddressname=(TextView) findViewById(R.id.id_storeAddress_name);
        corpType=mBundle.getString("corpType");
        // Only when corpType equals the corpType_sc string resource are the working-scope and
        // store-address labels replaced; any other or null type keeps the layout's labels. The
        // null check comes first so equals is never called on null.
        if(corpType!=null&&corpType.equals(getString(R.string.corpType_sc))){
            mTextViewworkingScopename.setText(getString(R.string.corpType_sc_workscope));
            mTextViewstoreAddressname.setText(getString(R.string.corpType_sc_storeaddress));
        }
        mTextViewLicenseNo.setText(mBundle.getString("licenseNo"));
        mTextViewCorpName.setText(mBundle.getString("corpName"));
        mTextViewAreaName.setText(mBundle.getString("areaName"));
        mTextViewRegAddress.setText(mBundle.getString("regAddress"));
        mTextViewStoreAddress.setText(mBundle.getString("storeAddress"));
        mTextViewLegalPersonName.setText(mBundle.getString("legalPersonName"));
        mTextViewCorpPrincipalName.setText(mBundle.getString("corpPrincipalName"));
        mTextViewQualityPrincipalName.setText(mBundle.getString("qualityPrincipalName"));
        mTextViewWorkingScope.setText(mBundle.getString("workingScope"));
        // Dates arrive already formatted as yyyy-MM-dd, or as the text "null" when the server sent
        // no date.
        mTextViewLicenseDate.setText(mBundle.getString("licenseDate"));
        mTextViewLicenseEndDate.setText(mBundle.getString("licenseEndDate"));
        mTextViewGrantOrg.setText(mBundle.getString("grantOrg"));
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is handled; it closes this screen and returns to the search
        // list.
        switch (v.getId()) {
            case R.id.ii_title_goback:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_qy_detail);
        // initTitle and initView must run after setContentView because both look up views in this
        // layout.
        initTitle();
        initView();
    }


}
