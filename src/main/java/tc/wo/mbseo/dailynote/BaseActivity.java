/*
 * Common activity base that binds the shared DdPreferences singleton to the application context on
 * every create, so subclasses can use its static accessors once super.onCreate has returned. It
 * also builds padded, transparent image buttons for the action bar.
 */
package tc.wo.mbseo.dailynote;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import tc.wo.mbseo.dailynote.bases.BaseDiaryActionBarActivity;

public class BaseActivity extends BaseDiaryActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DdPreferences.getInstance().init(this);
	}
	  
	  /**
	    * 액션바에 띄울 이미지버튼 만들기
	    * 
	    * @param res        이미지 리소스
	    * @param listener    이미지클릭 이벤트 리스너
	    */
	   protected ImageView makeImageView(int res, View.OnClickListener listener) {
	      ImageView iv = new ImageView(this);
	      iv.setImageResource(res);
	      
	      // The dimension is converted from its float value to whole pixels by truncation, and the
	      // same padding is applied to all four sides.
	      int titleBtnPadding = (int) getResources().getDimension(R.dimen.title_btn_padding);
	      iv.setPadding(titleBtnPadding, titleBtnPadding, titleBtnPadding, titleBtnPadding);
	      iv.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	      iv.setOnClickListener(listener);
	      
	      return iv;
	   }
}
