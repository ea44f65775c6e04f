/*
 * One row of the diary table, filled column by column by DBManager.makeDiaryData.
 */
package tc.wo.mbseo.dailynote.datas;

import java.util.Calendar;

public class DiaryData {
	//Database
	public int idx;
	public String memo;
	public Calendar registe;
	public String image;
}
