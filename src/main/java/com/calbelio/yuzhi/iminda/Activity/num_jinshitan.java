/*
 * Shows the office phone numbers of one department on the xiaoqu = 0 campus. The launching
 * intent's "position" picks a row of the department table. That name becomes both the page title
 * and the bind argument of a query against the OfficeNumber table, and the resulting cursor feeds
 * the list. The database is opened and closed within onCreate, while the cursor stays with the
 * adapter until onDestroy closes it.
 */
package com.calbelio.yuzhi.iminda.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.DBManager;

public class num_jinshitan extends AppCompatActivity {
    private LinearLayout back = null;
    private ListView listView;
    private int position;
    private TextView text;
    private Intent intent = null;

    /**
     * Each row is a one-element array so it can be passed straight to rawQuery as the selection
     * arguments; the row index is the caller's position.
     */
    private String[][] data = {
            {"保卫工作办公室"},{"财务工作办公室"},{"国际商学院"},{"国有资产管理处"},{"后勤工作办公室"},
            {"基建处"},{"经济管理学院"},{"计算机科学与工程学院"},{"教务工作办公室"},{"建筑学院"},{"门卫"},{"生活服务总公司"},{"土木工程学院"},
            {"图书馆"},{"体育教学部"},{"物理与材料工程学院"},{"网络与信息技术中心"},{"卫生所"},{"学生公寓"},{"学生工作办公室"},{"综合管理办公室"},
            {"招生就业处"},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},
            {""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""}
    };
    private int n = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before the window and layout are
        // built.
        this.setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_num_kaifaqu);
        back = (LinearLayout) this.findViewById(R.id.back);
        back.setOnClickListener(new MyBack());

        intent = this.getIntent();

        dbHelper = new DBManager(this);
        dbHelper.openDatabase();

        database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH
                + "/" + "newnewtelephone.sqlite", null);

        listView = (ListView) this.findViewById(R.id.show2);

        position = intent.getIntExtra("position", 0);
        // Counts n up to position, so n ends equal to a positive position and stays 0 for zero or
        // negative values; e.g. position 4 gives n = 4, the row "后勤工作办公室". A position at or beyond
        // the table length makes data[n] throw ArrayIndexOutOfBoundsException.
        while (position > 0){
            n ++;
            position --;
        }

        text = (TextView) findViewById(R.id.web_title);
        text.setText(data[n][0]);

        // OfficeName is aliased to _id because CursorAdapter requires a column of that name; the
        // chosen row array binds the single ? placeholder.
        Cursor c = database.rawQuery(
                "select OfficeName as _id, OfficeNumber from OfficeNumber " +
                        "where OfficeDepartment = ? and xiaoqu = 0 " +
                        "order by id",
                data[n]);

        // Columns map by order, the office name to R.id.name and the number to R.id.number; flag 0
        // registers no content observer.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                this,
                R.layout.item2,
                c,
                new String[] { "_id", "OfficeNumber" },
                new int[] { R.id.name, R.id.number }, 0);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new MyClickListener());

        // 查询完后关闭数据库
        database.close();
        dbHelper.closeDatabase();

    }

    private final class MyClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    private SQLiteDatabase database;
    public DBManager dbHelper;

    @Override
    protected void onDestroy() {
        // The list reads its cursor while the screen is shown; close it with the screen.
        ((CursorAdapter) listView.getAdapter()).getCursor().close();
        super.onDestroy();
    }

    class MyBack implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Finishing the activity leads to onDestroy, which closes the list's cursor.
            num_jinshitan.this.finish();
        }
    }
}
