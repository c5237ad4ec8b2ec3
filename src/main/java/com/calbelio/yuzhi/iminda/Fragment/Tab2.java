/*
 * Lists the office departments of campus "0" from the bundled phone-number SQLite database,
 * reusing the num_kaifaqu layout. onActivityCreated opens the database through DBManager and again
 * directly by path. It runs a distinct query on OfficeDepartment, ordered by kind, and binds the
 * rows to the list with a SimpleCursorAdapter. The database handles are closed after binding, and
 * the cursor stays open until onDestroyView. A row tap starts num_jinshitan with the tapped
 * position.
 */
package com.calbelio.yuzhi.iminda.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbelio.yuzhi.iminda.Activity.num_jinshitan;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.DBManager;

public class Tab2 extends Fragment {
    public DBManager dbHelper;
    private ListView listView;
    //使用内置数据库获取到保存的号码
    private SQLiteDatabase database;
    private Cursor cursor;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is the same one Tab1 uses, inflated without a parent.
        View view = inflater.inflate(R.layout.num_kaifaqu, null);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // DBManager is opened and closed around the setup, while the query runs on a separate
        // handle opened from DB_PATH.
        dbHelper = new DBManager(getActivity());
        dbHelper.openDatabase();
        database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/newnewtelephone.sqlite", null);
        listView = (ListView) getView().findViewById(R.id.show);
        // OfficeDepartment is aliased to _id because cursor adapters need a column with that name;
        // the argument "0" selects the other campus's rows.
        cursor = database.rawQuery("select distinct OfficeDepartment as _id from OfficeNumber where xiaoqu =? order by kind ", new String[]{"0"});
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                getActivity(), // 上下文环境
                R.layout.item, // ListView每一列所要显示的资源文件
                cursor, // 数据源
                new String[]{"_id"}, // 查询的是OfficeDepartment字段
                new int[]{R.id.department}, // TextView控键的ID
                0); // 标识
        //为ListView适配数据源
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MyClickListener());
        database.close();
        dbHelper.closeDatabase();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cursor stays open while the list is shown, because the adapter reads rows from it on
        // demand.
        cursor.close();
    }

    private final class MyClickListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), num_jinshitan.class);
            // Only the row position is passed, so num_jinshitan must map it back using the same
            // query order.
            intent.putExtra("position", position);
            getActivity().startActivity(intent);

        }
    }
}
