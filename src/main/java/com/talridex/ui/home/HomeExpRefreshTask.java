package com.talridex.ui.home;

class HomeExpRefreshTask implements Runnable {
    final HomeExpFragment fragment;

    HomeExpRefreshTask(HomeExpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This task only saves the fragment's experience list.
        fragment.saveExperiences();
    }
}
