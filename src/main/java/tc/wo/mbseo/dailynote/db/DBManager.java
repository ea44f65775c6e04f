/*
 * Keeps diary entries in a single SQLite table and copies the database file to and from the public
 * Downloads folder. One shared instance comes from getInstance; each query method opens the
 * database, runs one statement and closes it again, so no connection is held between calls. Rows
 * become DiaryData through makeDiaryData, which parses registe with the same DateUtil format that
 * select(Calendar) uses to build its month filter.
 */
package tc.wo.mbseo.dailynote.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import tc.wo.mbseo.connie.utils.DateUtil;
import tc.wo.mbseo.dailynote.datas.DiaryData;

public class DBManager extends SQLiteOpenHelper {
	public final String TABLE_NAME = "dailydiary";

	// db이름
	public static final String TABLE_FILE = "dailydiary.db";
	/**
	 * Created on the first getInstance call with that call's context and reused afterwards.
	 */
	public static DBManager instance = null;

	private Context context_ = null;

	// 테이블 생성
	public final String SQL_CREATE = "CREATE TABLE " + TABLE_NAME
			+ "("
			+ " idx INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " memo TEXT,"
			+ " registe date,"
			+ " image TEXT"
			+ " )";

	/**
	 * Private so that instances come only from getInstance.
	 */
	private DBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		context_ = context;
	}

	public static DBManager getInstance(Context context) {
		if( instance == null ) {
			// Opens dailydiary.db at schema version 1.
			instance =  new DBManager(context, TABLE_FILE, null, 1);
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE);
	}

	/**
	 * Formats the current time with the default locale as year-month-day hour:minute:second.
	 */
	private String getDateTime() {
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		final Date date = new Date();
		return dateFormat.format(date);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * String.valueOf turns a null argument into the text "null", which is then stored as is.
	 */
	public void insert(String memo, String registe, String image) {
		String sql = "insert into " + TABLE_NAME + " ( memo, registe, image ) values( ?,?,? )";
		Log.i("##", "mbs_sql_insert : "+ sql);

		SQLiteDatabase db = getReadableDatabase();
		db.execSQL(sql, new Object[] { String.valueOf(memo), String.valueOf(registe), String.valueOf(image) });
		db.close();
	}

	public void update(int idx, String memo, String registe, String image) {
		// memo, registe and image are bound as parameters; idx is written into the SQL text.
		String sql = "UPDATE " + TABLE_NAME + " SET memo=?, registe=?, image=? WHERE idx=" + idx;

		SQLiteDatabase db = getReadableDatabase();
		db.execSQL(sql, new Object[] { String.valueOf(memo), String.valueOf(registe), String.valueOf(image) });
		db.close();
	}

	public DiaryData select(int idx) {
		DiaryData diaryData = null;

		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE idx=" + idx;

		SQLiteDatabase db = getReadableDatabase();
		Cursor result = db.rawQuery(sql, null);

		// Leaves null when no row has this idx.
		if( result.moveToFirst() ) {
			diaryData = makeDiaryData(result);
		}

		result.close();
		db.close();

		return diaryData;
	}

	public ArrayList<DiaryData> select(Calendar date) {
		ArrayList<DiaryData> diaryList = new ArrayList<DiaryData>();

		// Both sides go through strftime, so only year and month are compared; any day of a month
		// matches every row stored in that month.
		String registe = DateUtil.dateFormat(date, DateUtil.DB_DATE_FORMAT);

		// entries of the same year and month
		String sql = "SELECT * FROM " + TABLE_NAME + " where "
				+ "strftime('%Y',registe)=strftime('%Y','" + registe + "') and "
				+ "strftime('%m',registe)=strftime('%m','" + registe + "')";
		Log.i("##", "mbs_sel : "+ sql);

		SQLiteDatabase db = getReadableDatabase();
		Cursor result = db.rawQuery(sql, null);

		// moveToFirst is false when nothing matches, leaving the list empty.
		if( result.moveToFirst() ) {
			while( !result.isAfterLast() ) {
				diaryList.add(makeDiaryData(result));
				result.moveToNext();
			}
		}

		result.close();
		db.close();

		return diaryList;
	}

	public ArrayList<DiaryData> select() {
		ArrayList<DiaryData> diaryList = new ArrayList<DiaryData>();
		// Rows are ordered by the registe text, descending, so the order follows the dates only as
		// far as that text sorts like them.
		String sql = "SELECT * FROM " + TABLE_NAME + " ORDER BY registe DESC";

		SQLiteDatabase db = getReadableDatabase();
		Cursor result = db.rawQuery(sql, null);

		if( result.moveToFirst() ) {
			while( !result.isAfterLast() ) {
				diaryList.add(makeDiaryData(result));

				result.moveToNext();
			}
		}

		result.close();
		db.close();

		return diaryList;
	}

	/**
	 * Removes every row; SQLite keeps the AUTOINCREMENT counter, so new idx values do not restart
	 * from 1.
	 */
	public void deleteAll() {
		String sql = "DELETE FROM " + TABLE_NAME;

		SQLiteDatabase db = getReadableDatabase();
		db.execSQL(sql);
		db.close();
	}

	public void delete(int idx) {
		String sql = "DELETE FROM " + TABLE_NAME + " WHERE idx=" + idx;

		SQLiteDatabase db = getReadableDatabase();
		db.execSQL(sql);
		db.close();
	}

	public boolean exportDB() {
		return exportDB(TABLE_FILE);
	}

	/**
	 * Copies the app's database file byte for byte into Downloads under the given name, replacing
	 * any file there; returns false when opening or copying throws IOException.
	 */
	public boolean exportDB(String file) {
		boolean success = true;

		File currentDB = context_.getDatabasePath(TABLE_FILE);

		File backupDB  = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file);
		try (FileChannel src = new FileInputStream(currentDB).getChannel();
			 FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
			dst.transferFrom(src, 0, src.size());
		} catch (IOException e) {
			success = false;
			e.printStackTrace();
		}

		return success;
	}

	public boolean importDB() {
		boolean success = true;

		// Saves the current database as dailydiary.db.back in Downloads first; the result of that
		// copy is ignored.
		exportDB(TABLE_FILE + ".back");
		try {
			File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), TABLE_FILE);
			// canWrite is false when the file is missing or not writable, and the import then
			// returns false without touching the database.
			if (saveFile.canWrite()) {
				File dbFile = context_.getDatabasePath(TABLE_FILE);

				try (FileChannel src = new FileInputStream(saveFile).getChannel();
					 FileChannel dst = new FileOutputStream(dbFile).getChannel()) {
					dst.transferFrom(src, 0, src.size());
				}
			} else {
				success = false;
			}
		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	/**
	 * Reads columns by name, so it works with SELECT * whatever the column order; registe is
	 * parsed back with DB_DATE_FORMAT.
	 */
	protected DiaryData makeDiaryData(Cursor data) {

		DiaryData diaryData = new DiaryData();
		diaryData.idx   = data.getInt(data.getColumnIndex("idx"));
		diaryData.memo  = data.getString(data.getColumnIndex("memo"));
		diaryData.image = data.getString(data.getColumnIndex("image"));

		diaryData.registe   = DateUtil.parseDateFormat(data.getString(data.getColumnIndex("registe")), DateUtil.DB_DATE_FORMAT);

		return diaryData;
	}
}
