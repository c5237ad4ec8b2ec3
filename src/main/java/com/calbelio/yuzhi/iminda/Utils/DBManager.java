/*
 * Copies the bundled yellow-pages SQLite file from raw resources into the app's databases
 * directory on first open, then opens it. The constructor must run first, because it sets the
 * static DB_PATH. openDatabase stores the handle, which closeDatabase later closes.
 */
package com.calbelio.yuzhi.iminda.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calbelio.yuzhi.iminda.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 黄页数据库：第一次打开时把随应用发布的数据库复制到DB_PATH下
 */
public class DBManager {
	private static final String DB_NAME = "newnewtelephone.sqlite";
	//数据库所在目录，构造时由应用的数据目录得出
	public static String DB_PATH;
	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
		DB_PATH = context.getApplicationInfo().dataDir + "/databases";
	}

	public void openDatabase() {
		database = openDatabase(DB_PATH + "/" + DB_NAME);
	}

	private SQLiteDatabase openDatabase(String dbfile) {
		try {
			File file = new File(dbfile);
			// The copy happens only when the file is missing, so an existing database is never
			// overwritten.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				InputStream is = context.getResources().openRawResource(R.raw.newnewtelephone);
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int count;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After an I/O failure, database is null, and closeDatabase tolerates that.
		return null;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
}
