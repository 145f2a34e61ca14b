/*
 * Calls saveExperiences on the fragment it was given, on whichever thread runs it, and keeps no
 * state of its own.
 */
package com.talridex.ui.home;

class HomeExpSaveTask implements Runnable {
    final HomeExpFragment fragment;

    HomeExpSaveTask(HomeExpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This task only saves the fragment's experience list.
        fragment.saveExperiences();
    }
}
