/*
 * Drug-variety search screen: a typed or suggested keyword is sent to the server one page at a
 * time, and the returned records are shown in a pull-to-refresh list whose rows open a detail
 * screen. onEditorAction starts a new search by resetting mList and index, then getPzList checks
 * the network and queues a SearchPzTask. The task's onPostExecute parses the JSON, appends rows to
 * mList and sets a new list adapter. onRefresh and onLoadMore reuse keyValue, and paging relies on
 * the index and totalPage values taken from the last response.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.adapter.SearchAutoAdapter;
import com.bravivia.lzdrugxxapp.adapter.SearchPzAdapter;
import com.bravivia.lzdrugxxapp.domain.DrugSearchLogic;
import com.bravivia.lzdrugxxapp.model.DrugDataModel;
import com.bravivia.lzdrugxxapp.model.SearchAutoData;
import com.bravivia.lzdrugxxapp.utils.ACache;
import com.bravivia.lzdrugxxapp.utils.ActivityJump;
import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;
import com.bravivia.lzdrugxxapp.utils.views.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class SearchPzActivityTemp extends BaseActivity implements TextView.OnEditorActionListener, XListView.IXListViewListener, View.OnClickListener {
	
	private XListView mListView;
	
	private Handler mHandler;
	
 	/**
 	 * Shared rows of the current search: SearchPzTask appends to it, onRefresh clears it, and a
 	 * new search replaces it with a fresh list.
 	 */
 	private List<DrugDataModel> mList = new ArrayList<DrugDataModel>();
 	
 	private ListView mAutoListView;
 	
 	private SearchPzAdapter adapter;
 	
 	private SearchAutoAdapter mSearchAutoAdapter;
 	
 	private DrugDataModel mModel;
 	
 	private EditText mEditTextSearch;
 	
 	private LinearLayout mLinearLayoutLl;
 	
 	private TextView mTextViewtips;
 	
 	private TextView mAutoEdit;
 	
 	private TextView tip_content;
 	
 	private ImageView ii_title_back;
 	
 	private TextView ii_title_content;
 	
 	private TextView mSearchButtoon;
	
	private long back_pressed = 0; 
	
	/**
	 * Overwritten from the pageCount field of each non-empty response; onLoadMore compares index
	 * against it to decide whether another page exists.
	 */
	private int totalPage;
	
	/** 页数 */
	private int index = 0; 
	
	/** 每页显示条目数 */
	private String pageSize = "10";
	
	private static final int SCANNING_REQUEST_CODE = 1;
	
	/**
	 * Keyword of the last submitted search, so refresh and load-more page the same query even
	 * after the edit box has changed.
	 */
	private String keyValue;
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ii_title_goback:
			finish();
			break;
		case R.id.search_button:
			// The search button reuses the keyboard search path, so both trigger the same reset,
			// history save and request.
			onEditorAction(mEditTextSearch, EditorInfo.IME_ACTION_SEARCH, null);
			break;

		default:
			break;
		}
		
	}

	 private void initTitle() {
		 	ii_title_back = (ImageView) findViewById(R.id.ii_title_goback);
			ii_title_back.setOnClickListener(this);
			ii_title_back.setVisibility(View.VISIBLE);
			ii_title_content=(TextView) findViewById(R.id.ii_title_content);
			ii_title_content.setText(getString(R.string.yp_pz));
    }
	
	private void initView(){
		mEditTextSearch=(EditText) findViewById(R.id.search_edit);
		// mAutoEdit is the same widget as mEditTextSearch, so picking a suggestion writes straight
		// into the search box.
		mAutoEdit=mEditTextSearch;
		mSearchButtoon=(TextView) findViewById(R.id.search_button);
		mSearchButtoon.setVisibility(View.VISIBLE);
		mSearchButtoon.setOnClickListener(this);
		mEditTextSearch.addTextChangedListener(new TextWatcher() {

			 @Override

			 public void onTextChanged(CharSequence s, int start, int before, int count) {

				 // Each keystroke refilters the suggestion list with the full current text.
				 mSearchAutoAdapter.performFiltering(s);

			 }

			 @Override

			 public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			 @Override

			 public void afterTextChanged(Editable s) {}

		});
		mLinearLayoutLl=(LinearLayout) findViewById(R.id.ll);
		mTextViewtips=(TextView) findViewById(R.id.tips);
		mEditTextSearch.setOnEditorActionListener(this);
		
		tip_content=(TextView) findViewById(R.id.tip_content);
		tip_content.setText(getString(R.string.pz_tips));
		mSearchAutoAdapter = new SearchAutoAdapter(this, -1, this);
		
		mAutoListView = (ListView) findViewById(R.id.auto_listview);
		mAutoListView.setAdapter(mSearchAutoAdapter);
		
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			 @Override

			 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				 SearchAutoData data = (SearchAutoData) mSearchAutoAdapter.getItem(position);

				 mAutoEdit.setText(data.getContent());
				 
				 // Filling the box and then clicking the search button runs a search for the
				 // chosen suggestion at once.
				 mSearchButtoon.performClick();

				 }

			 });
	}
	
	private void getPzList(String keyword,String index,String pageSize){
		// When offline only a toast is shown and no request is made, so the list keeps its current
		// rows.
		if (!HttpUtil.checkNetState(this)){
			dismissProgressDialog();
			showBottomShortToast(getString(R.string.httpisNull));
		}else {
			// 弹出等待框
			showProgressDialog(getString(R.string.drop_down_list_header_loading_text));
			try {
				// 发送请求
				// execute() only queues the task; the response is handled later in onPostExecute
				// on the UI thread.
				new SearchPzTask().execute(keyword,index,pageSize);
			} catch (Exception e) {
				// Only catches failures thrown while queuing the task; errors during the request
				// itself are handled inside SearchPzTask.
				showBottomShortToast(getString(R.string.httpError));
			} finally {
				// 关闭等待框
				dismissProgressDialog();
			}
		}
	}
	
	private void initResultView(){
		mListView = (XListView) findViewById(R.id.id_xListView);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The click position is one greater than the mList index, so position n reads
				// mList.get(n-1). Each field is copied as a string extra under the key that
				// SearchPzDetailActivity reads.
				bundle.putString("goodsName", mList.get(position-1).getGoodsName());
				bundle.putString("drugName", mList.get(position-1).getDrugName());
				bundle.putString("drugNameEn", mList.get(position-1).getDrugNameEn());
				bundle.putString("approvalNumber", mList.get(position-1).getApprovalNumber());
				bundle.putString("corpName", mList.get(position-1).getCorpName());
				bundle.putString("mAddressCn", mList.get(position-1).getmAddressCn());
				bundle.putString("productClassify", mList.get(position-1).getProductClassify());
				bundle.putString("spec", mList.get(position-1).getSpec());
				bundle.putString("dosageForm", mList.get(position-1).getDosageForm());
				bundle.putString("yApprovalNumber", mList.get(position-1).getyApprovalNumber());
				bundle.putString("approvalDate", mList.get(position-1).getApprovalDate());
				bundle.putString("standardCode", mList.get(position-1).getStandardCode());
				ActivityJump.BundleJump(SearchPzActivityTemp.this,SearchPzDetailActivity.class,bundle);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_search_pz);
		// These run after setContentView because they all look up views in activity_search_pz.
		initTitle();
		// 引用控件界面初始化方法
		initView();
		// 初始化Listview列表
		initResultView();
	}
	
	private void setResultView(){
		// Once results arrive, this hides the tip text, the ll container and the tips view; no
		// code here shows them again.
		tip_content.setVisibility(View.INVISIBLE);
		mLinearLayoutLl.setVisibility(View.INVISIBLE);
		mTextViewtips.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Handles one page request: doInBackground joins three string resources into the URL and
	 * fetches the raw JSON text, then onPostExecute parses it on the UI thread.
	 */
	public class SearchPzTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays empty if the request throws, and onPostExecute then shows the network error.
			String drugString="";
			try {
				// 服务URL地址
				String url = getString(R.string.hxzk_lzypxxcx_server_url)
						+ getString(R.string.hxzk_lzypxxcx_server_suburl)
						+ getString(R.string.hxzk_lzypxxcx_pz_url);
				// params are the keyword, page index and page size, in the order getPzList passes
				// them.
				drugString=DrugSearchLogic.Instance()
						.getDrugString(SearchPzActivityTemp.this, params[0],params[1],params[2], url);
				
			} catch (Exception e) {
				e.printStackTrace();				
			}
			return drugString;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String dataString="", dataArr="";
			int dataCount = 0;
			JSONObject jo;
			try {
				// Expected shape: a JSON array whose first element is an object holding dataCount,
				// data (an array of record objects), pageCount and index.
				if (!"".equals(result)) {
					JSONArray arr = new JSONArray(result);
					dataArr = arr.getString(0);
					jo = new JSONObject(dataArr);
					dataCount = jo.getInt("dataCount");
					if (dataCount != 0) {
						dataString = jo.getString("data");
						JSONArray mJArray=new JSONArray(dataString);
						// Example: with pageCount 3 and index 1, onLoadMore requests page "2";
						// once index reaches 3 it only shows the no-more-data toast.
						totalPage = jo.getInt("pageCount");
						index = jo.getInt("index");
						for (int i = 0; i < mJArray.length(); i++) {
							mModel = new DrugDataModel();
							mModel.setId(mJArray.getJSONObject(i).getString("id"));
							mModel.setGoodsName(mJArray.getJSONObject(i).getString("goodsName"));
							mModel.setDrugName(mJArray.getJSONObject(i).getString("drugName"));
							mModel.setDrugNameEn(mJArray.getJSONObject(i).getString("drugNameEn"));
							mModel.setApprovalNumber(mJArray.getJSONObject(i).getString("approvalNumber"));
							mModel.setCorpName(mJArray.getJSONObject(i).getString("corpName"));
							mModel.setmAddressCn(mJArray.getJSONObject(i).getString("MAddressCn"));
							mModel.setProductClassify(mJArray.getJSONObject(i).getString("productClassify"));
							mModel.setSpec(mJArray.getJSONObject(i).getString("spec"));
							mModel.setDosageForm(mJArray.getJSONObject(i).getString("dosageForm"));
							mModel.setyApprovalNumber(mJArray.getJSONObject(i).getString("YApprovalNumber"));
							String dateValue=mJArray.getJSONObject(i).getString("approvalDate");
							// approvalDate is either the text "null" or an object whose time field
							// holds epoch milliseconds; with "null" the model's date stays unset.
							if(null!=dateValue&&!"null".equals(dateValue)){
								JSONObject approvalDateJson=new JSONObject(dateValue);
								mModel.setApprovalDate(StringToDate(approvalDateJson.getString("time")));
							}
							mModel.setStandardCode(mJArray.getJSONObject(i).getString("standardCode"));
							// Rows are appended, so load-more pages accumulate, and each response
							// binds a new adapter over the whole mList.
							mList.add(mModel);
						}
						adapter = new SearchPzAdapter(SearchPzActivityTemp.this,mList);
						setResultView();
						mListView.setSelected(true);
						mListView.setAdapter(adapter);
					} else {
						// 没有数据时列表不隐藏，故同样改为显示（已清空的）mList
						adapter = new SearchPzAdapter(SearchPzActivityTemp.this,mList);
						mListView.setAdapter(adapter);
						showBottomShortToast(getResources().getString(
								R.string.no_this_data));
					}
				} else {
					// 请求失败：列表改为显示 mList 现有的行（新搜索或刷新后为空）
					adapter = new SearchPzAdapter(SearchPzActivityTemp.this,mList);
					mListView.setAdapter(adapter);
					showBottomShortToast(getString(R.string.httpError));
				}
			} catch (Exception e) {
				// A parse error such as a missing key shows the network error toast; records added
				// before the failing one stay in mList, but no new adapter is set.
				showBottomShortToast(getString(R.string.httpError));
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// A second back press within 3000 ms exits without the toast.
		if (back_pressed + 3000L > System.currentTimeMillis()) {
			super.onBackPressed();
			return;
		}
		// A first press, or one after the window, only records the time and shows the hint.
		back_pressed = System.currentTimeMillis();
		showBottomShortToast(getString(R.string.press_again_exit));
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Both the refresh and load-more indicators are stopped right after the request is queued,
		// not when its response arrives.
		mListView.setRefreshTime("刚刚");
	}
	
	@Override
	public void onLoadMore() {
		// index and totalPage are read when the runnable runs after the 2000 ms delay, not when
		// the gesture happened.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(index<totalPage){
					getPzList(keyValue,Integer.toString(index+1),pageSize);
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
			@Override
			public void run()  {
				// Refresh restarts at index 0 and asks for page "1", while a new search from
				// onEditorAction asks for page "0".
				index=0;
				// 尚未搜索时列表为空
				mList.clear();
				// adapter stays null until the first response is handled, hence the check.
				if(null!=adapter){
					adapter.notifyDataSetChanged();
				}
				getPzList(keyValue,Integer.toString(index+1),pageSize);
				onLoad();
			}
		}, 2000);
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		 switch (actionId) { //判断动作
		 case EditorInfo.IME_ACTION_GO://动作：前往
			 // GO and SEARCH do the same work: remember the keyword, start a new list and page
			 // index, record history, and request page "0". Returning false leaves the action
			 // unconsumed.
			 keyValue=mEditTextSearch.getText().toString();
			 mList=new ArrayList<DrugDataModel>();
			 index=0;
			 saveSearchHistory(keyValue);
			 getPzList(keyValue,Integer.toString(index),pageSize);
		        break;
		 case EditorInfo.IME_ACTION_SEARCH://动作：搜索
			 keyValue=mEditTextSearch.getText().toString();
			 mList=new ArrayList<DrugDataModel>();
			 index=0;
			 saveSearchHistory(keyValue);
			 getPzList(keyValue,Integer.toString(index),pageSize);
		        break;
		 default:
	            break;
		 }
		return false;
	 }
	
	/** 搜索过的关键字存入历史（逗号分隔，不重复），供搜索提示使用 */
	private void saveSearchHistory(String keyword){
		ACache cache=ACache.get(this);
		// Example: with history "a,b", saving "c" stores "a,b,c", and saving "b" again leaves it
		// unchanged. Matching is by whole entry, so "ab" is not found in "abc".
		String history=cache.getAsString(SEARCH_HISTORY);
		if(null==history){
			cache.put(SEARCH_HISTORY,keyword);
		}else if(!Arrays.asList(history.split(",")).contains(keyword)){
			cache.put(SEARCH_HISTORY,history+","+keyword);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String StringToDate(String longstr){
		Date date = new Date(Long.parseLong(longstr));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date); 
	}
}
