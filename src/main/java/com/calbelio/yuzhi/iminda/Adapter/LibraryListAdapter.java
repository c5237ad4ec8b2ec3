/*
 * Binds each borrowed book in the list to a row showing its title, author, borrow date and due
 * date.
 */
package com.calbelio.yuzhi.iminda.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.Model.Library_Data;
import com.calbelio.yuzhi.iminda.R;

import java.util.List;

/**
 * 图书馆借阅列表的适配器
 */
public class LibraryListAdapter extends BaseAdapter {
    private Context context;
    private List<Library_Data> list;

    public LibraryListAdapter(Context context, List<Library_Data> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; count and items come straight from it, and each item id is
        // simply its position.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row from library_list_item and fills it from the book at that
        // position.
        View view = View.inflate(context, R.layout.library_list_item, null);
        // Author and dates get label prefixes below; a null field shows as the text "null" after
        // its label.
        Library_Data book = list.get(position);
        ((TextView) view.findViewById(R.id.library_title)).setText(book.getTitle());
        ((TextView) view.findViewById(R.id.library_author)).setText("作者：" + book.getAuthor());
        ((TextView) view.findViewById(R.id.library_borrow_date)).setText("借阅日期：" + book.getBorrow_date());
        ((TextView) view.findViewById(R.id.library_due_date)).setText("应还日期：" + book.getDue_date());
        return view;
    }
}
