package com.daltedex.module_idiomhero.crosswords.fragment;

/**
 * Turns the pets entry back on after the click's pause.
 */
class HomeFragment2$1$1 implements Runnable {
    final HomeFragment2$1 listener;

    HomeFragment2$1$1(HomeFragment2$1 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.mPetsEntry.setEnabled(true);
    }
}
