/*
 * Binds a caller-owned list to user-center rows, one row per element, with the element's position
 * as its id.
 */
package com.cyrorel.page.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrorel.util.Res;

import java.util.List;

/**
 * The rows of the user center: an icon, a title and an optional text on the right.
 */
public class UserCenterAdapter extends BaseAdapter {

    public static class AdapterData {
        public int imageId;
        public int textId;
        /**
         * A null text2 hides the right-hand text of that row.
         */
        public String text2;
    }

    /**
     * The list is kept by reference, so changes to it show only after the adapter is told to
     * refresh.
     */
    private final List<AdapterData> data;

    public UserCenterAdapter(List<AdapterData> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field below is rebound on each call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(Res.getLayoutId("user_center_item"), parent, false);
        AdapterData item = data.get(position);
        ((ImageView) view.findViewById(Res.getViewId("user_center_item_icon"))).setImageResource(item.imageId);
        ((TextView) view.findViewById(Res.getViewId("user_center_item_title"))).setText(item.textId);
        TextView text2 = (TextView) view.findViewById(Res.getViewId("user_center_item_text2"));
        text2.setText(item.text2);
        // Visibility is set in both cases because a reused row may still carry the previous item's
        // state.
        text2.setVisibility(item.text2 == null ? View.GONE : View.VISIBLE);
        return view;
    }
}
