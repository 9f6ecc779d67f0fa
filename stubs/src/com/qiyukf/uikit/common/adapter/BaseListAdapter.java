// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.uikit.common.adapter.BaseListAdapter (list adapter over a list of items).
package com.qiyukf.uikit.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final List<T> items;
    protected final ListAdapterListener listener;

    public BaseListAdapter(Context context, List<T> items, ListAdapterListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(String.valueOf(getItem(position)));
        onRefreshView(position);
        return view;
    }

    protected void onRefreshView(int position) {
    }
}
