/*
 * Wraps a Context and a preferences file name so subclasses can open that private
 * SharedPreferences file and its editor when needed. Both values can be replaced after
 * construction through init or the setters.
 */
package tc.wo.mbseo.connie.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreferences {

	private Context context = null;
	private String preferencesKey = null;
	
	public BasePreferences(Context context, String preferencesKey) {
		init(context, preferencesKey);
	}
	
	public void init(Context context, String preferencesKey) {
		setContext(context);
		setPreferencesKey(preferencesKey);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public String getPreferencesKey() {
		return preferencesKey;
	}

	public void setPreferencesKey(String preferencesKey) {
		this.preferencesKey = preferencesKey;
	}

	/**
	 * 프리퍼런스를 얻어오는 함수
	 */
	protected SharedPreferences getPreferences() {
		// The context must be set before this is called, because it is dereferenced here. The file
		// name is passed through unchanged.
		return context.getSharedPreferences(preferencesKey, Context.MODE_PRIVATE);
	}

	/**
	 * 프리퍼런스 에디터를 얻어오는 함수
	 */
	protected SharedPreferences.Editor getEditor() {
		return getPreferences().edit();
	}
}
