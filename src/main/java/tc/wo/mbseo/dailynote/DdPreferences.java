/*
 * Lazily created singleton over one private preferences file that holds the lock code and the
 * deadline of a requested code reset. The instance starts with no context and no file name, so
 * init must run before any static accessor touches storage; BaseActivity does this in onCreate.
 * Missing values read back as an empty string for the code and -1 for the reset time.
 */
package tc.wo.mbseo.dailynote;

import android.content.Context;
import android.content.SharedPreferences;

import tc.wo.mbseo.connie.utils.BasePreferences;

public class DdPreferences extends BasePreferences {
	/**
	 * 프리퍼런스 키
	 */
	public static final String PRE_KEY = "pref";
	
	/**
	 * 비밀번호
	 */
	public static final String PREFERENCES_PASSWORD_KEY = "password";
	/**
	 * 패스워드 초기화
	 */
	public static final String PREFERENCES_RESET_PASSWORD_KEY = "reset_password";
	
	private static DdPreferences instance = null;
	
	public static DdPreferences getInstance() {
		if(instance == null) {
			instance = new DdPreferences();
		}
		
		return instance;
	}
	
	private DdPreferences() {
		super(null, null);
	}
	
	private DdPreferences(Context context, String preferencesKey) {
		super(context, preferencesKey);
	}

	public void init(Context context) {
		// Storing the application context keeps the singleton from holding on to the activity that
		// called init.
		setContext(context.getApplicationContext());
		setPreferencesKey(PRE_KEY);
	}
	
	public static void setPassword(String password) {
		SharedPreferences.Editor editor = getInstance().getEditor();
		editor.putString(PREFERENCES_PASSWORD_KEY, password);
		// commit writes synchronously, so the stored code can be read as soon as this returns. The
		// reset-time methods use apply instead.
		editor.commit();
	}

	public static void removePassword() {
		SharedPreferences.Editor editor = getInstance().getEditor();
		editor.remove(PREFERENCES_PASSWORD_KEY);
		editor.commit();
	}

	public static String getPassword() {
		return getInstance().getPreferences().getString(PREFERENCES_PASSWORD_KEY, "");
	}
	
	public static void setPasswordReset(long reset_password) {
		getInstance().getPreferences().edit().putLong(PREFERENCES_RESET_PASSWORD_KEY, reset_password).apply();
	}
	
	public static void removePasswordReset() {
		getInstance().getPreferences().edit().remove(PREFERENCES_RESET_PASSWORD_KEY).apply();
	}
	
	public static long getPasswordReset() {
		return getInstance().getPreferences().getLong(PREFERENCES_RESET_PASSWORD_KEY, -1);
	}
}
