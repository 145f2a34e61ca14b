/*
 * Scrolls the chat list to its last item by selecting position count - 1, which is -1 when the
 * adapter is empty.
 */
package com.talridex.ui.im;

class ScrollToBottomTask implements Runnable {
	final ScrollHolder scrollView;

	ScrollToBottomTask(ScrollHolder scrollView){
		this.scrollView = scrollView;
	}
	
    public void run() {
        int offset = scrollView.activity.chatAdapter.getCount() - 1;
    	scrollView.activity.listView.setSelection(offset);
    }
}
