/*
 * Lists document search results, each row showing a 1-based number with the title and sendDate of
 * a ZlDataModel. Rows are inflated only when none is recycled, their three TextViews cached in a
 * ViewHolder tag and refilled on each getView call.
 */
package com.bravivia.lzdrugxxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.model.ZlDataModel;

import java.util.List;

public class SearchZlAdapter extends BaseAdapter {

    private Context mContext;
    private List<ZlDataModel> mDataModels;

    /**
     * The list is stored by reference; callers edit it and then call notifyDataSetChanged.
     */
    public SearchZlAdapter(Context context, List<ZlDataModel> dataModels) {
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
        // Returns the position, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.searchzl_list_item, null);

            holder.zlId = (TextView) convertView.findViewById(R.id.id_zlId);
            holder.title = (TextView) convertView.findViewById(R.id.id_title);
            holder.sendDate = (TextView) convertView.findViewById(R.id.id_sendDate);
            convertView.setTag(holder);
        }

        // Never null at this point, so recycled rows are rebound as well as new ones.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            // Position 2 displays as 3.
            holder.zlId.setText(position + 1 + "");
            holder.title.setText(mDataModels.get(position).getTitle());
            holder.sendDate.setText(mDataModels.get(position).getSendDate());
        }

        return convertView;
    }

    static class ViewHolder {
        private TextView zlId;
        private TextView title;
        private TextView sendDate;
    }
}
