/*
 * Hosts one fragment at a time in the container, starting with MainFragment, and fills the action
 * bar's left and right containers with three buttons. The left button opens the start-side drawer.
 * The first right button swaps between the list and calendar fragments, and the second starts
 * WriteActivty.
 */
package tc.wo.mbseo.dailynote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import tc.wo.mbseo.dailynote.fragments.CalendarFragment;
import tc.wo.mbseo.dailynote.fragments.MainFragment;

/**
 * 메인화면: 일기 목록과 달력, 좌측 메뉴
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Only a fresh start adds the list; after a recreation the FragmentManager restores the
		// fragment that was showing, so a calendar view is not reset to the list.
		if(savedInstanceState == null) {
			showFragment(new MainFragment());
		}
	}

	@Override
	protected void initActionBarMenu(LinearLayout mainTitleLeft, LinearLayout mainTitleRight) {
		//좌측 메뉴 열기
		mainTitleLeft.addView(makeImageView(R.mipmap.icon_menu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((DrawerLayout) findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START);
			}
		}));

		//목록 <-> 달력
		mainTitleRight.addView(makeImageView(R.mipmap.icon_calendar, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
				// Toggles on the type now in the container: a MainFragment yields a
				// CalendarFragment, and anything else, the calendar or an empty container, yields
				// a MainFragment.
				showFragment(current instanceof MainFragment ? new CalendarFragment() : new MainFragment());
			}
		}));

		//새 일기 쓰기
		mainTitleRight.addView(makeImageView(R.mipmap.icon_write, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, WriteActivty.class));
			}
		}));
	}

	private void showFragment(Fragment fragment) {
		// replace keeps a single fragment in the container; nothing goes on the back stack, so
		// Back does not return to the previous view.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}
}
