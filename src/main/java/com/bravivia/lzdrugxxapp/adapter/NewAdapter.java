/*
 * Keeps an in-memory list of ZlDataModel items for a list view. appendList grows it, skipping
 * items already present by equals, and remove or clear shrink it, each change followed by
 * notifyDataSetChanged. getView builds a fresh NewListView for every row and hands it the item and
 * its position.
 */
package com.bravivia.lzdrugxxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravivia.lzdrugxxapp.model.ZlDataModel;
import com.bravivia.lzdrugxxapp.utils.views.NewListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class NewAdapter extends BaseAdapter {

    @RootContext
    Context context;
    public List<ZlDataModel> lists = new ArrayList<ZlDataModel>();

    NewAdapter(Context c) {
        context = c;
        init();
    }

    /**
     * Returns a new adapter on each call, so no list is shared between instances.
     */
    public static NewAdapter getInstance(Context c) {
        return new NewAdapter(c);
    }

    private void init() {
        context = context;
    }

    /**
     * Swaps the context that getView uses for rows built afterwards.
     */
    public void rebind(Context context) {
        this.context = context;
        init();
    }

    public void appendList(List<ZlDataModel> data) {
        // A batch is skipped when every element is already present by equals. Of a partly new
        // batch only the items not yet listed are added. An empty batch satisfies containsAll, so
        // it adds nothing.
        if (data != null && lists.containsAll(data) == false) {
            if (data.size() > 0) {
                for (ZlDataModel item : data) {
                    if (!lists.contains(item)) {
                        lists.add(item);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        lists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used, so every call creates a new row view.
        NewListView itemview = NewListView.build(context);
        itemview.setData(lists.get(position), position);
        return itemview;
    }

    public void remove(int position) {
        // Removes by index; an index outside the list throws.
        lists.remove(position);
        notifyDataSetChanged();
    }
}
