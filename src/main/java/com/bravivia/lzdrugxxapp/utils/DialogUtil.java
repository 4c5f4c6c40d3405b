/*
 * Builds two kinds of dialogs and keeps shared static references to them. createLoadingDialog
 * inflates a loading layout, remembers its text view for setDialogMsg, and returns the dialog for
 * the caller to show and dismiss. showListDialog builds and shows a list dialog and stores it in
 * the static field that closeDialog dismisses.
 */
package com.bravivia.lzdrugxxapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;

import java.util.ArrayList;

public class DialogUtil {
    private static Dialog dialog = null;
    private static TextView tipTextView;
    /**
     * Only reaches the dialog stored by showListDialog, not loading dialogs; the field is cleared
     * only when that dialog was still showing.
     */
    public static void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.widget_loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        // Overwrites the shared text view, so setDialogMsg always updates the most recently
        // created loading dialog.
        tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context,R.style.loading_dialog_tran);// 创建自定义样式dialog
        loadingDialog.setCanceledOnTouchOutside(false);
        // The content is the dialog_view layout found inside the inflated view, filling the dialog
        // in both directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;
    }


    public static void setDialogMsg(String msg) {
        // Throws NullPointerException if createLoadingDialog has not been called yet.
        tipTextView.setText(msg);
    }


    private static View view;
    public static void showListDialog(Context context, ArrayList<String> items, AdapterView.OnItemClickListener clickListener  ) {
        view = View.inflate(context, R.layout.dialog_list, null);// 对话框布局
        ListView listView = (ListView) view.findViewById(R.id.list);
        ArrayAdapter<String> myAdapter = new ArrayAdapter<>(context, R.layout.dialog_list_item, items);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(clickListener);
        // Replaces the stored reference, so a list dialog still open from an earlier call can no
        // longer be closed by closeDialog.
        dialog = new Dialog(context, R.style.DialogFormat); // 创建对话框
        dialog.setCanceledOnTouchOutside(false);
        // Touches outside the dialog are ignored, but the back key still cancels it.
        dialog.setCancelable(true);
        dialog.setContentView(view); // 加载布局文件
        dialog.show();

    }
}
