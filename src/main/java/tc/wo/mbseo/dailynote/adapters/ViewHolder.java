/*
 * Caches the views of one calendar day cell so CalenderDayAdapter looks them up once per inflated
 * view.
 */
package tc.wo.mbseo.dailynote.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	public  TextView		tvDay;
	public  TextView		tvWeight;
	
	public  LinearLayout	llSchedule;
}
