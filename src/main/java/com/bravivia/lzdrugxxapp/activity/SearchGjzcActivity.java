/*
 * Runs a paged article search for one article type handed in by the starting screen, shows the
 * rows in a pull-to-refresh XListView and opens a detail screen when a row is tapped. Every
 * search, refresh and load-more goes through getSearchList, which checks the network, shows a
 * progress dialog and starts SearchTask. The task's onPostExecute parses the JSON reply, appends
 * rows to mList and rebuilds the adapter. The UI callbacks and that result handler share keyValue,
 * articleType, index, totalPage and mList. getparamBundle must run before the first search because
 * every request passes articleType.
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
import com.bravivia.lzdrugxxapp.adapter.SearchZlAdapter;
import com.bravivia.lzdrugxxapp.domain.ArticleLogic;
import com.bravivia.lzdrugxxapp.model.ZlDataModel;
import com.bravivia.lzdrugxxapp.utils.ActivityJump;
import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;
import com.bravivia.lzdrugxxapp.utils.views.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchGjzcActivity extends BaseActivity implements TextView.OnEditorActionListener,XListView.IXListViewListener,View.OnClickListener {

	private static final int SCANNING_REQUEST_CODE = 1;
	private ImageView ii_title_back;
	private TextView  ii_title_content,tip_content;
	private XListView mListView;
	private EditText mEditTextSearch;
	private TextView mTextViewtips;
	private LinearLayout mLinearLayoutLl;
	private long back_pressed=0;

	private int totalPage;//总页数
	/**
	 * Overwritten with the reply's "index" field after each successful request. onLoadMore asks
	 * for index + 1, and a new search or a refresh resets it to 0.
	 */
	private int index = 0;//页数
	private String keyValue;//搜索关键字
	private String pageSize="10";//页大小
    /**
     * Rows of the current results. A new search replaces it with an empty list and a refresh
     * clears it. Each successful reply appends to it, so pages fetched by load-more build up after
     * the earlier ones.
     */
    private List<ZlDataModel>  mList ;
	private ZlDataModel mModel;
	private Handler mHandler;
	private SearchZlAdapter adapter;
	private String articleType;
	
	//绑定控件
	private void initTitle(){
		ii_title_back=(ImageView)findViewById(R.id.ii_title_goback);
		ii_title_back.setOnClickListener(this);
		ii_title_back.setVisibility(View.VISIBLE);
		ii_title_content=(TextView)findViewById(R.id.ii_title_content);
		ii_title_content.setText(getString(R.string.yp_gjzc));
	}
	
	//初始化空view
	private void initView(){
		mEditTextSearch = (EditText) findViewById(R.id.search_edit);
		mLinearLayoutLl = (LinearLayout)findViewById(R.id.ll);
		mTextViewtips = (TextView)findViewById(R.id.tips);
		mEditTextSearch.setOnEditorActionListener(this);
		tip_content=(TextView)findViewById(R.id.tip_content);
		tip_content.setText(getString(R.string.article_tips));
	}

	/**
	 * The four strings reach SearchTask as params[0] to params[3] in this order. Without a network
	 * only a toast appears, so no task starts and no progress dialog opens.
	 */
	private void getSearchList(String keyword, String articleType,
			String pageIndex, String sizePage) {
		if (HttpUtil.checkNetState(this)) {
			showProgressDialog(getString(R.string.drop_down_list_header_loading_text));
			try {
				new SearchTask().execute(new String[] {
						keyword,articleType, pageIndex, sizePage });
			} catch (Exception ex) {
				showBottomShortToast(getString(R.string.httpError));
			}
		} else
			showBottomShortToast(getString(R.string.httpisNull));
	}
	
	//初始化XListView
	private void initResultView(){
		mListView = (XListView) findViewById(R.id.id_xListView);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle=new Bundle();
				bundle.putString("articleType", articleType);
				// List positions are one ahead of mList, so tapping position 2 opens the article
				// stored at mList.get(1).
				bundle.putString("id", mList.get(position-1).getId());
				ActivityJump.BundleJump(SearchGjzcActivity.this, ArticleGjzcDetailActivity.class, bundle);
			}
      	});
	}
	
	/**
	 * Hides the tip text, the ll container and the tips label and shows the list; setNoResultView
	 * is its exact inverse.
	 */
	private void setResultView(){
		tip_content.setVisibility(View.INVISIBLE);
		mLinearLayoutLl.setVisibility(View.INVISIBLE);
		mTextViewtips.setVisibility(View.INVISIBLE);
		mListView.setVisibility(View.VISIBLE);
	}

	private void setNoResultView(){
		tip_content.setVisibility(View.VISIBLE);
		mLinearLayoutLl.setVisibility(View.VISIBLE);
		mTextViewtips.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.INVISIBLE);
	}
	
	//多次返回退出
	@Override
	public void onBackPressed() {
		// A second back press within 3000 ms of the previous one leaves the screen. Every
		// other press records the time and shows the toast.
		if ((back_pressed + 3000) > System.currentTimeMillis()) {
			super.onBackPressed();
			return;
		}
		back_pressed = System.currentTimeMillis();
		showBottomShortToast(getString(R.string.press_again_exit));
	}
	
	//停止刷新
	private void onLoad() {
		// Ends both the pull-down and the pull-up indicators. The callers run this right after
		// starting a request, not when its reply arrives.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	//点击事件
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ii_title_goback){
			finish();
		}		
	}
	
	//获取参数
	private void getparamBundle() {
		Bundle bundle = getIntent().getExtras();
		// The starting Intent must carry an extras Bundle, because a null bundle makes this call
		// throw during onCreate.
		articleType = bundle.getString("articleType");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_qy);
		getparamBundle();
		initTitle();
		initView();
		initResultView();
		// Runs the first search before the user types, using whatever the edit box holds as
		// keyword and 0 as page index.
		initFirstResult();
	}
	
	//列表为空时初始化页面
     private void initFirstResult(){
		keyValue=mEditTextSearch.getText().toString();     //获取关键字
		mList= new ArrayList<ZlDataModel>();
		getSearchList(keyValue,articleType,Integer.toString(index),
				pageSize);	
	}
	
    //加载更多
	@Override
	public void onLoadMore() {
		// Acts after 2000 ms on the main-thread Handler. The next page is requested only while
		// index is below totalPage: with index 2 and totalPage 3, page 3 is fetched; at index 3
		// the no-more-data toast shows instead.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (index < totalPage) {
					getSearchList(keyValue,articleType,
							Integer.toString(index + 1), pageSize);
					onLoad();
				}else{
					showBottomShortToast("没有可加载的数据!");
					onLoad();
				}
			}
		}, 2000);

	}

	//刷新
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resets paging and empties the list, and notifies the old adapter at once so the
				// stale rows disappear. It then requests page index + 1, which is 1 here.
				index=0;
				mList.clear();
				if (null != adapter) {
					adapter.notifyDataSetChanged();
				}
				getSearchList(keyValue,articleType,
						Integer.toString(index + 1), pageSize);
				onLoad();
			}
		}, 2000);

	}

	//处理搜索
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// GO and SEARCH keyboard actions start the same fresh search: they read the keyword,
		// create a new empty list and request page 0.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			keyValue=mEditTextSearch.getText().toString();
			mList= new ArrayList<ZlDataModel>();
			index=0;
			getSearchList(keyValue,articleType,Integer.toString(index),
					pageSize);
		}
		else if(actionId == EditorInfo.IME_ACTION_SEARCH){
			
			keyValue=mEditTextSearch.getText().toString();
			mList= new ArrayList<ZlDataModel>();
			index=0;
			getSearchList(keyValue,articleType,Integer.toString(index),
					pageSize);
		}

		// Returning false leaves the editor's default handling of the action in place.
		return false;
	}
    //异步请求                                                         
	public class SearchTask extends
			AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The endpoint is the concatenation of three string resources: base URL, sub-path
				// and the list path.
				String url=getString(R.string.hxzk_lzypxxcx_server_url)+getString(R.string.hxzk_lzypxxcx_server_suburl)+
						getString(R.string.hxzk_lzypxxcx_gjzc_url);
				return ArticleLogic.Instance()
						.getArticleListString(SearchGjzcActivity.this, params[0],
								params[1],params[2],params[3], url);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// An empty string marks a failed request. onPostExecute then shows the network error.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The reply is a JSON array whose first element holds the result object, and a
				// dataCount of 0 takes the no-result branch. A parse failure jumps to the catch
				// below and is reported as a network error.
				if (!"".equals(result)) {
					JSONObject jsonObject = new JSONObject(new JSONArray(result)
							.getString(0));
					if(jsonObject.getInt("dataCount")!=0){
					JSONArray Rows = new JSONArray(jsonObject.getString("data"));
					totalPage = jsonObject.getInt("pageCount");
					index= jsonObject.getInt("index");
					for (int i = 0; i < Rows.length(); i++) {
						mModel= new ZlDataModel();
						mModel.setId(Rows.getJSONObject(i).getString("id"));
						mModel.setTitle(Rows.getJSONObject(i)
								.getString("title")); 
						String publishDate=Rows.getJSONObject(i).getString("publishDate");
						// JSONObject.getString turns a JSON null into the text "null", which is
						// checked here so the row keeps no send date. Any other value is parsed as
						// a JSON object whose time field is a millisecond timestamp.
						if(publishDate!= null && !"null".equals(publishDate)){
							JSONObject publishDateJson = new JSONObject(publishDate);
							mModel.setSendDate(StringToDate(publishDateJson.getString("time")));	
						}
						mList.add(mModel);
					}
					// Every successful reply builds a new adapter over the whole of mList and sets
					// it on the list, rather than notifying the previous adapter.
					adapter = new SearchZlAdapter(SearchGjzcActivity.this,
							mList);
					dismissProgressDialog();
					setResultView();
					mListView.setSelected(true);
					mListView.setAdapter(adapter);
				   }else{
					 dismissProgressDialog();
					 showBottomShortToast(getResources().getString(R.string.no_this_data));
				     setNoResultView();
				   }
				} else {
					// 请求失败：列表改为显示 mList 现有的行（新搜索或刷新后为空）
					adapter = new SearchZlAdapter(SearchGjzcActivity.this, mList);
					mListView.setAdapter(adapter);
					dismissProgressDialog();
					showBottomShortToast(getString(R.string.httpError));
				}
			} catch (Exception ex) {
				dismissProgressDialog();
				showBottomShortToast(getString(R.string.httpError));
			}

		}
	}
	
	/**
	 * Long.parseLong rejects a non-numeric timestamp, and that exception reaches onPostExecute's
	 * catch, which shows the network error. The output follows the yyyy-MM-dd pattern in the
	 * device's default time zone.
	 */
	@SuppressLint("SimpleDateFormat") 
    private String StringToDate(String string){
    	Date date = new Date(Long.parseLong(string));    //很据时间戳字符串生成Date
    	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");    //格式化日期格式 
    	return sdf.format(date);
    }	
}
