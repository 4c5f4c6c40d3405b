/*
 * Searches enterprise records by keyword through a paged server request and shows them in a
 * pull-to-refresh list, opening a detail screen for a tapped row. A keyboard search action resets
 * the page state and calls getQyList, which checks the network, shows a progress dialog and starts
 * SearchQyTask. The task fetches a JSON string off the main thread and, in onPostExecute, parses
 * it into QyDataModel rows appended to mList. keyValue, index and totalPage are shared between the
 * search, refresh and load-more paths, so later pages reuse the last searched keyword.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.adapter.SearchQyAdapter;
import com.bravivia.lzdrugxxapp.domain.QySearchLogic;
import com.bravivia.lzdrugxxapp.model.QyDataModel;
import com.bravivia.lzdrugxxapp.utils.ActivityJump;
import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;
import com.bravivia.lzdrugxxapp.utils.views.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：企业信息查询
 */
public class SearchQyActivity extends BaseActivity implements TextView.OnEditorActionListener,XListView.IXListViewListener,View.OnClickListener{


    private long back_pressed = 0;
    /**
     * Page index as last reported in the response's "index" field; load more requests index+1 and
     * refresh resets it to 0.
     */
    private int index=0;//当前页数
    private EditText mEditTextSearch;
    private ImageView ii_title_back;
    private TextView ii_title_content;
    private XListView mListView;
    private LinearLayout mLinearLayoutLl;
    private TextView mTextViewtips;
    private TextView tip_content;
    /**
     * Rows shown by the list: each successful response appends to it, refresh clears it and a new
     * keyboard search replaces it with a new empty list.
     */
    private List<QyDataModel> mList = new ArrayList<QyDataModel>();
    private Handler mHandler;
    private SearchQyAdapter adapter;
    private QyDataModel mModel;
    /**
     * Keyword of the last keyboard search, reused unchanged by refresh and load more.
     */
    private String keyValue;
    /**
     * Page count from the response's "pageCount" field; load more stops requesting once index
     * reaches it.
     */
    private int totalPage;
    /**
     * Passed as the row count for every request.
     */
    private String pageSize="10";//加载数据条数
    private static final int SCANNING_REQUEST_CODE = 1;//请求扫码


    /**
     * 功能：初始化标题
     */
    private void initTitle() {
        ii_title_back = (ImageView) findViewById(R.id.ii_title_goback);
        ii_title_back.setOnClickListener(this);
        ii_title_back.setVisibility(View.VISIBLE);
        ii_title_content = (TextView) findViewById(R.id.ii_title_content);
        ii_title_content.setText(getString(R.string.yp_qyzz));
    }

    /**
     * 功能：初始化控件
     */
    private void initView() {
        mEditTextSearch = (EditText) findViewById(R.id.search_edit);
        mLinearLayoutLl = (LinearLayout) findViewById(R.id.ll);
        mTextViewtips = (TextView) findViewById(R.id.tips);
        mEditTextSearch.setOnEditorActionListener(this);
        tip_content=(TextView)findViewById(R.id.tip_content);
        tip_content.setText(getString(R.string.qy_tips));

    }

    /**
     * 功能：获取网络数据访问excute
     * @param keyValue
     * @param pageNum
     * @param rowNum
     */
    private void getQyList(String keyValue, String pageNum, String rowNum) {
        // Without a network connection no task starts and no progress dialog is shown; otherwise
        // the dialog stays up until onPostExecute dismisses it.
        if (HttpUtil.checkNetState(this)) {
            showProgressDialog(getString(R.string.drop_down_list_header_loading_text));
            try {
                new SearchQyTask().execute(keyValue, pageNum, rowNum);
            } catch (Exception e) {
                showBottomShortToast(getString(R.string.httpError));
            }
        } else {
            showBottomShortToast(getString(R.string.httpisNull));
        }
    }


