/*
 * Editor for one diary entry. When the intent carries an idx of 0 or more, the entry is loaded
 * from the database; otherwise today's date is used. The date label opens a picker that edits the
 * same Calendar. The save button in the action bar checks the memo, then updates or inserts the
 * row and closes the screen.
 */
package tc.wo.mbseo.dailynote;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import tc.wo.mbseo.connie.utils.DateUtil;
import tc.wo.mbseo.dailynote.datas.DiaryData;
import tc.wo.mbseo.dailynote.db.DBManager;

public class WriteActivty extends BaseActivity {

	protected TextView tvDate;
	protected TextView tvDay;
	protected TextView etMemo;

	protected Calendar calendar;
	
	/**
	 * -1 marks a new entry and stays so when the intent has no idx extra.
	 */
	protected int idx = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write);
		
		init();
	}
	
	private void init() {
		tvDate = findViewById(R.id.tvDate);
		tvDay = findViewById(R.id.tvDay);
		etMemo = findViewById(R.id.etMemo);
		
		idx = getIntent().getIntExtra("idx", -1);
		if(idx > -1) {
			DiaryData diaryData = DBManager.getInstance(this).select(idx);
			calendar = diaryData.registe;
			etMemo.setText(diaryData.memo);
		} else {
			calendar = DateUtil.parseDateFormat(DateUtil.getToday(), DateUtil.DB_DATE_FORMAT);
		}
		
		setCalendar(calendar);

		tvDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogDatePicker(calendar, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// The picker reports months zero-based, as Calendar.MONTH expects, so the
						// value is stored unchanged; setCalendar then refreshes both labels.
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						setCalendar(calendar);
					}
				});
			}
		});
		
	}
	
	/**
	 * Keeps the calendar for saving and splits it across two labels: year and month as yyyy.MM in
	 * the date label, and the two-digit day of month in the day label.
	 */
	protected void setCalendar(Calendar calendar) {
		this.calendar = calendar;
		tvDate.setText(DateUtil.dateFormat(calendar, "yyyy.MM"));
		tvDay.setText(DateUtil.dateFormat(calendar, "dd"));
	}
	
	@Override
	protected void initActionBarMenu(LinearLayout mainTitleLeft, LinearLayout mainTitleReight) {

		mainTitleReight.addView(makeImageView(R.mipmap.icon_save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// write and finish run only when checkWriteData passes, so an empty memo keeps the
				// screen open.
				if(checkWriteData()) {
					write();
					finish();
				}				
			}
		}));
	
	}
	
	protected void write() {
		// Concatenating with an empty string turns the editable text into a String.
		String memo = etMemo.getText() + "";
		String registe = DateUtil.dateFormat(calendar, DateUtil.DB_DATE_FORMAT);
		String image = "";
		
		// Entries with a positive idx are updated; any other idx inserts a new row. The image
		// column is always saved as an empty string.
		if(idx > 0) {
			Toast.makeText(this, R.string.edit_complete_message, Toast.LENGTH_SHORT).show();
			DBManager.getInstance(getBaseContext()).update(idx, memo, registe, image);
		} else {
			Toast.makeText(this, R.string.add_complete_message, Toast.LENGTH_SHORT).show();
			DBManager.getInstance(getBaseContext()).insert(memo, registe, image);
		}
	}
	
	protected boolean checkWriteData() {
		boolean result = true;
		
		// An empty memo shows a message and makes the check fail.
		if("".equals(etMemo.getText() + "") || etMemo.getText() == null) {
			Toast.makeText(this, R.string.no_memo_message, Toast.LENGTH_SHORT).show();
			result = false;
		}
		
		return result;
	}
	
	public void showDialogDatePicker(Calendar calendar, DatePickerDialog.OnDateSetListener mDateSetListener) {
		int cyear  = calendar.get(Calendar.YEAR);
		int cmonth = calendar.get(Calendar.MONTH);
		int cday   = calendar.get(Calendar.DAY_OF_MONTH);

		// 현재 설정된 값을 DatePickerDialog 에 넘겨주어야 함
		DatePickerDialog alert = new DatePickerDialog(this, mDateSetListener, cyear, cmonth, cday);
		alert.show();
	}
}
