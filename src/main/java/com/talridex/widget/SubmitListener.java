/*
 * Callback that receives the image paths, the typed text and an optional city when a message is
 * submitted.
 */
package com.talridex.widget;

import java.util.List;

public interface SubmitListener {
	
	void onSubmit(List<String> drawables, String content, String city);

}
