/*
 * Shows a paged, searchable list of articles of one type, given by the articleType extra, and
 * opens the detail screen for a tapped row. onCreate reads the type, binds the views and loads the
 * first page using the search box's current text. The IME Go or Search action restarts with a new
 * keyword, while pull-to-refresh and pull-up loading reuse the last keyword. Every request goes
 * through getSearchList to SearchTask, which fetches JSON through ArticleLogic, appends rows to
 * the shared mList and takes index and totalPage from the response. The list callbacks read that
 * shared state, so a new search resets it before fetching.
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

/**
 * 用于展示法规资料列表界面
 */
public class SearchZlActivity extends BaseActivity implements
		TextView.OnEditorActionListener,XListView.IXListViewListener ,View.OnClickListener{

	private TextView ii_title_content,tip_content;
	private ImageView ii_title_back;
	private XListView mListView;
	private Handler mHandler;
	private EditText mEditTextSearch;

	/**
	 * These are the last submitted keyword and the article type from the launching intent. Both
	 * are sent again with every page request.
	 */
	private String keyValue,articleType;
	private TextView mTextViewtips;
	private LinearLayout mLinearLayoutLl;
	private SearchZlAdapter adapter;
	/**
	 * Holds rows gathered across pages. The adapter is rebuilt over this list after each
	 * successful page, and item clicks read from it.
	 */
	private List<ZlDataModel> mList;
	private ZlDataModel mModel;

	private long back_pressed=0;

	/**
	 * index is the page the server last reported and totalPage is its pageCount. Load-more stops
	 * once index reaches totalPage.
	 */
	private int index =0, totalPage;
	private String pageSize="10";

	private void initTitle(){
		ii_title_back=(ImageView)findViewById(R.id.ii_title_goback);
		ii_title_back.setOnClickListener(this);
		ii_title_back.setVisibility(View.VISIBLE);

		ii_title_content=(TextView)findViewById(R.id.ii_title_content);
		// The title changes only for the two known types. Any other value, or a missing type,
		// leaves the title view as the layout set it.
		if(articleType!=null) {
			if (articleType.equals(getString(R.string.articleType_zl))) {
				ii_title_content.setText(getString(R.string.yp_zlxx));
			} else if (articleType.equals(getString(R.string.articleType_gg))) {
				ii_title_content.setText(getString(R.string.yp_gsgg));
			}
		}
	}
	
	private void initView(){
		mEditTextSearch = (EditText)findViewById(R.id.search_edit);
		mLinearLayoutLl = (LinearLayout)findViewById(R.id.ll);
		mTextViewtips = (TextView)findViewById(R.id.tips);
		// The search box's IME action starts new searches through onEditorAction.
		mEditTextSearch.setOnEditorActionListener(this);
		tip_content = (TextView)findViewById(R.id.tip_content);
		tip_content.setText(getString(R.string.article_tips));
	}
	
	public class SearchTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {
				String hxzk_lzypxx_json_url = getString(R.string.hxzk_lzypxxcx_server_url)+getString(R.string.hxzk_lzypxxcx_server_suburl)+getString(R.string.hxzk_lzypxxcx_zl_url);
				// The params are the keyword, article type, page index and page size, in the order
				// getSearchList passes them.
				result = ArticleLogic.Instance().getArticleListString(SearchZlActivity.this, params[0], params[1], params[2], params[3], hxzk_lzypxx_json_url);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				if (!"".equals(result)) {
					// The response is a JSON array. Its first element holds dataCount, pageCount,
					// index and a data array of rows.
					JSONArray jsonData = new JSONArray(result);
					JSONObject jsonObject = new JSONObject(jsonData.getString(0));

					// A dataCount of zero shows the no-data view and hides the list. Rows already
					// in mList are kept.
					if(jsonObject.getInt("dataCount")!=0) {
						JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));

						totalPage = jsonObject.getInt("pageCount");
						index = jsonObject.getInt("index");

						for (int i = 0; i < jsonArray.length(); i++) {

							mModel = new ZlDataModel();
							mModel.setId(jsonArray.getJSONObject(i).getString("id"));
							mModel.setTitle(jsonArray.getJSONObject(i).getString("title"));
							String sendDate = jsonArray.getJSONObject(i).getString("sendDate");
							// sendDate may arrive as the literal text "null", and such rows get no
							// send date. Otherwise it is an object whose time field holds epoch
							// milliseconds.
							if(sendDate!=null && !"null".equals(sendDate)) {
								JSONObject sendDateJson = new JSONObject(sendDate);
								mModel.setSendDate(StringToDate(sendDateJson.getString("time")));
							}
							mList.add(mModel);
						}
						// A new adapter is set over the whole of mList, so earlier pages stay
						// visible after a load-more appends rows.
						adapter = new SearchZlAdapter(SearchZlActivity.this, mList);
						dismissProgressDialog();
						setResultView();
						mListView.setSelected(true);
						mListView.setAdapter(adapter);
					}else {
						dismissProgressDialog();
						showBottomShortToast(SearchZlActivity.this.getResources().getString(R.string.no_this_data));
						setNoResultView();
					}
				} else {
					// 请求失败：列表改为显示 mList 现有的行（新搜索或刷新后为空）
					adapter = new SearchZlAdapter(SearchZlActivity.this, mList);
					mListView.setAdapter(adapter);
					dismissProgressDialog();
					showBottomShortToast(getString(R.string.httpError));
				}
			} catch (Exception e) {
				dismissProgressDialog();
				showBottomShortToast(getString(R.string.httpError));
			}
		}
	}

	/**
	 * The task runs, and later closes the dialog, only when HttpUtil reports a connection. Without
	 * one, only a toast appears.
	 */
	private void getSearchList(String keyValue, String articleType,String pageIndex,String pageSize ) {

		boolean net = HttpUtil.checkNetState(SearchZlActivity.this);
		if (net) {
			showProgressDialog(getString(R.string.drop_down_list_header_loading_text));
				try {
					new SearchTask().execute(keyValue, articleType, pageIndex, pageSize);
				} catch (Exception e) {
					showBottomShortToast(getString(R.string.httpError));
				}
		} else {
			showBottomShortToast(getString(R.string.httpisNull));
		}
	}
	
	private void initResultView(){
		mListView = (XListView)findViewById(R.id.id_xListView);
		mListView.setPullRefreshEnable(true);//设置下拉刷新
		mListView.setPullLoadEnable(true);//设置上拉加载
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				// 点击某一item查看，详细信息
				Bundle mBundle = new Bundle();
				mBundle.putString("articleType", articleType);
				// The mList index is the click position minus one, so the first data row, clicked
				// at position 1, opens mList.get(0).
				mBundle.putString("id", mList.get(position-1).getId());
				ActivityJump.BundleJump(SearchZlActivity.this,
						ArticleDetailActivity.class, mBundle);
			}

		});
	}
	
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
	
	/**
	 * 重写此函数实现三秒内再按一次才能退出
	 */
	@Override
	public void onBackPressed() {
	 // A second press within 3 seconds of the hint closes the activity. For example, a hint at
	 // t=5000 followed by a press at t=9000 only shows the hint again.
	 if(back_pressed+3000 > System.currentTimeMillis()){
		 super.onBackPressed();
		 return;
	 }
	 back_pressed = System.currentTimeMillis();
	 showBottomShortToast(getString(R.string.press_again_exit));
	}
	
	/**
	 * This stops both the refresh and load-more indicators as soon as the request starts, not when
	 * it finishes, and updates the refresh-time label.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onClick(View v) {

		if(v.getId()==R.id.ii_title_goback){
			finish();
		}

	}

	
	private void getparamBundle(){
		// getExtras is read without a null check, so the launching intent must carry an extras
		// bundle.
		Bundle mBundle = getIntent().getExtras();
		articleType = mBundle.getString("articleType");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_qy);
		getparamBundle();
		initTitle();
		initView();
		initResultView();
		initFirstResult();
	}

	private void initFirstResult() {
		keyValue = mEditTextSearch.getText().toString();
		// mList must exist before the first task runs, because onPostExecute appends to it.
		mList = new ArrayList<ZlDataModel>();
		getSearchList(keyValue, articleType, Integer.toString(index), pageSize);
	}


	@Override
	public void onLoadMore() {
		// The check runs on the main thread through mHandler, 2000 ms after the pull.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Page index+1 is requested only while index < totalPage. For example, index 2
				// with pageCount 3 requests page 3, while index 3 of 3 shows the no-more-data
				// toast.
				if (index < totalPage) {
					getSearchList(keyValue, articleType, Integer.toString(index+ 1), pageSize);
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
				// Resetting the page and emptying the visible list right away removes the old rows
				// before page 1 is fetched again with the last keyword.
				index=0;
				mList.clear();
				if (null != adapter) {
					adapter.notifyDataSetChanged();
				}
				getSearchList(keyValue, articleType, Integer.toString(index+ 1), pageSize);
				onLoad();
			}
		}, 2000);
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Go and Search both start a fresh search. Returning false lets the default IME handling
		// continue.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			keyValue = mEditTextSearch.getText().toString();
			// A new search starts a fresh list from the first page.
			mList = new ArrayList<ZlDataModel>();
			index = 0;
			getSearchList(keyValue, articleType,Integer.toString(index),pageSize );
		} else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			keyValue = mEditTextSearch.getText().toString();
			mList = new ArrayList<ZlDataModel>();
			index = 0;
			getSearchList(keyValue, articleType, Integer.toString(index), pageSize);
		}
		return false;
	}


	@SuppressLint("SimpleDateFormat")
	private String StringToDate(String dateString){
		Date date = new Date(Long.parseLong(dateString));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

}
