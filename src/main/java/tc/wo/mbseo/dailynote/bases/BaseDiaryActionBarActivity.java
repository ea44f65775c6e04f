/*
 * Base activity that fades in on creation and out on finish and replaces the action bar title with
 * a custom view. onCreate calls initActionBar, which inflates that view, keeps its title text for
 * setMainTitle and hands its left and right containers to initActionBarMenu, where subclasses add
 * their buttons.
 */
package tc.wo.mbseo.dailynote.bases;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tc.wo.mbseo.dailynote.R;

public class BaseDiaryActionBarActivity extends AppCompatActivity {
    protected RelativeLayout mainTitleView = null;
    protected TextView tvMainTitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

        initActionBar();
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void initActionBar() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Clears the bar's background so only the custom view's look shows.
        getSupportActionBar().setBackgroundDrawable(null);

        // custom title view
        mainTitleView 	= (RelativeLayout)getLayoutInflater().inflate(R.layout.actionbar_custom, null);
        tvMainTitle		= mainTitleView.findViewById(R.id.tvMainTitle);

        getSupportActionBar().setCustomView(mainTitleView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        initActionBarMenu(
                mainTitleView.findViewById(R.id.mainTitleLeft),
                mainTitleView.findViewById(R.id.mainTitleReight)
        );
    }

    /**
     * Empty by default; called once from initActionBar after the custom view is attached.
     */
    protected void initActionBarMenu(LinearLayout mainTitleLeft, LinearLayout mainTitleRight) {}

    /**
     * Works only after onCreate, since tvMainTitle is null until initActionBar runs.
     */
    public void setMainTitle(String title) {
        tvMainTitle.setText(title);
    }
}
