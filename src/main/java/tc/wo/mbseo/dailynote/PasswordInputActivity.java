/*
 * Unlock screen for a stored code: a matching code opens the main screen, and the reset link
 * schedules the stored code for deletion one day later. The deadline is checked on each create, so
 * the code is removed on the first launch after the deadline passes. The code is then empty, which
 * sends the user straight to the main screen.
 */
package tc.wo.mbseo.dailynote;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class PasswordInputActivity extends BaseLockActivity {
	
	/**
	 * One day in milliseconds, 86,400,000, which still fits in int arithmetic before it is widened
	 * to long.
	 */
	private long DAY = 1000 * 60 * 60 * 24;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMessage(getString(R.string.password_input));
		
		initialize();

		long passwordReset = DdPreferences.getPasswordReset();
		// -1 means no reset is pending. Any stored time already in the past removes the code.
		if(passwordReset > -1 && passwordReset < System.currentTimeMillis()) {
			DdPreferences.removePassword();
		}
		
		//레지스트에 패스워드에 내용이 없으면 메인으로
		if("".equals(DdPreferences.getPassword())) {
			gotoMainActivity();
		}
	}
	
	private void initialize() {
		TextView tvResetPassword = findViewById(R.id.tvResetPassword);
		tvResetPassword.setVisibility(View.VISIBLE);
		tvResetPassword.setText(getString(R.string.reset_password));
		tvResetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(PasswordInputActivity.this)
				.setMessage(R.string.reset_password_msg)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A deadline that is already pending is kept, so repeated requests do not
						// push the reset further out.
						if(DdPreferences.getPasswordReset() == -1) {
							DdPreferences.setPasswordReset(System.currentTimeMillis() + DAY);
						}
						Toast.makeText(PasswordInputActivity.this, R.string.reset_password_confirm_msg, Toast.LENGTH_SHORT).show();
					}
					
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
			}
		});
		
	}
	
	@Override
	protected void checkPassword(String pwd) {
		//패스워드가 일치하면
		if(pwd.equals(DdPreferences.getPassword())) {
			gotoMainActivity();
		}
	}
	
	protected void gotoMainActivity() {
		// Reaching the main screen cancels any pending reset, including after a correct code.
		DdPreferences.removePasswordReset();
		
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
