package tc.wo.mbseo.connie.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 날짜 형식은 모두 숫자뿐이므로 Locale.US: DB에는 어느 언어에서도 ASCII 숫자로 저장된다.
 */
public class DateUtil {
	/**
	 * DB에 저장하는 날짜 형식 (SQLite의 strftime이 읽는 형식)
	 */
	public static final String DB_DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * 오늘 날짜 (DB_DATE_FORMAT)
	 */
	public static String getToday() {
		return dateFormat(Calendar.getInstance(), DB_DATE_FORMAT);
	}

	/**
	 * 문자열을 날짜로 바꾼다. 읽을 수 없으면 null
	 */
	public static Calendar parseDateFormat(String date, String format) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat(format, Locale.US).parse(date));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	public static String dateFormat(Calendar calendar, String format) {
		return new SimpleDateFormat(format, Locale.US).format(calendar.getTime());
	}
}
