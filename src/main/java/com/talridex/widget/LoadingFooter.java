/*
 * Holds a nested enum of footer states: idle, at the end, loading.
 */
package com.talridex.widget;

public class LoadingFooter {
	
    protected static enum State {
        Idle,
        TheEnd,
        Loading,
    }
}
