/*
 * Searches drug approval records by keyword and shows them in a paged pull-to-refresh list,
 * opening a detail screen when a row is tapped. A keyboard search action, pull-to-refresh or
 * load-more each call getPzList, which checks the network and starts SearchPzTask. The task
 * fetches JSON off the UI thread and parses it in onPostExecute. It appends rows to mList,
 * rebuilds the adapter and switches between the result and no-result views. The keyword, page
 * index, total page count and mList are shared by the search, paging, click and task code.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.adapter.SearchPzAdapter;
import com.bravivia.lzdrugxxapp.domain.DrugSearchLogic;
import com.bravivia.lzdrugxxapp.model.DrugDataModel;
import com.bravivia.lzdrugxxapp.utils.ActivityJump;
import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;
import com.bravivia.lzdrugxxapp.utils.views.XListView;
import com.bravivia.lzdrugxxapp.utils.views.XListView.IXListViewListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 药品搜索
 * */
public class SearchPzActivity extends BaseActivity implements OnEditorActionListener, IXListViewListener, OnClickListener{
	
	private EditText				mEditTextSearch;
	private TextView				tip_content;
	private LinearLayout 				mLinearLayoutLl;
	private TextView 						mTextViewtips;
	private XListView 					mListView;
	private Handler							mHandler;
	private DrugDataModel 					mModel;
	private SearchPzAdapter				adapter;
	/**
	 * Each successful page is appended here; a new search swaps in a fresh list, and row clicks
	 * read from it.
	 */
	private List<DrugDataModel>		mList = new ArrayList<DrugDataModel>();												    // 药品总列表数据
	/**
	 * The last submitted keyword, reused unchanged by refresh and load-more; it stays null until a
	 * search is submitted.
	 */
	private String 											keyValue;
	private int 												 totalPage;												   // 总页数
	/**
	 * Holds the page number the server last reported in its "index" field; onLoadMore compares it
	 * with totalPage.
	 */
	private int												 index = 0;
	/**
	 * Kept as a String because it is passed directly as a task parameter.
	 */
	private String											 pageSize = "10";									   // 每一页显示的条数
	private ImageView 							ii_title_back;
	private TextView 								ii_title_content;														// ActionBar title
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long 											back_pressed = 0;
	 
	private static final int SCANNING_REQUEST_CODE = 1;
	
	/**
	 * ActionBar初始化
	 * */
	private void initTitle() {
		
		ii_title_back = (ImageView) findViewById(R.id.ii_title_goback);
		// Clicks on the back arrow reach onClick, which finishes the activity.
		ii_title_back.setOnClickListener(this);
		ii_title_back.setVisibility(View.VISIBLE);
		ii_title_content = (TextView) findViewById(R.id.ii_title_content);
		ii_title_content.setText(getString(R.string.yp_pz));
	
	}

	/**
	 * 界面控件初始化
	 * */
	private void initView() {
		
		mEditTextSearch = (EditText) findViewById(R.id.search_edit);
		mLinearLayoutLl = (LinearLayout) findViewById(R.id.ll);
		mTextViewtips = (TextView) findViewById(R.id.tips);
		// Searches start from the soft keyboard's action key rather than a button.
		mEditTextSearch.setOnEditorActionListener(this);
		tip_content = (TextView) findViewById(R.id.tip_content);
		tip_content.setText(getString(R.string.pz_tips));
		
	}

	/**
	 * 获取数据
	 * @param keywords
	 * @param index
	 * @param pageSize
	 * */
	private void getPzList(String keywords, String index, String pageSize) {
	  
		// When offline, no task is started and no progress dialog is shown, only a toast.
		boolean isNet = HttpUtil.checkNetState(this);
	    if (isNet) {
	    	
	      // Opened before the task starts; onPostExecute dismisses it.
	      showProgressDialog(getString(R.string.drop_down_list_header_loading_text));
	      try {
	    	  
	    	 // Argument order must match doInBackground, which reads keyword, page and page size
	    	 // as params[0], params[1] and params[2].
	    	 new SearchPzTask().execute(keywords, index, pageSize);
	    	 
	      } catch (Exception e) {
	    	  
	    	showBottomShortToast(getString(R.string.httpError));
	    	
	      }
	    }else{
	    	
	      showBottomShortToast(getString(R.string.httpisNull));
	    
	    }
	}
	
