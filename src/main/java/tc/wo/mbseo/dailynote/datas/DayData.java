/*
 * One calendar cell; day stays -1 for a blank cell before the first of the month, and
 * diaryDataList holds that day's entries.
 */
package tc.wo.mbseo.dailynote.datas;

import java.util.ArrayList;
import java.util.Calendar;

public class DayData {
	public int day				= -1;
	public Calendar registe;
	
	public ArrayList<DiaryData> diaryDataList = new ArrayList<>();
}
