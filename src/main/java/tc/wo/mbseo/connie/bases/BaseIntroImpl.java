/*
 * Posts a one-shot task on the main thread's Looper that fires after the given milliseconds and
 * passes onFinishDelayTime on to the wrapped BaseIntro, so that object's callback runs on the UI
 * thread.
 */
package tc.wo.mbseo.connie.bases;

import android.os.Handler;
import android.os.Looper;

public class BaseIntroImpl implements BaseIntro {

	private BaseIntro intro;

	public BaseIntroImpl(BaseIntro intro) {
		this.intro = intro;
	}

	@Override
	public void startDelay(int delay) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				onFinishDelayTime();
			}
		}, delay);
	}

	@Override
	public void onFinishDelayTime() {
		intro.onFinishDelayTime();
	}
}
