/*
 * Home screen that shows three query buttons under a title bar with the back icon hidden. The
 * activity listens for its own button clicks; the unqualified-sample-report button opens
 * CheckReportedQueryActivity. The back key needs two presses to leave this screen.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.utils.ActivityJump;

public class CheckQueryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts at 0, so the first press is always too late to count and shows the hint instead of
     * exiting.
     */
    private long back_pressed = 0;

    private ImageView ii_title_back;
    private TextView ii_title_content;

    private ImageButton id_check_reported_query;    //不合格样品报告按钮

    private ImageButton id_check_query;    //产品查询按钮

    private ImageButton id_check_stat;    //产品统计分析按钮

    //设置标题
    private void initTitle() {
        ii_title_back = (ImageView) findViewById(R.id.ii_title_goback);
        // INVISIBLE rather than GONE, so the icon keeps its space and the title does not shift.
        ii_title_back.setVisibility(View.INVISIBLE);

        ii_title_content = (TextView) findViewById(R.id.ii_title_content);
        ii_title_content.setText("甘肃省食品抽验系统");
    }

    //初始化数据
    private void initView(){
        id_check_reported_query = (ImageButton) findViewById(R.id.id_check_reported_query);
        // The activity itself handles the click, and onClick tells the buttons apart by view id.
        id_check_reported_query.setOnClickListener(this);

        id_check_query = (ImageButton) findViewById(R.id.id_check_query);
        id_check_query.setOnClickListener(this);

        id_check_stat = (ImageButton) findViewById(R.id.id_check_stat);
        id_check_stat.setOnClickListener(this);

    }

  @Override
  public void onBackPressed() {
      // Only a second press within 3000 ms of the previous one exits. For example, a press at
      // 10000 ms and another at 12500 ms exits, because 13000 > 12500. Every other press updates
      // the timestamp and shows the toast.
      if (back_pressed + 3000 > System.currentTimeMillis()) {
          super.onBackPressed();
          return;
      }

      back_pressed = System.currentTimeMillis();
      showBottomShortToast(getString(R.string.press_again_exit));
  }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_check_reported_query) {
            // Opens the report query screen without passing any extras.
            ActivityJump.NormalJump(this, CheckReportedQueryActivity.class);
        }

        if (v.getId() == R.id.id_check_query) {
        }

        if (v.getId() == R.id.id_check_stat) {
        }
    }

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initTitle and initView look up their views by id.
    setContentView(R.layout.activity_main);
      initTitle();
      initView();
  }


}
