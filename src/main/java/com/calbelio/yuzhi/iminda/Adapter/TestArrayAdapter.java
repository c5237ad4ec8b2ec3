/*
 * Builds a Spinner adapter over a string array, using one layout for the selected item and another
 * for the drop-down rows.
 */
package com.calbelio.yuzhi.iminda.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.calbelio.yuzhi.iminda.R;

/**
 * 成绩查询页面Spinner的适配器
 */
public class TestArrayAdapter extends ArrayAdapter<String> {

    public TestArrayAdapter(Context context, String[] stringArray) {
        super(context, R.layout.spinner_select_item_head, stringArray);
        setDropDownViewResource(R.layout.spinner_select_item);
    }
}
