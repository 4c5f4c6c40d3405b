/*
 * Clickable text field that acts as a drop-down list. A click on the title either opens a list
 * dialog built from the data passed to setData or, after setHandedPopup(true), only calls the
 * OnSpinnerClickListener. Choosing a row closes the dialog, shows the row's text, records its
 * index and informs the OnSpinnerItemClickListener. The selection state lives in this view and is
 * read back through getSelected, getSeletedItem and getText.
 */
package com.bravivia.lzdrugxxapp.utils.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.utils.DialogUtil;
import com.bravivia.lzdrugxxapp.utils.listeners.OnSpinnerClickListener;
import com.bravivia.lzdrugxxapp.utils.listeners.OnSpinnerItemClickListener;

import java.util.ArrayList;

/**
 * 下拉选择控件.
 * 使用控件需要在xml文件放置本控件.在Activity中获取控件类,并调用显示对话框方法.进行数据的填充.数据选择结束监听.控件点击监听.
 * 例:
 * <p>
 * 在xml中放置本控件
 * <com.bravivia.lzdrugxxapp.utils.views.SpinnerView
 * android:id="@+id/spinner"
 * ...
 * />
 * <p>
 * 在Activity中获取控件类并调用方法,填充数据
 * SpinnerView spinner = (SpinnerView) findViewById(R.id.spinner);
 * spinner.Popup();//使用该方法显示弹出对话框
 * ArrayList<String> mArrayList=new ArrayList<String>();
 * spinner.setData(mArrayList);
 * spinner.setText(mArrayList.get(0));
 * <p>
 * 下拉框数据选择结束监听
 * spinner.setOnSpinnerItemClickListener(new OnSpinnerItemClickListener() {
 *
 * @Override public void OnFinished(int potion) {//potion为选择的位置
 * <p>
 * }
 * });
 * <p>
 * 控件点击监听(setHandedPopup(true)时代替弹出选择框)
 * spinner.setOnSpinnerClickListener(new OnSpinnerClickListener() {
 * @Override public void OnFinished() {
 * <p>
 * }
 * });
 */
public class SpinnerView extends RelativeLayout {
    private Context cxt;
    private TextView titleTextView;

    private boolean handedPop = false;
    private OnSpinnerItemClickListener itemListener = null;
    private OnSpinnerClickListener listener = null;
    private ArrayList<String> mArrayList = null;

    /**
     * Stays -1, and selected stays false, until a row is picked in the dialog; setText changes
     * neither.
     */
    private int selecteItem = -1;
    private boolean selected = false;

    public SpinnerView(Context context, AttributeSet attribute) {
        super(context, attribute);
        cxt = context;
        // Inflates spinner_view attached to this layout, so spinner_title is found among this
        // view's children.
        LayoutInflater.from(context).inflate(R.layout.spinner_view,
                this, true);
        titleTextView = (TextView) findViewById(R.id.spinner_title);
        titleTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With handedPop true the click listener must already be set, because it is called
                // without a null check.
                if (handedPop)
                    listener.OnFinished();
                else
                    Popup();
            }
        });

    }

    /**
     * 显示弹出选择框
     */
    public void Popup() {
        // Without data the dialog opens with an empty list.
        if (mArrayList == null)
            mArrayList = new ArrayList<String>();
        AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                DialogUtil.closeDialog();
                // The row text is read from whatever list mArrayList holds when the row is chosen.
                titleTextView.setText(mArrayList.get(position));
                selected = true;
                selecteItem = position;
                if (itemListener != null) {
                    itemListener.OnFinished(position);
                }
            }
        };
        DialogUtil.showListDialog(cxt, mArrayList, mItemClick);
    }

    /**
     * @return 判断用户有无选择
     */
    public boolean getSelected() {
        return selected;
    }

    /**
     * @return 获取用户选择的位置
     */
    public int getSeletedItem() {
        return selecteItem;
    }

    /**
     * @return 获取控件选择项的文字
     */
    public String getText() {
        return titleTextView.getText().toString();
    }

    /**
     * 设置控件选择框的数据
     *
     * @param s :控件选择框的数据
     */
    public void setData(ArrayList<String> s) {
        // Keeps the caller's list itself, so later changes to it appear the next time Popup opens
        // the dialog.
        mArrayList = s;
    }

    /**
     * 设置控件选择框上的图标
     *
     * @param drawable :Drawable图标
     */
    public void setDrawableRight(Drawable drawable) {
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        titleTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * @param h :为true时点击控件交由OnSpinnerClickListener处理,不弹出选择框
     */
    public void setHandedPopup(boolean h) {
        handedPop = h;
    }

    /**
     * @param s :设置控件选择框的提示文字
     */
    public void setHint(String s) {
        titleTextView.setHint(s);
    }

    /**
     * @param listener :添加控件点击监听事件
     */
    public void setOnSpinnerClickListener(OnSpinnerClickListener listener) {
        this.listener = listener;
    }

    /**
     * @param itemClickListener :添加下拉选择结束监听事件
     */
    public void setOnSpinnerItemClickListener(
            OnSpinnerItemClickListener itemClickListener) {
        this.itemListener = itemClickListener;
    }

    /**
     * @param s :设置控件选择框选择项的文字
     */
    public void setText(String s) {
        titleTextView.setText(s);
    }
}