	/**
	 * ListView数据初始化
	 * */
	private void initResultView(){
		
		mListView = (XListView) findViewById(R.id.id_xListView);
		// Enabling both gestures makes the list call onRefresh and onLoadMore on this activity.
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// Created on the main thread, so the delayed runnables in onRefresh and onLoadMore run on
		// the UI thread.
		mHandler = new Handler();
		mListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Bundle mBundle = new Bundle();
				// List positions are one ahead of mList indices, so position 1 opens mList.get(0).
				// Rows exist only after a search has run.
				mBundle.putString("goodsName", mList.get(position - 1).getGoodsName());
				mBundle.putString("drugName", mList.get(position - 1).getDrugName());
				mBundle.putString("drugNameEn", mList.get(position - 1).getDrugNameEn());
				mBundle.putString("approvalNumber", mList.get(position - 1).getApprovalNumber());
				mBundle.putString("corpName", mList.get(position - 1).getCorpName());
				mBundle.putString("mAddressCn", mList.get(position - 1).getmAddressCn());
				mBundle.putString("productClassify", mList.get(position - 1).getProductClassify());
				mBundle.putString("spec", mList.get(position - 1).getSpec());
				mBundle.putString("dosageForm", mList.get(position - 1).getDosageForm());
				mBundle.putString("yApprovalNumber", mList.get(position - 1).getyApprovalNumber());
				mBundle.putString("approvalDate", mList.get(position - 1).getApprovalDate());
				mBundle.putString("standardCode", mList.get(position - 1).getStandardCode());
				ActivityJump.BundleJump(SearchPzActivity.this, SearchPzDetailActivity.class, mBundle);
			}
			
		});
		
	}
	
	/**
	 * 有数据
	 * */
	private void setResultView() {

		 // Hides the prompt views and shows the list; setNoResultView does the reverse.
		 tip_content.setVisibility(View.INVISIBLE);
		 mLinearLayoutLl.setVisibility(View.INVISIBLE);
		 mTextViewtips.setVisibility(View.INVISIBLE);
		 mListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 没有数据
	 * */
	private void setNoResultView(){
		
		 tip_content.setVisibility(View.VISIBLE);
		 mLinearLayoutLl.setVisibility(View.VISIBLE);
		 mTextViewtips.setVisibility(View.VISIBLE);
		 mListView.setVisibility(View.INVISIBLE);
		
	}

	/**
	 * 回退提示
	 * */
	@Override
	public void onBackPressed() {
		
		// For example, a press at time t stores t and shows the toast, and a second press before t
		// + 3000 ms exits. With back_pressed at 0, the first press always shows the toast.
		if (back_pressed + 3000 > System.currentTimeMillis()) {
			super.onBackPressed();
			return;
		}
		back_pressed = System.currentTimeMillis();
		showBottomShortToast(getString(R.string.press_again_exit));
		
	}

	/**
	 * 正在加载更多或正在刷新
	 * */
	private void onLoad() {
		 
		 // Ends both the header and footer animations and sets the refresh label to "just now". It
		 // runs right after the task starts, so the animations stop before results arrive.
		 mListView.stopRefresh();
		 mListView.stopLoadMore();
		 mListView.setRefreshTime("刚刚");
	  
	}

	/**
	 * 点击事件
	 * */
	@Override
	public void onClick(View v) {
		
		// Only the back arrow is handled; other ids fall through with no effect.
		int id = v.getId();
		switch (id) {
		case R.id.ii_title_goback: // 返回
			
			finish();
			break;

		}
		
	}

	/**
	 * 界面创建
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must come before the init methods, because they look up views from this layout.
		setContentView(R.layout.activity_search_pz);
		
		
		initTitle(); // 标题初始化
		initView(); //界面初始化
		initResultView(); // 列表初始化
		
	}

	/**
	 * 加载更多
	 * */
	@Override
	public void onLoadMore() {
		
		// The check runs after a 2000 ms delay. For example, with index 2 and totalPage 5 it
		// requests page "3"; with index 5 it only shows the no-more-data toast.
		mHandler.postDelayed(new Runnable() {
	          @Override
	          public void run() {
	        	  
	      		if(index < totalPage){
	      			
	      			// The new page's rows are appended to mList by onPostExecute, not replaced.
	      			getPzList(keyValue, Integer.toString(index + 1), pageSize);
	    				onLoad();
	      			
	      		}else{
	      			
	      			showBottomShortToast("没有可加载的数据!");
	      			onLoad();
	    				
	      		}
	          }
	      }, 2000);
		
	}

	/**
	 * 重新刷新后的操作
	 * */
	@Override
	public void onRefresh() {
		
	    mHandler.postDelayed(new Runnable() {
	          @Override
	          public void run() {
	        	  
	        	  // Refresh resets to page 1 with an empty list, because onPostExecute appends to
	        	  // mList rather than replacing it.
	        	  index = 0;
	        	  mList.clear();
	        	  if (null != adapter) {
	        		  adapter.notifyDataSetChanged();
	        	  }
	        	  // After the reset this requests page "1" for the stored keyword.
	        	  getPzList(keyValue, Integer.toString(index + 1), pageSize);
	        	  onLoad();
	          }
	      }, 2000);
	}
	
	/**
	 * 软体键盘输入监听事件
	 * */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		// GO and SEARCH are handled the same way; both replace mList with a new list, so the
		// current adapter still holds the old list until onPostExecute sets a new one.
		if (actionId == EditorInfo.IME_ACTION_GO) {
            keyValue = mEditTextSearch.getText().toString(); // 关键字
            mList = new ArrayList<DrugDataModel>(); // 初始化list数据
            index = 0; // 新关键字从第一页开始
            // Requests page "0" for the new keyword.
            getPzList(keyValue, Integer.toString(index), pageSize); // 获取药品数据列表
            
        }else if (actionId == EditorInfo.IME_ACTION_SEARCH){
        	
        	keyValue = mEditTextSearch.getText().toString(); // 关键字
            mList = new ArrayList<DrugDataModel>(); // 初始化list数据
            index = 0;
            getPzList(keyValue, Integer.toString(index), pageSize); // 获取药品数据列表
            
        }
		// Returning false lets the editor still apply its default handling of the action.
		return false;
		
	}
	
	/**
	 * 格式化时间戳
	 * */
	@SuppressLint("SimpleDateFormat")
	private String StringToDate(String nyr) {

		// nyr must be a numeric millisecond timestamp. A non-numeric value throws
		// NumberFormatException, which reaches the catch in onPostExecute.
		long time = Long.parseLong(nyr);

		Date d = new Date(time);

		// Formats in the device's default time zone, e.g. the date only, like 2000-01-31.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		return df.format(d);

	}
	
	/**
	 * 数据请求异步操作
	 * */
	public class SearchPzTask extends AsyncTask<String, Void, String> { 
		  
		
		  /**
		 	* 重写AsyncTask类的onPreExecute方法
		 	* 该方法将在执行实际的后台操作前被UI thread调用。
		 	* 可以在该方法中做一些准备工作,如在界面上显示一个进度条,或者一些控件的实例化
		 	* 这个方法可以不用实现
		 	  */  
		  @Override  
		  protected void onPreExecute() {  
		     super.onPreExecute();
		  }  
		  
		  /**
		 	* 重写AsyncTask类的doInBackground方法
		 	* 这个方法用于在后台执行具体的任务，它接收输入参数和返回计算结果
		 	* 可以调用 {@link #publishProgress} 在后台去更新我们任务执行的进度(情况)
		 	  */
		  @Override
		  protected String doInBackground(String... params) {
			  
			try {  
			    
				// The request URL is built by concatenating three string resources: server,
				// sub-path and the approval-query path.
				String suburl = getString(R.string.hxzk_lzypxxcx_server_url) + getString(R.string.hxzk_lzypxxcx_server_suburl) + getString(R.string.hxzk_lzypxxcx_pz_url);
			    // Performs the blocking request on the background thread; the activity is passed
			    // as context.
			    return DrugSearchLogic.Instance().getDrugString(SearchPzActivity.this, params[0], params[1], params[2], suburl);
			    
			} catch (Exception e) { 
			
				  e.printStackTrace();
			    // An empty string marks failure; onPostExecute then shows the network error.
			    return "";
			    
			  }
		 
		  }  
		  
		  /**
		 	* 重写AsyncTask类的onPostExecute方法
		 	* 该方法将在后台任务执行完毕后被UI thread调用，可以通过该方法获得后台任务执行后的结果，并进行处理
		 	  */
		  @Override
		  protected void onPostExecute(String result) {
			  
			  super.onPostExecute(result);
			 
			  try {
				  
				  // Only a non-empty response is parsed.
				  if (!"".equals(result)) {
					  
					  dismissProgressDialog();
					  JSONArray jsonArr = new JSONArray(result);
					  // The response must be a JSON array whose first element holds the paging
					  // fields dataCount, pageCount, index and data.
					  JSONObject json = new JSONObject(jsonArr.getString(0));
					  // A dataCount of 0 shows the no-data toast and the prompt views instead of
					  // the list.
					  if (json.getInt("dataCount") != 0) {
						  
					  JSONArray jsonArray = new JSONArray(json.getString("data"));
					  // These server values drive onLoadMore's decision whether another page
					  // exists.
					  totalPage = json.getInt("pageCount");
					  index = json.getInt("index");
					  
					  // Each element becomes one DrugDataModel. A missing key makes getString
					  // throw and stops the loop, but rows already added stay in mList.
					  for (int i = 0; i < jsonArray.length(); i++) {
						  
						mModel = new DrugDataModel();
				    		
			    		mModel.setId(jsonArray.getJSONObject(i).getString("id"));
			    		mModel.setGoodsName(jsonArray.getJSONObject(i).getString("goodsName"));
			    		mModel.setDrugName(jsonArray.getJSONObject(i).getString("drugName"));
			    		mModel.setDrugNameEn(jsonArray.getJSONObject(i).getString("drugNameEn"));
			    		mModel.setApprovalNumber(jsonArray.getJSONObject(i).getString("approvalNumber"));
			    		mModel.setCorpName(jsonArray.getJSONObject(i).getString("corpName"));
			    		mModel.setmAddressCn(jsonArray.getJSONObject(i).getString("MAddressCn"));
			    		mModel.setProductClassify(jsonArray.getJSONObject(i).getString("productClassify"));
			    		mModel.setSpec(jsonArray.getJSONObject(i).getString("spec"));
			    		mModel.setDosageForm(jsonArray.getJSONObject(i).getString("dosageForm"));
			    		mModel.setyApprovalNumber(jsonArray.getJSONObject(i).getString("YApprovalNumber"));
			    		
			    		// A JSON null comes back from getString as the text "null". In that case
			    		// the approval date is left unset; otherwise it is an object whose "time"
			    		// field holds milliseconds.
			    		String approvalDate = jsonArray.getJSONObject(i).getString("approvalDate");
			    		if(approvalDate != null && !"null".equals(approvalDate)){
			    			
			    			JSONObject approvalDateJson = new JSONObject(approvalDate);
			    			mModel.setApprovalDate(StringToDate(approvalDateJson.getString("time")));
			    			
			    		}
			    		mModel.setStandardCode(jsonArray.getJSONObject(i).getString("standardCode"));
					    mList.add(mModel);
					    
					  }
					  // The adapter is rebuilt over the whole mList, so the list shows every page
					  // accumulated so far.
					  adapter = new SearchPzAdapter(SearchPzActivity.this, mList);
				      dismissProgressDialog();
					  setResultView();
				      mListView.setSelected(true);
				      mListView.setAdapter(adapter);
				      
					 }else{
						  
						dismissProgressDialog();
						// Shown when the server reports zero matching records.
						SearchPzActivity.this.showBottomShortToast(getResources().getString(R.string.no_this_data));
			  		    setNoResultView();
				    	 
				   }
				  } else {
					  // 请求失败：列表改为显示 mList 现有的行（新搜索或刷新后为空）
					  adapter = new SearchPzAdapter(SearchPzActivity.this, mList);
					  mListView.setAdapter(adapter);
					  dismissProgressDialog();
					  showBottomShortToast(getString(R.string.httpError));
				  }
			  
				} catch (Exception e) {
					 
				 	// Any parsing or formatting exception in this method ends here with the
				 	// network-error toast; the views keep their previous state.
				 	showBottomShortToast(getString(R.string.httpError));
						
				}
			 
			}
		  
	 }

}
