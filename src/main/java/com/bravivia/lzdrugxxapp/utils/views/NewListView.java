/*
 * List row view that inflates new_list_item into itself and binds its three text views once
 * inflation notifies it. It then fills them from a ZlDataModel and shows a two-digit position
 * label. Code should create it through build, which runs onFinishInflate so the views exist before
 * setData is called.
 */
package com.bravivia.lzdrugxxapp.utils.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.model.ZlDataModel;
import com.bravivia.lzdrugxxapp.utils.htmltextview.HtmlTextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@EViewGroup(R.layout.new_list_item)
public class NewListView extends RelativeLayout implements HasViews, OnViewChangedListener {
    protected Context context;
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public static NewListView build(Context context) {
        NewListView view = new NewListView(context);
        view.onFinishInflate();
        return view;
    }

    // Registers this view with its own notifier, then restores the previous one
    private void init() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restoring keeps the swap local to this constructor, so views that register later use the
        // previous notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps inflation and view binding to one run, so a second onFinishInflate call
        // does not inflate the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.new_list_item, this);
            // Calls onViewChanged on this view, which fills the three fields; until then they are
            // null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNewTitle = (HtmlTextView) hasViews.internalFindViewById(R.id.new_title);
        mNewPostion = (TextView) hasViews.internalFindViewById(R.id.new_list_postion);
        mNewTime = (TextView) hasViews.internalFindViewById(R.id.new_list_time);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @ViewById(R.id.new_title)
    protected HtmlTextView mNewTitle;
    @ViewById(R.id.new_list_postion)
    protected TextView mNewPostion;
    @ViewById(R.id.new_list_time)
    protected TextView mNewTime;

    /**
     * i is a zero-based position shown one-based with a leading zero below ten: 0 gives "01", 8
     * gives "09" and 9 gives "10".
     */
    public void setData(ZlDataModel model, int i) {
        mNewTitle.setText(model.getTitle());
        mNewTime.setText(model.getSendDate());
        if (i < 9) {
            mNewPostion.setText("0" + (i + 1));
        }
        if (i >= 9) {
            mNewPostion.setText((i + 1) + "");
        }
    }

}
