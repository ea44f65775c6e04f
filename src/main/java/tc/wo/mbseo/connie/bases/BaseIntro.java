package tc.wo.mbseo.connie.bases;

/**
 * 인트로 화면: 일정 시간 뒤에 다음 화면으로 넘어간다.
 */
public interface BaseIntro {
	/**
	 * delay(ms) 뒤에 onFinishDelayTime()을 부른다.
	 */
	void startDelay(int delay);

	void onFinishDelayTime();
}
