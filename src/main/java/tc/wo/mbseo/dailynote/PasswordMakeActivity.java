/*
 * First step of setting a code: the completed code is passed in the pwd extra to the confirmation
 * screen, and this screen closes so it is not left on the back stack.
 */
package tc.wo.mbseo.dailynote;

import android.content.Intent;
import android.os.Bundle;

public class PasswordMakeActivity extends BaseLockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMessage(getString(R.string.password_make));
	}

	@Override
	protected void checkPassword(String pwd) {
		Intent intent = new Intent(this, PasswordConfirmActivity.class);
		intent.putExtra("pwd", pwd);
		startActivity(intent);
		finish();
	}
}
