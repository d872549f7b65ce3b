package com.taltavik;

/**
 * Gets the activity's results, pause and destroy from GameActivity. data is the result Intent,
 * passed as Object.
 */
public interface ActivityListener {
	/**
	 * Called for every result the activity gets, so each listener must check requestCode itself.
	 */
	void onActivityResult(int requestCode, int resultCode, Object data);

	void onPause();

	void dispose();
}