    /**
     * 功能：初始化显示部分控件
     */
    private void initResultView() {
        mListView = (XListView) findViewById(R.id.id_xListView);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // Used only to delay refresh and load-more work by 2000 ms.
        mHandler = new Handler();

        /**
         * onItemClick监听
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle =new Bundle();
                // The clicked position is reduced by one before indexing mList, and every field
                // goes into the Bundle under the key that SearchQyDetailActivity reads back.
                bundle.putString("licenseNo",mList.get(position-1).getLicenseNo());
                bundle.putString("corpName",mList.get(position-1).getCorpName());
                bundle.putString("areaName",mList.get(position-1).getAreaName());
                bundle.putString("regAddress",mList.get(position-1).getRegAddress());
                bundle.putString("storeAddress",mList.get(position-1).getStoreAddress());
                bundle.putString("legalPersonName",mList.get(position-1).getLegalPersonName());
                bundle.putString("corpPrincipalName",mList.get(position-1).getCorpPrincipalName());
                bundle.putString("qualityPrincipalName",mList.get(position-1).getQualityPrincipalName());
                bundle.putString("workingScope",mList.get(position-1).getWorkingScope());
                bundle.putString("licenseDate",mList.get(position-1).getLicenseDate());
                bundle.putString("licenseEndDate",mList.get(position-1).getLicenseEndDate());
                bundle.putString("grantOrg",mList.get(position-1).getGrantOrg());
                bundle.putString("corpType",mList.get(position-1).getCorpType());
                ActivityJump.BundleJump(SearchQyActivity.this,SearchQyDetailActivity.class,bundle);
            }
        });
    }


    /**
     * 功能：设置有数据时显示的View
     */
    private void setResultView() {
        // INVISIBLE rather than GONE, so hidden views keep their layout space; setNoResultView is
        // the exact mirror of this method.
        tip_content.setVisibility(View.INVISIBLE);
        mLinearLayoutLl.setVisibility(View.INVISIBLE);
        mTextViewtips.setVisibility(View.INVISIBLE);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * 功能：设置无数据时显示的view
     */
    private void setNoResultView() {
        tip_content.setVisibility(View.VISIBLE);
        mLinearLayoutLl.setVisibility(View.VISIBLE);
        mTextViewtips.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onBackPressed() {
        // Exits only when back is pressed twice within 3000 ms. Every other press restarts the
        // window and shows the hint.
        if (back_pressed + 3000 > System.currentTimeMillis()){
            super.onBackPressed();
            return;
        }
        back_pressed = System.currentTimeMillis();
        showBottomShortToast(getString(R.string.press_again_exit));
    }

    /**
     * Ends both the pull-down refresh and the pull-up load animations and stamps the refresh time;
     * the callers run it right after a request starts, not when its result arrives.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ii_title_goback:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_qy);
        initTitle();
        initView();
        initResultView();

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                // Example: with index 2 and totalPage 3, page "3" is requested; once a response
                // reports index 3, the next load more only shows the no-more-data toast.
                if(index<totalPage){
                    getQyList(keyValue,Integer.toString(index+1),pageSize);//加载数据获取
                    onLoad();
                }else{
                    showBottomShortToast("没有可加载的数据!");
                    onLoad();
                }

            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                // Clearing mList and notifying the adapter empties the visible list before page
                // "1" is requested with the same keyword.
                index=0;
                mList.clear();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                getQyList(keyValue,Integer.toString(index+1),pageSize);//加载数据获取
                onLoad();
            }
        }, 2000);
    }

    /**
     * 功能：点击键盘搜索api网络请求
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // GO and SEARCH both start a new search from the first page with a fresh list.
        // Returning false leaves the action unconsumed.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            keyValue = mEditTextSearch.getText().toString();
            // The list is replaced by a new object; onPostExecute builds a new adapter over mList,
            // so results of this search are shown from the new list.
            mList=new ArrayList<QyDataModel>();
            index=0;
            // A new search requests page "0", while refresh requests index+1, that is "1".
            getQyList(keyValue,Integer.toString(index),pageSize);//加载数据获取
        } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {//意为搜索搜索
            keyValue = mEditTextSearch.getText().toString();
            mList=new ArrayList<QyDataModel>();
            index=0;
            getQyList(keyValue,Integer.toString(index),pageSize);//加载数据获取
        }
        return false;
    }

    /**
     * 功能：毫秒时间戳转为yyyy-MM-dd
     */
    @SuppressLint("SimpleDateFormat")
    private String StringToDate(String str) {
        // Parses the string as epoch milliseconds and formats it in the device's default time
        // zone; for example "86400000" gives "1970-01-02" under UTC. A non-numeric string throws
        // NumberFormatException, which the catch in onPostExecute turns into the network-error
        // toast.
        Date date = new Date(Long.parseLong(str));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
    /**
     * 功能：qy查询异步
     */
    public class SearchQyTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                // The endpoint is the concatenation of three string resources. Any failure leaves
                // result as "", for which onPostExecute shows the network error.
                String qyUrl = getString(R.string.hxzk_lzypxxcx_server_url) + getString(R.string.hxzk_lzypxxcx_server_suburl) + getString(R.string.hxzk_lzypxxcx_qy_url);
                // params are the keyword, page number and row count, in the order getQyList passes
                // them.
                result = QySearchLogic.Instance().getQyString(SearchQyActivity.this, params[0], params[1], params[2],qyUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            JSONArray jsonArray = null;
            try {
                if (!"".equals(result)) {
                    // The response must be a JSON array whose first element is an object, or its
                    // string form, holding dataCount, pageCount, index and data; data is itself a
                    // JSON array read from its string form.
                    JSONArray jsonData = new JSONArray(result);
                    JSONObject jsonObject = new JSONObject(jsonData.getString(0));
                    int total=jsonObject.getInt("dataCount");
                    // A dataCount of 0 swaps the list for the tip views and leaves mList and the
                    // adapter untouched.
                    if(total==0){
                        dismissProgressDialog();
                        showBottomShortToast(getResources().getString(R.string.no_this_data));
                        setNoResultView();
                    }else{
                        jsonArray=new JSONArray(jsonObject.getString("data"));
                        totalPage=jsonObject.getInt("pageCount");
                        index=jsonObject.getInt("index");
                        for(int i=0;i<jsonArray.length();i++){
                            // A new model per row, so the shared mModel field only ever points at
                            // the last row built.
                            mModel=new QyDataModel();
                            mModel.setLicenseNo(jsonArray.getJSONObject(i).getString("licenseNo"));
                            mModel.setCorpName(jsonArray.getJSONObject(i).getString("corpName"));
                            mModel.setAreaName(jsonArray.getJSONObject(i).getString("areaName"));
                            mModel.setRegAddress(jsonArray.getJSONObject(i).getString("regAddress"));
                            mModel.setStoreAddress(jsonArray.getJSONObject(i).getString("storeAddress"));
                            mModel.setLegalPersonName(jsonArray.getJSONObject(i).getString("legalPersonName"));
                            mModel.setCorpPrincipalName(jsonArray.getJSONObject(i).getString("corpPrincipalName"));
                            mModel.setQualityPrincipalName(jsonArray.getJSONObject(i).getString("qualityPrincipalName"));
                            mModel.setWorkingScope(jsonArray.getJSONObject(i).getString("workingScope"));
                            mModel.setLicenseDate(jsonArray.getJSONObject(i).getString("licenseDate"));
                            mModel.setLicenseEndDate(jsonArray.getJSONObject(i).getString("licenseEndDate"));
                            mModel.setGrantOrg(jsonArray.getJSONObject(i).getString("grantOrg"));
                            mModel.setCorpType(jsonArray.getJSONObject(i).getString("corpType"));
                            String licenseDateStr=jsonArray.getJSONObject(i).getString("licenseDate");
                            // Date fields arrive either as the text "null" or as a JSON object
                            // whose "time" member holds milliseconds; only the object form
                            // overwrites the raw string set above with a yyyy-MM-dd date, so a
                            // missing date stays as "null".
                            if(licenseDateStr!=null&&!"null".equals(licenseDateStr)){
                                JSONObject dateJson=new JSONObject(licenseDateStr);
                                mModel.setLicenseDate(StringToDate(dateJson.getString("time")));
                            }
                            licenseDateStr=jsonArray.getJSONObject(i).getString("licenseEndDate");
                            if(licenseDateStr!=null&&!"null".equals(licenseDateStr)){
                                JSONObject dateJson=new JSONObject(licenseDateStr);
                                mModel.setLicenseEndDate(StringToDate(dateJson.getString("time")));
                            }
                            mList.add(mModel);
                        }
                        // A new adapter is built over the whole accumulated mList on every page,
                        // so earlier pages stay visible after load more.
                        adapter=new SearchQyAdapter(SearchQyActivity.this,mList);
                        dismissProgressDialog();
                        setResultView();
                        mListView.setSelected(true);
                        mListView.setAdapter(adapter);
                    }
                } else {
                    // 请求失败：列表改为显示 mList 现有的行（新搜索或刷新后为空）
                    adapter=new SearchQyAdapter(SearchQyActivity.this,mList);
                    mListView.setAdapter(adapter);
                    dismissProgressDialog();
                    showBottomShortToast(getString(R.string.httpError));
                }
            } catch (Exception e) {
                // Any JSON or parse failure lands here; rows this response already appended to
                // mList stay in it, but no new adapter is set for them.
                dismissProgressDialog();
                showBottomShortToast(getString(R.string.httpError));

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }



}
