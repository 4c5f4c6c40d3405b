/*
 * Shows drug search results as list rows: a 1-based number followed by the drugName,
 * approvalNumber, corpName and standardCode of each DrugDataModel. Rows are inflated only when
 * none is recycled, and their TextViews are cached in a ViewHolder tag and refreshed on every
 * getView call.
 */
package com.bravivia.lzdrugxxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.model.DrugDataModel;

import java.util.List;

public class SearchPzAdapter extends BaseAdapter {

    private Context mContext;
    private List<DrugDataModel> mDataModels;

    /**
     * The list is held by reference; the caller changes it and calls notifyDataSetChanged for the
     * rows to follow.
     */
    public SearchPzAdapter(Context context, List<DrugDataModel> dataModels) {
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
        // Ids equal positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.searchpz_list_item, null);

            holder.drugId = (TextView) convertView.findViewById(R.id.id_drugId);
            holder.drugName = (TextView) convertView.findViewById(R.id.id_drugName);
            holder.approvalNumber = (TextView) convertView.findViewById(R.id.id_approvalNumber);
            holder.corpName = (TextView) convertView.findViewById(R.id.id_corpName);
            holder.standardCode = (TextView) convertView.findViewById(R.id.id_standardCode);
            convertView.setTag(holder);
        }

        // Always true here, so both fresh and recycled rows go through this binding, which
        // overwrites any earlier record's text.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            // Numbering starts at 1: position 4 shows 5.
            holder.drugId.setText(position + 1 + "");
            holder.drugName.setText(mDataModels.get(position).getDrugName());
            holder.approvalNumber.setText(mDataModels.get(position).getApprovalNumber());
            holder.corpName.setText(mDataModels.get(position).getCorpName());
            holder.standardCode.setText(mDataModels.get(position).getStandardCode());
        }

        return convertView;
    }

    /**
     * Caches the five lookups so that a recycled row skips findViewById.
     */
    static class ViewHolder {
        private TextView drugId;
        private TextView drugName;
        private TextView approvalNumber;
        private TextView corpName;
        private TextView standardCode;
    }

}
