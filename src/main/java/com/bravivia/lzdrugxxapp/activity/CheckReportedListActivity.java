/*
 * Shows a paged list of unqualified sample reports for the search criteria passed in the launching
 * intent. initView reads the criteria and requests the first page. CheckReportedListTask runs the
 * query on a worker thread, parses the JSON reply on the UI thread and appends rows to mList.
 * Pull-to-refresh clears the rows and asks again, and pull-up asks for the next page while index
 * is below totalPage; both wait 2000 ms before acting. Tapping a row copies its fields into a
 * Bundle and opens CheckReportedXiangQingActivity.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.adapter.CheckReportedListAdapter;
import com.bravivia.lzdrugxxapp.domain.CheckReportedLogic;
import com.bravivia.lzdrugxxapp.model.CheckReportedDataModel;
import com.bravivia.lzdrugxxapp.utils.ActivityJump;
import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;
import com.bravivia.lzdrugxxapp.utils.views.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不合格报告列表展示界面
 */
public class CheckReportedListActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener {
    private ImageView ii_title_back;
    private TextView ii_title_content;
    private XListView mListView;
    private Handler mHandler;
    /**
     * Page index sent with each request. A successful reply overwrites it with the server's
     * "index" value, and refresh resets it to 0.
     */
    private int index = 0;

    // 每页的大小
    private String pageSize = "10";
    private String sampleName;
    private String bcydwName;
    private String bcydwAddress;
    private String scdwName;
    private String scdwAddress;
    private String bgsCode;
    private String beginDate;
    private String endDate;
    /**
     * Reassigned to a fresh object for each parsed row, so earlier rows in mList are never
     * overwritten.
     */
    private CheckReportedDataModel mModel;

    private CheckReportedListAdapter adapter;
    /**
     * The adapter and the item click handler both read this list. Rows build up across pages until
     * onRefresh clears it.
     */
    private List<CheckReportedDataModel> mList;

    /**
     * Taken from the reply's "pageCount". It stays 0 until a reply has data, so any load-more
     * before then only shows the no-data toast.
     */
    private int totalPage;

