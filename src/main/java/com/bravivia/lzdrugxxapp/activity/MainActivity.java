/*
 * Home screen: onCreate makes this activity the click listener of each view in ENTRIES, and
 * onClick maps the clicked id to the screen to open. Most entries open their screen directly. The
 * article entries pass an articleType string in a Bundle, and the sampling entry goes through
 * ActivityJump.LoginStatusCheck instead of NormalJump.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.os.Bundle;
import android.view.View;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.utils.ActivityJump;

/**
 * 首页：各查询入口
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only ids listed here get the listener, so a new case in onClick also needs its id added
	 * here.
	 */
	private static final int[] ENTRIES = { R.id.home_pz, R.id.home_qy, R.id.home_zl, R.id.home_gg,
			R.id.home_gjzc, R.id.home_spm, R.id.home_jgm, R.id.home_spcy, R.id.home_about };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
	}

	//按文章类型打开列表
	private void jumpWithType(Class<?> cls, int articleType) {
		Bundle bundle = new Bundle();
		// getString turns the resource id into its text, so the target screen receives the type
		// string, not the int id.
		bundle.putString("articleType", getString(articleType));
		ActivityJump.BundleJump(this, cls, bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_pz:
			ActivityJump.NormalJump(this, SearchPzActivity.class);
			break;
		case R.id.home_qy:
			ActivityJump.NormalJump(this, SearchQyActivity.class);
			break;
		case R.id.home_zl:
			// The zl and gg entries open the same SearchZlActivity and differ only by the
			// articleType they pass.
			jumpWithType(SearchZlActivity.class, R.string.articleType_zl);
			break;
		case R.id.home_gg:
			jumpWithType(SearchZlActivity.class, R.string.articleType_gg);
			break;
		case R.id.home_gjzc:
			jumpWithType(SearchGjzcActivity.class, R.string.articleType_gjzc);
			break;
		case R.id.home_spm:
			ActivityJump.NormalJump(this, SearchSpmActivity.class);
			break;
		case R.id.home_jgm:
			ActivityJump.NormalJump(this, SearchJgmActivity.class);
			break;
		case R.id.home_spcy:
			ActivityJump.LoginStatusCheck(this, CheckQueryActivity.class);
			break;
		case R.id.home_about:
			ActivityJump.NormalJump(this, AboutUsActivity.class);
			break;
		default:
			break;
		}
	}
}
