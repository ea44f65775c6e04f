/*
 * Builds the grid cells for one month view: setCalendar turns a calendar and a list of diary
 * entries into leading blank cells followed by one DayData per day, each holding the entries
 * written on that day, and getView draws each cell. Blanks are counted from DAY_OF_WEEK, so a week
 * row starts on Sunday, and each cell takes a sixth of the parent's height. The calendar passed to
 * setCalendar also decides the highlighted day, so setCalendar must run before any cell is drawn.
 */
package tc.wo.mbseo.dailynote.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import tc.wo.mbseo.connie.utils.VersionUtil;
import tc.wo.mbseo.dailynote.R;
import tc.wo.mbseo.dailynote.datas.DayData;
import tc.wo.mbseo.dailynote.datas.DiaryData;

public class CalenderDayAdapter extends ArrayAdapter<DayData> {
	/**
	 * Number of week rows the parent height is split into; a 600-pixel-tall parent gives 100-pixel
	 * cells.
	 */
	public static final int HEIGHT_COUNT = 6; 
	
	/**
	 * Set by setCalendar; its day of month picks the highlighted cell in getView.
	 */
	private Calendar calendar = null;

	public CalenderDayAdapter(Context context) {
		super(context, 0);
	}
	
	/**
	 * Matched entries are removed from dataList, so the caller's list is left holding only entries
	 * whose day was not found in this month.
	 */
	public void setCalendar(Calendar cal, ArrayList<DiaryData> dataList) {
		calendar = cal;
		
		clear();

		Log.i("##", "calendar list : " + dataList);
		
		ArrayList<DayData> listDate = new ArrayList<DayData>();
		
		Calendar firstDayOfMonth = Calendar.getInstance();
		firstDayOfMonth.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1);

		// DAY_OF_WEEK runs from 1 for Sunday to 7; a month starting on Wednesday (4) gets three
		// blank cells from the loop below.
		int weekDay = firstDayOfMonth.get(Calendar.DAY_OF_WEEK);
		
		// empty cells before the first day of the month
		while( --weekDay > 0 ) {
			listDate.add(0, new DayData());
		}
		
		for( int i=0 ; i<cal.getActualMaximum(Calendar.DAY_OF_MONTH) ; i++ ) {
			DayData data = new DayData();
			data.day = i+1;
			
			// Scans backwards so remove(index) does not shift entries not yet visited; only the
			// day of month is compared, so dataList has to cover the same month as cal.
			int index = dataList.size();
			while( --index > -1 ) {
				DiaryData diaryData = dataList.get(index);
				if( diaryData.registe.get(Calendar.DAY_OF_MONTH) == data.day ) {
					data.diaryDataList.add(diaryData);
					dataList.remove(index);
				}
			}
			
			listDate.add(data);
		}
		
		for( int i=0 ; i<listDate.size() ; i++ )
			add(listDate.get(i));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		
		DayData date = getItem(position);
		
		ViewHolder viewHolder;
		
		if( convertView == null ) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_calendar_day, parent, false);
			
			viewHolder.tvDay		= convertView.findViewById(R.id.tvDay);
			viewHolder.llSchedule	= convertView.findViewById(R.id.llSchedule);
			viewHolder.tvWeight		= convertView.findViewById(R.id.tvWeight);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The parent's height is zero before its first layout; the inflated layout height is kept
		// until then.
		if( parent.getHeight() > 0 ) {
			ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
			layoutParams.height = (parent.getHeight() / HEIGHT_COUNT);
			
			convertView.setLayoutParams(layoutParams);
		}
		
		// Blank cells carry day -1 and never equal this value, so only a real day can be
		// highlighted.
		int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		String dayStr = "";
		
		viewHolder.tvWeight.setVisibility(View.GONE);
		
		// A recycled view still holds the marks of its previous day, so they are cleared before
		// one mark per entry is added.
		viewHolder.llSchedule.removeAllViews();
		
		int sub = date.diaryDataList.size();
		while( --sub > -1 ) {
			View viewObj 	= inflater.inflate(R.layout.calendar_write, viewHolder.llSchedule, false);
			viewHolder.llSchedule.addView(viewObj);
		}
		
		if( date.day > -1 ) {
			dayStr = date.day + "";
		}
		
		Drawable drawable;
		if( date.day == nowDay ) {
			drawable = ContextCompat.getDrawable(getContext(), R.drawable.rectangle_calendar_sel_bg);
		} else {
			drawable = ContextCompat.getDrawable(getContext(), R.drawable.rectangle_calendar_bg);
		}
		
		VersionUtil.setBackground(convertView, drawable);
		
		viewHolder.tvDay.setText(dayStr);
		
		return convertView;
	}
	
	/**
	 * Returns the entry list of the cell whose day equals the argument, or null when no cell
	 * matches.
	 */
	public ArrayList<DiaryData> getDiaryDataList(int day) {
		ArrayList<DiaryData> diaryDataList = null;
		
		int index = getCount();
		while( --index > -1 ) {
			DayData dayData = getItem(index);
			if( dayData.day == day ) {
				diaryDataList = dayData.diaryDataList;
				break;
			}
		}
		
		return diaryDataList;
	}
	
	/**
	 * Gives -1 for a leading blank cell.
	 */
	public int getDayByPosition(int position) {
		return getItem(position).day;
	}
}
