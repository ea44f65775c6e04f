/*
 * Shared keypad screen for typing a fixed-length numeric code. Digit buttons append to a buffer,
 * clear and backspace edit it, and the indicator images are redrawn after every press to show how
 * many digits are filled. Once the buffer reaches pwdLength digits, the whole code goes to
 * checkPassword and the buffer is emptied, so subclasses decide what a complete code means by
 * overriding that hook. setMessage works only after onCreate, because the label is looked up
 * there.
 */
package tc.wo.mbseo.dailynote;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseLockActivity extends Activity {
	/**
	 * 패스워드 입력
	 */
	public final static int LOCK_MODE_INPUT = 0;
	/**
	 * 패스워드 생성
	 */
	public final static int LOCK_MODE_MAKE = 1;
	/**
	 * 패스워드 확인
	 */
	public final static int LOCK_MODE_CONFIRM = 2;

	/**
	 * Number of digits that completes a code. checkNumView has only four indicator views, so
	 * positions beyond four would not be drawn.
	 */
	private int pwdLength = 4;

	private ImageView ivNumChk1;
	private ImageView ivNumChk2;
	private ImageView ivNumChk3;
	private ImageView ivNumChk4;
	private StringBuffer password;

	private TextView tvLock = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock);
		
		initObjects();
	}
	
	private void initObjects() {
		ivNumChk1 = findViewById(R.id.ivNumChk1);
		ivNumChk2 = findViewById(R.id.ivNumChk2);
		ivNumChk3 = findViewById(R.id.ivNumChk3);
		ivNumChk4 = findViewById(R.id.ivNumChk4);

		findViewById(R.id.ivNum1).setOnClickListener(inputNumClick);
		findViewById(R.id.ivNum2).setOnClickListener(inputNumClick);
		findViewById(R.id.ivNum3).setOnClickListener(inputNumClick);
		findViewById(R.id.ivNum4).setOnClickListener(inputNumClick);
		findViewById(R.id.ivNum5).setOnClickListener(inputNumClick);
		findViewById(R.id.ivNum6).setOnClickListener(inputNumClick);
		findViewById(R.id.ivNum7).setOnClickListener(inputNumClick);
		findViewById(R.id.ivNum8).setOnClickListener(inputNumClick);
		findViewById(R.id.ivNum9).setOnClickListener(inputNumClick);
		findViewById(R.id.ivNumC).setOnClickListener(inputNumClick);
		findViewById(R.id.ivNum0).setOnClickListener(inputNumClick);
		findViewById(R.id.ivNumB).setOnClickListener(inputNumClick);
		
		tvLock = findViewById(R.id.tvLock);
		
		password = new StringBuffer();
	}
	

	
	public void setMessage(String msg) {
		tvLock.setText(msg);
	}

	/**
	 * 체크 이미지 설정
	 */
	protected void checkNumView() {
		// Positions below the current length get the selected image and the rest the empty one.
		// For example, with two digits typed, indicators 1 and 2 are selected and 3 and 4 are
		// empty.
		int length = password.length();
		Drawable non =  ContextCompat.getDrawable(getBaseContext() , R.mipmap.icon_non_num);
		Drawable sel =  ContextCompat.getDrawable(getBaseContext() , R.mipmap.icon_sel_num);
		
		for (int i = 0; i < pwdLength; i++) {
			Drawable img;
			if(i < length) {
				img = sel;
			} else {
				img = non;
			}
			
			switch(i) {
			case 0:
				ivNumChk1.setImageDrawable(img);
				break;
			case 1:
				ivNumChk2.setImageDrawable(img);
				break;
			case 2:
				ivNumChk3.setImageDrawable(img);
				break;
			case 3:
				ivNumChk4.setImageDrawable(img);
				break;
			}
			
		}
	}
	

	/**
	 * Empty hook that receives each completed code. Subclasses override it to verify, store or
	 * forward the code.
	 */
	protected void checkPassword(String pwd) {
		
	}
	
    /**
     * 패스워드
     */
    private View.OnClickListener inputNumClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch(view.getId()) {
			case R.id.ivNum1 :
				password.append("1");
				break;
			case R.id.ivNum2 :
				password.append("2");
				break;
			case R.id.ivNum3 :
				password.append("3");
				break;
			case R.id.ivNum4 :
				password.append("4");
				break;
			case R.id.ivNum5 :
				password.append("5");
				break;
			case R.id.ivNum6 :
				password.append("6");
				break;
			case R.id.ivNum7 :
				password.append("7");
				break;
			case R.id.ivNum8 :
				password.append("8");
				break;
			case R.id.ivNum9 :
				password.append("9");
				break;
			case R.id.ivNumC :
				// Clear swaps in a new empty buffer.
				password = new StringBuffer();
				break;
			case R.id.ivNum0 :
				password.append("0");
				break;
			case R.id.ivNumB :
				int length = password.length();
				// Backspace on an empty buffer does nothing; otherwise the last digit is removed.
				if(password.length() > 0) {
					password = password.delete(length-1, length);
				}
				break;
			}
			
			// The buffer is reset after the hook returns, so a screen that stays open starts a
			// fresh entry. After a wrong code the indicators simply show empty again.
			if(password.length() >= pwdLength) {
				checkPassword(password.toString());
				password = new StringBuffer();
			}

			checkNumView();
		}

	};    
		
}