    /**
     * 日期字符串转换
     */
    @SuppressLint("SimpleDateFormat")
    private String StringToDate(String dateStr){
        // dateStr is epoch milliseconds, formatted as yyyy-MM-dd in the device's default time
        // zone. A non-numeric value throws NumberFormatException, which onPostExecute's generic
        // catch turns into the httpError toast.
        Long timestamp = Long.parseLong(dateStr);
        Date date = new Date(timestamp);
        //格式化日期输出
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    //销售不合格查询--->展示界面报告列表接口
    private void getBhgAndWtInfoList(String sampleName,String bcydwName,String bcydwAddress,String scdwName,
                                          String scdwAddress,String bgsCode,String beginDate,String endDate,String pageIndex,String pageSize) {
        // With no network, no task starts, and any dialog still open is closed.
        if (HttpUtil.checkNetState(this)) {
            showProgressDialog(getString(R.string.drop_down_list_header_loading_text));
            // The argument order here must match the params[0] to params[9] order read in
            // doInBackground.
            new CheckReportedListTask().execute(sampleName,bcydwName,bcydwAddress,scdwName,scdwAddress,bgsCode,beginDate,endDate,pageIndex,pageSize);
        } else {
            dismissProgressDialog();
            showBottomShortToast(getString(R.string.httpisNull));
        }
    }

    //设置标题
    private void initTitle() {
        ii_title_back = (ImageView) findViewById(R.id.ii_title_goback);
        ii_title_back.setOnClickListener(this);

        ii_title_content = (TextView) findViewById(R.id.ii_title_content);
        ii_title_content.setText("不合格样品报告");
    }

    //初始化数据
    private void initView() {
        //获取传递过来的数据
        Bundle mBundle = getIntent().getExtras();

        // Requires the launching intent to carry extras. Any key that is absent yields null, and
        // that null is passed on as a query argument.
        sampleName = mBundle.getString("sampleName");
        bcydwName = mBundle.getString("bcydwName");
        bcydwAddress =mBundle.getString("bcydwAddress");
        scdwName = mBundle.getString("scdwName");
        scdwAddress = mBundle.getString("scdwAddress");
        bgsCode = mBundle.getString("bgsCode");
        beginDate = mBundle.getString("beginDate");
        endDate = mBundle.getString("endDate");

        //传值查询操作
        mListView = (XListView) findViewById(R.id.id_xListView);
        mListView.setPullRefreshEnable(true);  //下拉刷新
        mListView.setPullLoadEnable(true);  //上拉加载
        mListView.setXListViewListener(this);   //监听
        mHandler = new Handler();
        mList = new ArrayList<>();
        // The first request sends page index "0".
        getBhgAndWtInfoList(sampleName,bcydwName,bcydwAddress,scdwName,scdwAddress,bgsCode,beginDate,endDate,Integer.toString(index),pageSize);

        //给listview中的item添加监听事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle mBundle = new Bundle();
                // The position the list reports is one ahead of the mList index. A tap at position
                // 3 reads mList entry 2.
                mBundle.putString("cydId",mList.get(i-1).getId());
                mBundle.putString("cyCode",mList.get(i-1).getCyCode());
                mBundle.putString("spTypeNo",mList.get(i - 1).getSpTypeNo());
                mBundle.putString("bgsCode",mList.get(i - 1).getBgsCode());
                mBundle.putString("scdwName",mList.get(i - 1).getScdwName());
                mBundle.putString("scdwAddress",mList.get(i - 1).getScdwAddress());
                mBundle.putString("bcydwName",mList.get(i - 1).getBcydwName());
                mBundle.putString("bcydwAddress",mList.get(i - 1).getBcydwAddress());
                mBundle.putString("sampleName",mList.get(i - 1).getSampleName());
                mBundle.putString("sampleNorms",mList.get(i - 1).getSampleNorms());
                mBundle.putString("sampleDate",mList.get(i - 1).getSampleDate());
                mBundle.putString("syjOrgCheckDate",mList.get(i - 1).getSyjOrgCheckDate());
                mBundle.putString("bhgItems",mList.get(i - 1).getBhgItems());
                ActivityJump.BundleJump(CheckReportedListActivity.this, CheckReportedXiangQingActivity.class, mBundle);
            }
        });
    }

    /**
     * 结束刷新和加载状态
     */
    private void onLoad() {
        // Called right after a request starts, so the indicators stop while the task may still be
        // running.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ii_title_goback) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_reported_list);
        initTitle();
        initView();
    }

    @Override
    public void onLoadMore() {
        // The 2000 ms delay runs on the UI thread's handler before the page check.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // For example, with index 1 and totalPage 3, this requests page "2" and appends
                // its rows to the current list.
                if (index < totalPage) {
                    getBhgAndWtInfoList(sampleName,bcydwName,bcydwAddress,scdwName,scdwAddress,bgsCode,beginDate,endDate,Integer.toString(index+1),pageSize);
                    onLoad();
                } else {
                    showBottomShortToast("没有可加载的数据!");
                    onLoad();
                }
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the rows and then requests page "1", which is index + 1 with index set to
                // 0.
                index = 0;
                mList.clear();
                if (null != adapter) {
                    // The adapter is notified so the cleared list shows empty while the new page
                    // loads.
                    adapter.notifyDataSetChanged();
                }
                getBhgAndWtInfoList(sampleName,bcydwName,bcydwAddress,scdwName,scdwAddress,bgsCode,beginDate,endDate,Integer.toString(index + 1),pageSize);
                onLoad();
            }
        }, 2000);
    }

    /**
     * 查询操作
     */
    public class CheckReportedListTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String resultStr = "";
            try {
                // This call blocks on the worker thread and returns the raw JSON text of the
                // reply.
                resultStr = CheckReportedLogic.Instance(CheckReportedListActivity.this).getBhgAndWtInfoList(CheckReportedListActivity.this,
                        params[0], params[1], params[2], params[3],params[4], params[5], params[6], params[7], params[8], params[9]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // An empty result means doInBackground caught an exception. No rows are added and
                // the network error is shown.
                if (!"".equals(result)) {
                    // The reply is a JSON array. Element 0 is an object holding dataCount,
                    // pageCount, index and a "data" array of rows.
                    JSONArray jsonTree = new JSONArray(result);
                    JSONObject jsonOne = new JSONObject(jsonTree.getString(0));

                    //查询数据后面使用---数据总条数 != 0
                    if (jsonOne.getInt("dataCount") != 0){
                        JSONArray jsonDetail = new JSONArray(jsonOne.getString("data"));

                        // 总页数   下一页下标

                        totalPage = jsonOne.getInt("pageCount");
                        // The server's index replaces the local one, so the next load-more asks
                        // for index + 1.
                        index = jsonOne.getInt("index");

                        //循环存储每条数据
                        for (int i = 0; i < jsonDetail.length(); i++) {
                            mModel = new CheckReportedDataModel();
                            //id
                            mModel.setId(jsonDetail.getJSONObject(i).getString("id"));

                            //主检验记录单号
                            mModel.setCyCode(jsonDetail.getJSONObject(i).getString("cyCode"));
                            //产品种类编码
                            mModel.setSpTypeNo(jsonDetail.getJSONObject(i).getString("spTypeNo"));
                            //报告单编号
                            mModel.setBgsCode(jsonDetail.getJSONObject(i).getString("bgsCode"));
                            //样品名称
                            mModel.setSampleName(jsonDetail.getJSONObject(i).getString("sampleName"));
                            //被抽样单位名称
                            mModel.setBcydwName(jsonDetail.getJSONObject(i).getString("bcydwName"));
                            //被抽样单位地址
                            mModel.setBcydwAddress(jsonDetail.getJSONObject(i).getString("bcydwAddress"));
                            //抽样日期格式转换
                            String sampleDateStr = jsonDetail.getJSONObject(i).getString("sampleDate");
                            // A JSON null comes back from getString as the text "null". Any other
                            // value is an object whose "time" field holds epoch milliseconds. When
                            // the value is null, the row's sample date is left unset.
                            if (sampleDateStr != null && !("null").equals(sampleDateStr)){
                                JSONObject sampleDateJson = new JSONObject(sampleDateStr);
                                String sampleDate = sampleDateJson.getString("time");
                                //转换后的日期
                                mModel.setSampleDate(StringToDate(sampleDate));
                            }
                            //生产单位名称
                            mModel.setScdwName(jsonDetail.getJSONObject(i).getString("scdwName"));
                            //生产单位地址
                            mModel.setScdwAddress(jsonDetail.getJSONObject(i).getString("scdwAddress"));
                            //样品规格
                            mModel.setSampleNorms(jsonDetail.getJSONObject(i).getString("sampleNorms"));
                            //日期格式转换
                            String dateStr = jsonDetail.getJSONObject(i).getString("syjOrgCheckDate");
                            if (dateStr != null && !("null").equals(dateStr)){
                                JSONObject dateJson = new JSONObject(dateStr);
                                String timeStr = dateJson.getString("time");
                                //转换后的日期
                                mModel.setSyjOrgCheckDate(StringToDate(timeStr));
                            }
                            //不合格项目
                            mModel.setBhgItems(jsonDetail.getJSONObject(i).getString("bhgItems"));

                            mList.add(mModel);
                        }
                        // Each page builds a new adapter over the whole accumulated mList rather
                        // than only the new rows.
                        adapter = new CheckReportedListAdapter(CheckReportedListActivity.this, mList);
                        mListView.setSelected(true);
                        mListView.setAdapter(adapter);
                    }else {
                        // A dataCount of 0 adds no rows and keeps the rows already shown.
                        showBottomShortToast(getResources().getString(R.string.no_this_data));
                    }
                } else {
                    showBottomShortToast(getString(R.string.httpError));
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing key ends up here. Any other exception, such as a bad
                // timestamp in StringToDate, falls to the next catch.
                showBottomShortToast(getString(R.string.login_exception));
            } catch (Exception e) {
                showBottomShortToast(getString(R.string.httpError));
            }
            finally {
                // The progress dialog closes on every path, including parse errors.
                dismissProgressDialog();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }
}
