/*
 * Second step of setting a code: the code from the pwd extra is compared with the one typed here.
 * A match is saved and closes the screen, while a mismatch only shows a message so the user can
 * try again.
 */
package tc.wo.mbseo.dailynote;

import android.os.Bundle;
import android.widget.Toast;

public class PasswordConfirmActivity extends BaseLockActivity {
	
	private String pwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMessage(getString(R.string.password_confirm));

		pwd = getIntent().getStringExtra("pwd");
	}
	
	@Override
	protected void checkPassword(String pwd) {
		String messge;
		if(this.pwd.equals(pwd)) {
			DdPreferences.setPassword(pwd);

			finish();
			messge = getString(R.string.password_ok_input_message);
		} else {
			messge = getString(R.string.password_no_input_message);
		}

		Toast.makeText(this,  messge, Toast.LENGTH_SHORT).show();
	}
}
