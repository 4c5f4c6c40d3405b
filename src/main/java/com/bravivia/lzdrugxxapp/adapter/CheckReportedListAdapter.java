/*
 * Binds a list of reported-check records to list rows, each showing a 1-based row number and four
 * text values of the record at that position. getView inflates a row only when no recycled view is
 * offered, caches its TextViews in a ViewHolder stored as the view's tag, then fills them.
 */
package com.bravivia.lzdrugxxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.model.CheckReportedDataModel;

import java.util.List;

public class CheckReportedListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CheckReportedDataModel> mDataModels;

    /**
     * The given list is kept by reference, so the caller's later changes show once
     * notifyDataSetChanged is called; a null list makes getCount throw.
     */
    public CheckReportedListAdapter(Context context, List<CheckReportedDataModel> dataModels) {
        mContext = context;
        mDataModels = dataModels;
    }

    @Override
    public int getCount() {
        return mDataModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.check_reported_list_item, null);

            holder.sId = (TextView) convertView.findViewById(R.id.id_sId);
            holder.bgsCode = (TextView) convertView.findViewById(R.id.id_bgsCode);
            holder.sampleName = (TextView) convertView.findViewById(R.id.id_sampleName);
            holder.bcydwName = (TextView) convertView.findViewById(R.id.id_bcydwName);
            holder.sampleDate = (TextView) convertView.findViewById(R.id.id_sampleDate);
            convertView.setTag(holder);
        }

        // After the branch above convertView is never null, so fresh and recycled rows alike are
        // rebound; without this a recycled row would keep an earlier record's text.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            // Position 0 displays as 1.
            holder.sId.setText(position + 1 + "");
            holder.bgsCode.setText(mDataModels.get(position).getBgsCode());
            holder.sampleName.setText(mDataModels.get(position).getSampleName());
            holder.bcydwName.setText(mDataModels.get(position).getBcydwName());
            holder.sampleDate.setText(mDataModels.get(position).getSampleDate());
        }

        return convertView;
    }

    static class ViewHolder {
        private TextView sId;
        private TextView bgsCode;
        private TextView sampleDate;
        private TextView bcydwName;
        private TextView sampleName;
    }
}
