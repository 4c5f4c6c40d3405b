/*
 * Lists company search results, each row showing a 1-based number with the regAddress, licenseNo,
 * corpName and areaName of a QyDataModel. A row layout is inflated only when the list has none to
 * recycle, and its TextViews are kept in a ViewHolder tag and refilled on every call.
 */
package com.bravivia.lzdrugxxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.model.QyDataModel;

import java.util.List;

public class SearchQyAdapter extends BaseAdapter {

    private Context mContext;
    private List<QyDataModel> mDataModels;

    /**
     * The list is kept by reference, not copied, so the caller's edits appear after
     * notifyDataSetChanged.
     */
    public SearchQyAdapter(Context context, List<QyDataModel> dataModels) {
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
        // Position serves as id and is not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.searchqy_list_item, null);
            holder.corpId = (TextView) convertView.findViewById(R.id.id_corpId);
            holder.regAddress = (TextView) convertView.findViewById(R.id.id_regAddress);
            holder.licenseNo = (TextView) convertView.findViewById(R.id.id_licenseNo);
            holder.corpName = (TextView) convertView.findViewById(R.id.id_corpName);
            holder.areaName = (TextView) convertView.findViewById(R.id.id_areaName);
            convertView.setTag(holder);
        }

        // convertView is non-null here in every case, so each row is rebound and a recycled row
        // never keeps old text.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            // Shows position plus one, so the first row reads 1.
            holder.corpId.setText(position + 1 + "");
            holder.regAddress.setText(mDataModels.get(position).getRegAddress());
            holder.licenseNo.setText(mDataModels.get(position).getLicenseNo());
            holder.corpName.setText(mDataModels.get(position).getCorpName());
            holder.areaName.setText(mDataModels.get(position).getAreaName());
        }

        return convertView;
    }

    /**
     * Saves the five TextView lookups per row for reuse when the row is recycled.
     */
    static class ViewHolder {

        private TextView corpId;
        private TextView regAddress;
        private TextView licenseNo;
        private TextView corpName;
        private TextView areaName;
    }

}
