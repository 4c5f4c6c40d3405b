/*
 * Provides the search form for unqualified samples: six text fields plus a begin date and an end
 * date, with the dates picked from a calendar dialog. Tapping a date view opens the shared dialog
 * and points its listener at that view, so the chosen day is written there as yyyy-MM-dd. The
 * query button copies the current text of all eight views into a Bundle and opens
 * CheckReportedListActivity. The back arrow closes the screen.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.utils.ActivityJump;
import com.bravivia.lzdrugxxapp.utils.DateTimeHelper;
import com.bravivia.lzdrugxxapp.utils.calender.CalendarView;

import java.util.Date;

/**
 * 不合格样品查询
 *
 */
public class CheckReportedQueryActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView ii_title_back;
	private TextView ii_title_content;
	//样品名称
	private EditText mEditTextSampleName;
	//被抽样单位
	private EditText mEditTextBcydwName;
	//被抽样单位地址
	private EditText mEditTextBcydwAddress;
	//生产单位
	private EditText mEditTextScdwName;
	//生产单位地址
	private EditText mEditTextScdwAddress;
	//本期不合格样品报告书编号
	private EditText mEditTextBgsCode;
	//查询按钮
	private Button mButtonQuery;
	
	/**
	 * One CalendarView and its Dialog are built once in initCalendar and reused for both date
	 * fields, so they must exist before any date view can be tapped.
	 */
	private CalendarView calendar;
	private Dialog mCalenderDialog;
	//开始日期
	private TextView mTextViewBeginDate;
	//结束日期
	private TextView mTextViewEndDate;
	
	/**
	 * Inflates the calendar layout with no parent and sizes the dialog window to four fifths of
	 * the screen width before the content view is set.
	 */
	private void initCalendar() {
		mCalenderDialog = new Dialog(this, R.style.comm_dialog_style);
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.calendar, null);
		Window dialogWindow = mCalenderDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
		getWindowManager().getDefaultDisplay().getMetrics(d);
		// The int product is divided by a float and then truncated. A 1081 px wide screen gives
		// 4324 / 5f = 864.8, so the width is 864.
		lp.width = (int) (d.widthPixels * 4 / 5f);
		dialogWindow.setAttributes(lp);
		calendar = (CalendarView) dialogView.findViewById(R.id.calendar);
		mCalenderDialog.setContentView(dialogView);
	}

	private void initTitle() {
		ii_title_back = (ImageView) findViewById(R.id.ii_title_goback);
		ii_title_back.setOnClickListener(this);
		ii_title_content = (TextView) findViewById(R.id.ii_title_content);
		ii_title_content.setText("不合格样品查询");
	}

	private void initView() {

		mEditTextSampleName=(EditText) findViewById(R.id.id_sampleName);
		mEditTextBcydwName=(EditText) findViewById(R.id.id_bcydwName);
		mEditTextBcydwAddress=(EditText) findViewById(R.id.id_bcydwAddress);
		mEditTextScdwName=(EditText) findViewById(R.id.id_scdwName);
		mEditTextScdwAddress=(EditText) findViewById(R.id.id_scdwAddress);
		mEditTextBgsCode=(EditText) findViewById(R.id.id_bgsCode);
		
		mTextViewBeginDate=(TextView) findViewById(R.id.id_beginDate);
		mTextViewBeginDate.setOnClickListener(this);
		mTextViewEndDate=(TextView) findViewById(R.id.id_endDate);
		mTextViewEndDate.setOnClickListener(this);
		mButtonQuery=(Button) findViewById(R.id.id_button_query);
		mButtonQuery.setOnClickListener(this);
	}

	/**
	 * 设置日期
	 * 
	 */
	private void showDataTimePicker(final TextView textView) {
		mCalenderDialog.show();
		// The listener is replaced on each call, so the result always goes to the view tapped most
		// recently. Selecting and unselecting a day both close the dialog and write that day's
		// date.
		calendar.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {

			@Override
			public void onDateUnselected(Date date) {
				mCalenderDialog.dismiss();
				textView.setText(DateTimeHelper.getStrTime(date.getTime(),
						"yyyy-MM-dd"));
			}

			@Override
			public void onDateSelected(Date date) {
				mCalenderDialog.dismiss();
				textView.setText(DateTimeHelper.getStrTime(date.getTime(),
						"yyyy-MM-dd"));
			}
		});
	}

	@Override
	public void onClick(View view) {
		// These are separate ifs rather than else-ifs, but each view has its own id, so a click
		// runs at most one branch.
		if (view.getId() == R.id.ii_title_goback) {
			finish();
		}
		if (view.getId() == R.id.id_beginDate) {
			showDataTimePicker(mTextViewBeginDate);
		}
		if (view.getId() == R.id.id_endDate) {
			showDataTimePicker(mTextViewEndDate);
		}
		if (view.getId() == R.id.id_button_query) {
			// Empty fields are passed as "". The date keys carry whatever text the date views
			// show, which is the layout's own text until a date is picked.
			Bundle bundle = new Bundle();
			bundle.putString("sampleName",mEditTextSampleName.getText().toString());
			bundle.putString("bcydwName", mEditTextBcydwName.getText().toString());
			bundle.putString("bcydwAddress", mEditTextBcydwAddress.getText().toString());
			bundle.putString("scdwName", mEditTextScdwName.getText().toString());
			bundle.putString("scdwAddress", mEditTextScdwAddress.getText().toString());
			bundle.putString("bgsCode", mEditTextBgsCode.getText().toString());
			bundle.putString("beginDate", mTextViewBeginDate.getText().toString());
			bundle.putString("endDate",mTextViewEndDate.getText().toString());
			ActivityJump.BundleJump(CheckReportedQueryActivity.this,
					CheckReportedListActivity.class, bundle);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_reported_query);
		// All three setup steps finish inside onCreate, before the user can tap a date view that
		// depends on the dialog from initCalendar.
		initTitle();
		initView();
		initCalendar();
	}
}
