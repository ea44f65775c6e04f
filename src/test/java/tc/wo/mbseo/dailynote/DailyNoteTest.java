/*
 * Drives the diary through its screens with Robolectric. Each test reaches a screen through
 * afterIntro, follows started Intents with next or open, and checks views, toasts,
 * SharedPreferences and the database. The main looper is advanced only by idle, so the intro
 * timer, dialog callbacks and fragment commits run just when a test allows. The PIN and the reset
 * time sit in preferences under DdPreferences keys, and savePin, pin and prefs set or read them
 * directly.
 */
package tc.wo.mbseo.dailynote;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tc.wo.mbseo.dailynote.db.DBManager;
import tc.wo.mbseo.dailynote.fragments.CalendarFragment;

/** The jobs of the diary, run as a user runs them: from IntroActivty, by clicks. */
@RunWith(RobolectricTestRunner.class)
public class DailyNoteTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The public Downloads folder: export writes dailydiary.db here, and import reads it and
	 * leaves dailydiary.db.back beside it.
	 */
	private final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

	@Before
	public void freshDatabase() {
		// Drops the cached DBManager, so one kept from an earlier test is not reused against this
		// test's application.
		DBManager.instance = null;
	}

	@Test
	public void introShowsASayingThenOpensMainOrTheLock() throws Exception {
		IntroActivty intro = Robolectric.buildActivity(IntroActivty.class).setup().get();
		assertTrue(sayings().contains(str(intro.findViewById(R.id.tvSaying))));
		// At 3900 ms nothing may have started yet; 100 ms more reaches 4000 ms, where MainActivity
		// starts because no PIN is saved. This pins the intro delay to more than 3900 ms and at
		// most 4000 ms.
		idle(3900);
		assertNull(shadowOf(intro).peekNextStartedActivity());
		idle(100);
		assertEquals(MainActivity.class.getName(), started(intro));

		// With a PIN saved, the same intro leads to the lock screen instead.
		savePin("1234");
		assertEquals(PasswordInputActivity.class.getName(), afterIntro().getComponent().getClassName());
	}

	@Test
	public void unlockOpensMainOnlyWithTheRightPinAndTheKeypadEditsIt() throws Exception {
		savePin("1234");
		Activity lock = open(afterIntro()).get();
		keys(lock, "12");
		assertDots(lock, 2);
		// The digits 3 and 5 complete the wrong PIN 1235, so nothing starts and all four dots
		// clear.
		keys(lock, "35");
		assertNull(shadowOf(lock).peekNextStartedActivity());
		assertDots(lock, 0);
		// This sequence mixes the ivNumB and ivNumC keys with digits. It must leave three dots,
		// and the single 4 that follows opens main, so the input it leaves is 123.
		keys(lock, "B5C19B23");
		assertDots(lock, 3);
		assertNull(shadowOf(lock).peekNextStartedActivity());
		keys(lock, "4");
		assertEquals(MainActivity.class.getName(), started(lock));
	}

	@Test
	public void resetRemovesThePinOnceADayHasPassed() throws Exception {
		savePin("1234");
		Activity lock = open(afterIntro()).get();
		// Taken before the click, so the stored reset time can be bounded from both sides.
		long before = System.currentTimeMillis();
		// Confirming the reset stores a time one day (86400000 ms) ahead rather than removing the
		// PIN at once.
		lock.findViewById(R.id.tvResetPassword).performClick();
		answer(BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.reset_password_confirm_msg), ShadowToast.getTextOfLatestToast());
		long reset = prefs().getLong(DdPreferences.PREFERENCES_RESET_PASSWORD_KEY, -1);
		assertTrue(reset >= before + 86400000L && reset <= System.currentTimeMillis() + 86400000L);

		// While that time is still ahead, reopening the lock screen starts nothing and keeps the
		// PIN.
		lock = open(afterIntro()).get();
		assertNull(shadowOf(lock).peekNextStartedActivity());
		assertEquals("1234", pin());

		// Moving the time one second into the past makes the next lock screen erase the PIN and go
		// straight on to main.
		prefs().edit().putLong(DdPreferences.PREFERENCES_RESET_PASSWORD_KEY, System.currentTimeMillis() - 1000).commit();
		lock = open(afterIntro()).get();
		assertEquals(MainActivity.class.getName(), started(lock));
		assertEquals("", pin());
	}

	@Test
	public void lockSwitchOnStoresOnlyAConfirmedPin() throws Exception {
		ActivityController<MainActivity> main = open(afterIntro());
		SwitchCompat lockSwitch = main.get().findViewById(R.id.switchLock);
		assertFalse(lockSwitch.isChecked());

		// The returned confirmation screen has been set up but not typed into.
		Activity confirm = makePin(main.get(), lockSwitch, "1234");
		// A confirmation that differs is refused with a message, and no PIN is stored.
		keys(confirm, "5678");
		assertEquals(app.getString(R.string.password_no_input_message), ShadowToast.getTextOfLatestToast());
		assertEquals("", pin());
		confirm.finish();
		// The switch is read after a pause and resume of main; with no PIN stored, it must be off.
		main.pause().resume();
		assertFalse(lockSwitch.isChecked());

		confirm = makePin(main.get(), lockSwitch, "1234");
		keys(confirm, "1234");
		assertEquals(app.getString(R.string.password_ok_input_message), ShadowToast.getTextOfLatestToast());
		// A matching confirmation stores the PIN and finishes the confirmation screen.
		assertTrue(confirm.isFinishing());
		assertEquals("1234", pin());
		main.pause().resume();
		assertTrue(lockSwitch.isChecked());
	}

	@Test
	public void lockSwitchOffRemovesThePin() throws Exception {
		savePin("1234");
		Activity lock = open(afterIntro()).get();
		keys(lock, "1234");
		SwitchCompat lockSwitch = next(lock).get().findViewById(R.id.switchLock);
		assertTrue(lockSwitch.isChecked());
		// Turning the switch off erases the PIN, so the next intro goes straight to main.
		lockSwitch.performClick();
		assertEquals("", pin());
		assertEquals(MainActivity.class.getName(), afterIntro().getComponent().getClassName());
	}

	@Test
	public void listShowsEntriesNewestFirstAndSeedsAnEmptyDiary() throws Exception {
		ActivityController<MainActivity> main = open(afterIntro());
		ListView list = main.get().findViewById(R.id.listView);
		// An empty diary is seeded with one entry for today whose memo is one of the sayings.
		assertEquals(1, list.getCount());
		assertTrue(sayings().contains(str(row(list, 0).findViewById(R.id.tvMemo))));
		// Rows show the year and month as yyyy.MM and the day as dd.
		assertRow(list, 0, new SimpleDateFormat("yyyy.MM").format(Calendar.getInstance().getTime()),
				new SimpleDateFormat("dd").format(Calendar.getInstance().getTime()));

		// The rows are inserted out of date order and must come back newest first.
		db().deleteAll();
		db().insert("middle", "2025-03-05", "");
		db().insert("newest", "2026-01-20", "");
		db().insert("oldest", "2024-12-31", "");
		// The list reflects the new rows only after main is paused and resumed.
		main.pause().resume();
		assertEquals(3, list.getCount());
		assertRow(list, 0, "2026.01", "20", "newest");
		assertRow(list, 1, "2025.03", "05", "middle");
		assertRow(list, 2, "2024.12", "31", "oldest");
	}

	@Test
	public void writeSavesANewEntryOnThePickedDate() throws Exception {
		ActivityController<MainActivity> main = open(afterIntro());
		// Index 1 on main's right bar is the write button, after the calendar toggle at index 0,
		// in the order MainActivity adds them.
		bar(main.get(), R.id.mainTitleReight, 1).performClick();
		WriteActivty write = this.<WriteActivty>next(main.get()).get();
		assertEquals(new SimpleDateFormat("dd").format(Calendar.getInstance().getTime()), str(write.findViewById(R.id.tvDay)));

		write.findViewById(R.id.tvDate).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2025, Calendar.JANUARY, 15);
		answer(BUTTON_POSITIVE);
		assertEquals("2025.01", str(write.findViewById(R.id.tvDate)));
		assertEquals("15", str(write.findViewById(R.id.tvDay)));

		View save = bar(write, R.id.mainTitleReight, 0);
		// Saving an empty memo shows a message, keeps the screen open and adds nothing, so only
		// the seeded entry remains.
		save.performClick();
		assertEquals(app.getString(R.string.no_memo_message), ShadowToast.getTextOfLatestToast());
		assertFalse(write.isFinishing());
		assertEquals(1, db().select().size());

		((TextView) write.findViewById(R.id.etMemo)).setText("it's fine");
		save.performClick();
		assertEquals(app.getString(R.string.add_complete_message), ShadowToast.getTextOfLatestToast());
		assertTrue(write.isFinishing());
		main.pause().resume();
		ListView list = main.get().findViewById(R.id.listView);
		// The seeded entry for today sorts above the new one, so the 2025 entry is row 1.
		assertEquals(2, list.getCount());
		assertRow(list, 1, "2025.01", "15", "it's fine");
	}

	@Test
	public void editUpdatesTheTappedEntry() throws Exception {
		// Because this entry exists before main opens, no seed is added and the list holds only
		// this row.
		db().insert("first draft", "2025-03-05", "");
		ActivityController<MainActivity> main = open(afterIntro());
		ListView list = main.get().findViewById(R.id.listView);
		// Tapping a row opens the write screen filled with that entry's memo and date.
		list.performItemClick(row(list, 0), 0, 0);
		WriteActivty write = this.<WriteActivty>next(main.get()).get();
		TextView memo = write.findViewById(R.id.etMemo);
		assertEquals("first draft", str(memo));
		assertEquals("05", str(write.findViewById(R.id.tvDay)));

		memo.setText("it's fine");
		bar(write, R.id.mainTitleReight, 0).performClick();
		// An existing entry reports an edit, and the count stays at one, so the row was updated in
		// place.
		assertEquals(app.getString(R.string.edit_complete_message), ShadowToast.getTextOfLatestToast());
		main.pause().resume();
		assertEquals(1, list.getCount());
		assertRow(list, 0, "2025.03", "05", "it's fine");
	}

	@Test
	public void deleteAsksFirstInTheListAndInTheCalendar() throws Exception {
		// Both entries are dated today, so the calendar's list for the preselected day still shows
		// the one that is left.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		db().insert("one", today, "");
		db().insert("two", today, "");
		MainActivity main = this.<MainActivity>open(afterIntro()).get();
		ListView list = main.findViewById(R.id.listView);
		row(list, 0).findViewById(R.id.btnDel).performClick();
		// Declining the dialog keeps both entries.
		answer(BUTTON_NEGATIVE);
		assertEquals(2, db().select().size());

		row(list, 0).findViewById(R.id.btnDel).performClick();
		answer(BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.delete_complete_message), ShadowToast.getTextOfLatestToast());
		assertEquals(1, db().select().size());
		assertEquals(1, list.getCount());

		// Index 0 toggles to the calendar. idle(0) lets the fragment transaction run, because
		// commit() only schedules it.
		bar(main, R.id.mainTitleReight, 0).performClick();
		idle(0);
		// Looked up again because the calendar brings its own listView, listing today's entries.
		list = main.findViewById(R.id.listView);
		assertEquals(1, list.getCount());
		row(list, 0).findViewById(R.id.btnDel).performClick();
		answer(BUTTON_POSITIVE);
		assertEquals(0, db().select().size());
		assertEquals(0, list.getCount());
	}

	@Test
	public void calendarMarksEntriesAndListsTheTappedDay() throws Exception {
		Calendar now = Calendar.getInstance();
		db().insert("on the first", new SimpleDateFormat("yyyy-MM-01").format(now.getTime()), "");
		MainActivity main = this.<MainActivity>open(afterIntro()).get();
		bar(main, R.id.mainTitleReight, 0).performClick();
		idle(0);
		GridView grid = main.findViewById(R.id.gridView);
		now.set(Calendar.DATE, 1);
		// The blank cells before day 1 come from DAY_OF_WEEK, which counts Sunday as 1: a Sunday
		// start gives 0 and a Saturday start gives 6.
		int blanks = now.get(Calendar.DAY_OF_WEEK) - 1;
		// For example, a 31-day month that starts on a Wednesday has 3 + 31 = 34 cells.
		assertEquals(blanks + now.getActualMaximum(Calendar.DATE), grid.getCount());
		int today = Calendar.getInstance().get(Calendar.DATE);
		// Today's cell is preselected at position blanks + today - 1.
		assertSelected(grid, blanks + today - 1, true);
		// The selected-day label is the second child of the grid's parent.
		TextView selected = (TextView) ((ViewGroup) grid.getParent()).getChildAt(1);
		assertEquals(today + " " + app.getString(R.string.day), str(selected));

		// Position blanks is day 1; tapping it relabels the selection to day 1 and lists that
		// day's single entry.
		grid.performItemClick(grid.getAdapter().getView(blanks, null, grid), blanks, 0);
		assertEquals("1 " + app.getString(R.string.day), str(selected));
		ListView list = main.findViewById(R.id.listView);
		assertEquals(1, list.getCount());
		list.performItemClick(row(list, 0), 0, 0);
		WriteActivty write = this.<WriteActivty>next(main).get();
		assertEquals("on the first", str(write.findViewById(R.id.etMemo)));

		// Toggling again brings back the list fragment, so no grid is left.
		bar(main, R.id.mainTitleReight, 0).performClick();
		idle(0);
		assertNull(main.findViewById(R.id.gridView));
	}

	@Test
	public void calendarGridHoldsItsMonthAndOnlyItsEntries() throws Exception {
		// February 2024 has 29 days and begins on a Thursday, so 4 blank cells come before day 1.
		db().insert("a", "2024-02-01", "");
		db().insert("b", "2024-02-29", "");
		db().insert("c", "2024-02-29", "");
		// These two entries are from other months and must not show in February 2024.
		db().insert("next month", "2024-03-01", "");
		db().insert("last year", "2023-02-10", "");
		MainActivity main = this.<MainActivity>open(afterIntro()).get();
		bar(main, R.id.mainTitleReight, 0).performClick();
		idle(0);
		Calendar february = Calendar.getInstance();
		february.set(2024, Calendar.FEBRUARY, 10);
		((CalendarFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).setCalendar(february);

		GridView grid = main.findViewById(R.id.gridView);
		assertEquals(4 + 29, grid.getCount());
		for (int i = 0; i < grid.getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			// Cell i holds day i - 3: index 3 is day 1 and index 32 is day 29, and cells 0 to 2
			// show empty text.
			int day = i - 3;
			assertEquals(day < 1 ? "" : "" + day, str(cell.findViewById(R.id.tvDay)));
			// Days 1 and 29 hold one and two schedule rows, and every other cell holds none.
			assertEquals(day == 1 ? 1 : day == 29 ? 2 : 0, ((ViewGroup) cell.findViewById(R.id.llSchedule)).getChildCount());
			// Only the day set through setCalendar, the 10th, is selected.
			assertSelected(grid, i, day == 10);
		}
	}

	@Test
	public void backupCopiesTheDatabaseToDownloads() throws Exception {
		MainActivity main = this.<MainActivity>open(afterIntro()).get();
		DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		// Index 0 on the left bar opens the drawer; 1000 ms of looper time lets its opening run.
		bar(main, R.id.mainTitleLeft, 0).performClick();
		idle(1000);
		// Robolectric draws no frames of its own: one draw lets the drawer's slide finish
		main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
		idle(0);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// Export must copy the database file byte for byte to dailydiary.db in Downloads.
		main.findViewById(R.id.tvExport).performClick();
		assertEquals(app.getString(R.string.db_backup_complete), ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(app.getDatabasePath(DBManager.TABLE_FILE).toPath()),
				Files.readAllBytes(new File(downloads, "dailydiary.db").toPath()));
	}

	@Test
	public void importReplacesTheDiaryWithTheBackupOnlyWhenThereIsOne() throws Exception {
		db().insert("backed up", "2025-01-01", "");
		MainActivity main = this.<MainActivity>open(afterIntro()).get();
		// With no backup present, confirming import changes nothing: there is no toast, main stays
		// open and the entry remains.
		main.findViewById(R.id.tvImport).performClick();
		answer(BUTTON_POSITIVE);
		assertFalse(main.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("backed up", db().select().get(0).memo);

		// Exporting first and then replacing the contents gives import a backup that differs from
		// the current data.
		main.findViewById(R.id.tvExport).performClick();
		db().deleteAll();
		db().insert("current", "2025-02-02", "");
		main.findViewById(R.id.tvImport).performClick();
		answer(BUTTON_POSITIVE);
		// A successful import leaves dailydiary.db.back, finishes main and starts a screen whose
		// list shows only the backed-up entry.
		assertEquals(app.getString(R.string.db_import_complete), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(downloads, "dailydiary.db.back").exists());
		assertTrue(main.isFinishing());
		ListView list = next(main).get().findViewById(R.id.listView);
		assertEquals(1, list.getCount());
		assertEquals("backed up", str(row(list, 0).findViewById(R.id.tvMemo)));
	}

	private Activity makePin(Activity main, SwitchCompat lockSwitch, String pin) throws Exception {
		// Switching the lock on starts the PIN entry screen, and typing the PIN there starts the
		// confirmation screen.
		lockSwitch.performClick();
		Activity make = next(main).get();
		keys(make, pin);
		return next(make).get();
	}

	/**
	 * Runs a new intro for its full 4000 ms and takes the Intent it started.
	 * getNextStartedActivity removes it from the queue, unlike peekNextStartedActivity in started.
	 */
	private Intent afterIntro() {
		IntroActivty intro = Robolectric.buildActivity(IntroActivty.class).setup().get();
		idle(4000);
		return shadowOf(intro).getNextStartedActivity();
	}

	private <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
		return open(shadowOf(from).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
		// Builds whatever class the Intent names, passing the Intent along so its extras reach the
		// activity, then runs setup(). The unchecked cast relies on the caller asking for the
		// right T.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	private String started(Activity from) {
		return shadowOf(from).peekNextStartedActivity().getComponent().getClassName();
	}

	private void idle(long millis) {
		// Advances the main looper's clock by millis and runs each task due by then; idle(0) runs
		// only the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void answer(int which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
				: ((android.app.AlertDialog) dialog).getButton(which)).performClick();
		idle(0);
	}

	private void keys(Activity lock, String keys) {
		for (char key : keys.toCharArray()) {
			// Each character names a keypad id as ivNum plus that character, for example '7' gives
			// ivNum7 and 'B' gives ivNumB.
			lock.findViewById(app.getResources().getIdentifier("ivNum" + key, "id", app.getPackageName())).performClick();
		}
	}

	private void assertDots(Activity lock, int filled) {
		for (int i = 1; i <= 4; i++) {
			ImageView dot = lock.findViewById(app.getResources().getIdentifier("ivNumChk" + i, "id", app.getPackageName()));
			// Of the dots ivNumChk1 to ivNumChk4, the first filled ones must come from
			// icon_sel_num and the rest from icon_non_num.
			assertEquals(i <= filled ? R.mipmap.icon_sel_num : R.mipmap.icon_non_num, shadowOf(dot.getDrawable()).getCreatedFromResId());
		}
	}

	private void assertSelected(GridView grid, int position, boolean selected) {
		View cell = grid.getAdapter().getView(position, null, grid);
		// The cell is built fresh from the adapter, and its background's source resource shows
		// whether it is selected.
		assertEquals(selected ? R.drawable.rectangle_calendar_sel_bg : R.drawable.rectangle_calendar_bg,
				shadowOf(cell.getBackground()).getCreatedFromResId());
	}

	private void assertRow(ListView list, int position, String yearMonth, String day, String... memo) {
		View row = row(list, position);
		assertEquals(yearMonth, str(row.findViewById(R.id.tvDate)));
		assertEquals(day, str(row.findViewById(R.id.tvDay)));
		// The memo is optional, so callers can check only the date columns.
		if (memo.length > 0) {
			assertEquals(memo[0], str(row.findViewById(R.id.tvMemo)));
		}
	}

	private View bar(AppCompatActivity activity, int side, int index) {
		// side picks the left or right container in the custom action bar view; index follows the
		// order the activity added its buttons.
		return ((ViewGroup) activity.getSupportActionBar().getCustomView().findViewById(side)).getChildAt(index);
	}

	private View row(ListView list, int position) {
		// Builds the row from the adapter without a recycled view, so no ListView layout pass is
		// needed.
		return list.getAdapter().getView(position, null, list);
	}

	private String str(View textView) {
		return ((TextView) textView).getText().toString();
	}

	private List<String> sayings() {
		return Arrays.asList(app.getResources().getStringArray(R.array.saying));
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(DdPreferences.PRE_KEY, Context.MODE_PRIVATE);
	}

	private void savePin(String pin) {
		prefs().edit().putString(DdPreferences.PREFERENCES_PASSWORD_KEY, pin).commit();
	}

	private String pin() {
		return prefs().getString(DdPreferences.PREFERENCES_PASSWORD_KEY, "");
	}

	private DBManager db() {
		return DBManager.getInstance(app);
	}
}
