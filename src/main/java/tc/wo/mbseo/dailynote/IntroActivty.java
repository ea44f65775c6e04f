/*
 * Splash screen that hides the action bar and shows a random entry from the saying array. After a
 * delay of 4000 it opens the main screen when no code is stored, or the code entry screen
 * otherwise.
 */
package tc.wo.mbseo.dailynote;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import tc.wo.mbseo.connie.bases.BaseIntro;
import tc.wo.mbseo.connie.bases.BaseIntroImpl;

public class IntroActivty extends BaseActivity implements BaseIntro {

	protected BaseIntro intro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		
		intro = new BaseIntroImpl(this);
		intro.startDelay(4000);

		TextView tvSaying = findViewById(R.id.tvSaying);
		String[] saying = getResources().getStringArray(R.array.saying);
		// Math.random stays below 1, so the product truncates to an index from 0 to length minus
		// 1.
		tvSaying.setText(saying[(int) (Math.random() * saying.length)]);
	}
	
	@Override
	protected void initActionBar() {
		getSupportActionBar().hide();
	}

	@Override
	public void startDelay(int delay) {
		intro.startDelay(delay);
	}

	@Override
	public void onFinishDelayTime() {
		Intent intent;
		if("".equals(DdPreferences.getPassword())) {
			intent = new Intent(this, MainActivity.class);
		} else {
			intent = new Intent(this, PasswordInputActivity.class);
		}
		startActivity(intent);
		finish();
	}

}
