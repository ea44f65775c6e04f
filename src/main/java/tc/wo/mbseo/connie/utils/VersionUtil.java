/*
 * Sets a view's background with setBackground on Jelly Bean and later, and with the older
 * setBackgroundDrawable call on earlier releases.
 */
package tc.wo.mbseo.connie.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class VersionUtil {

	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}
}
