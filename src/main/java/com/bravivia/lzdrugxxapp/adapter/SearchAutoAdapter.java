/*
 * Backs a suggestion list. performFiltering reads the history string from ACache, keeps the words
 * that contain the typed text and refreshes the list, and getView shows each match as the text of
 * a row view. The matches live in mObjects, which each filter call rebuilds from scratch.
 */
package com.bravivia.lzdrugxxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.activity.BaseActivity;
import com.bravivia.lzdrugxxapp.model.SearchAutoData;
import com.bravivia.lzdrugxxapp.utils.ACache;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索提示：从保存的历史关键字（BaseActivity.SEARCH_HISTORY，逗号分隔）中筛选
 */
public class SearchAutoAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * -1 means no limit; 0 or any other negative value lets no word through, because the size
     * check then never passes.
     */
    private final int mMaxMatch;
    private final List<SearchAutoData> mObjects = new ArrayList<SearchAutoData>();

    /**
     * @param maxMatch 最多显示条数，-1 为不限
     * @param onClickListener 行内按钮的监听；提示行只有文字，不用它
     */
    public SearchAutoAdapter(Context context, int maxMatch, View.OnClickListener onClickListener) {
        mContext = context;
        mMaxMatch = maxMatch;
    }

    /**
     * 筛选包含 prefix 的历史关键字
     */
    public void performFiltering(CharSequence prefix) {
        mObjects.clear();
        String history = ACache.get(mContext).getAsString(BaseActivity.SEARCH_HISTORY);
        if (history != null) {
            // A null prefix becomes the empty string, which every word contains, so all saved
            // words match.
            String key = prefix == null ? "" : prefix.toString();
            for (String word : history.split(",")) {
                // Empty pieces from doubled or trailing commas are skipped. Example: history
                // "ab,,b,abc", prefix "b" and maxMatch 2 give "ab" and "b"; "abc" is dropped by
                // the limit.
                if (word.length() > 0 && word.contains(key)
                        && (mMaxMatch == -1 || mObjects.size() < mMaxMatch)) {
                    mObjects.add(new SearchAutoData(word));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be a TextView, since the row is cast to TextView to set its
            // text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_list_item, parent, false);
        }
        ((TextView) convertView).setText(mObjects.get(position).getContent());
        return convertView;
    }
}
