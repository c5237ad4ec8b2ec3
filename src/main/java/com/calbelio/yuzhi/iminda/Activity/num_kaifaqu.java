/*
 * Same screen as the other campus list but filtered by xiaoqu = 1 with its own department table.
 * The intent's "position" indexes the table, and the picked name sets the title and is the only
 * bind value of the OfficeNumber query. Its cursor is handed to a SimpleCursorAdapter. The helper
 * and the direct database handle live only inside onCreate, while the cursor lives until
 * onDestroy.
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

public class num_kaifaqu extends AppCompatActivity {
    private LinearLayout back = null;
    private ListView listView;
    private int position;
    private TextView text;
    private Intent intent = null;

    /**
     * Row order must match the positions the caller sends; each row is a one-element array so it
     * doubles as the rawQuery argument array, and names with spaces are matched as whole strings.
     */
    private String[][] data = {
            {"采购招标管理中心"},{"东北少数民族研究院"},{"党委(学校)办公室、档案馆"},{"发展规划与学科建设处 研究生处"},{"工程教育学院"},
            {"工会 退休干部办公室"},{"国际交流合作处 国际文化交流学院"},{"国家民委—教育部重点实验室"},{"国有资产管理处"},{"后勤管理处"},
            {"环境与资源学院"},{"机电工程学院"},{"计划财务处"},{"基建管理处"},{"计算机科学与工程学院"},{"金石滩校区 综合管理办公室"},
            {"纪委办公室、监察处"},{"教务处 教学质量评价与监控中心"},{"科技处 科技园管理办公室"},{"理学院 预科教育学院"},{"门卫"},
            {"培训中心"},{"人文社科处"},{"生活服务总公司"},{"审计处"},{"设计学院"},{"生命科学学院"},{"思想政治理论课教学科研部"},
            {"图书馆"},{"团委"},{"体育教学研究部 体育馆"},{"物理与材料工程学院"},{"文法学院"},{"外国语学院"},{"网络与信息技术中心"},
            {"武装保卫部"},{"学报编辑部"},{"宣传部、统战部"},{"学生处"},{"学生公寓"},{"学术委员会"},{"信息与通信工程学院"},
            {"资产管理有限公司"},{"招生就业处"},{"组织人事部、人才工作办公室、教师教学发展中心"},
            {""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""}
    };
    private int n = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the window and inflated layout use the no-action-bar
        // theme.
        this.setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_num_kaifaqu);
        back = (LinearLayout) this.findViewById(R.id.back);
        back.setOnClickListener(new MyBack());

        intent = this.getIntent();

        dbHelper = new DBManager(this);
        // The helper is opened before the file under DBManager.DB_PATH is opened directly, and
        // closed again at the end of onCreate.
        dbHelper.openDatabase();

        database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH
                + "/" + "newnewtelephone.sqlite", null);

        listView = (ListView) this.findViewById(R.id.show2);

        position = intent.getIntExtra("position", 0);
        // Leaves n equal to position when it is positive and 0 otherwise; e.g. position 3 selects
        // "发展规划与学科建设处 研究生处". Positions past the last row throw ArrayIndexOutOfBoundsException when
        // data[n] is read.
        while (position > 0){
            n ++;
            position --;
        }

        text = (TextView) findViewById(R.id.web_title);
        text.setText(data[n][0]);

        // _id is an alias of OfficeName because CursorAdapter needs that column; rows come back
        // ordered by the table's id.
        Cursor c = database.rawQuery(
                "select OfficeName as _id, OfficeNumber from OfficeNumber " +
                        "where OfficeDepartment = ? and xiaoqu = 1 " +
                        "order by id",
                data[n]);

        // The from and to arrays pair by index, name to R.id.name and number to R.id.number; flag
        // 0 means no automatic requery on data changes.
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
            // Closing the screen triggers onDestroy, where the cursor is released.
            num_kaifaqu.this.finish();
        }
    }
}
