/*
 * Runs the subclass's doWorks on a thread created with each instance; start launches it, and only
 * once, since a Thread cannot restart.
 */
package com.bravobex.mobile.android.service;

public abstract class SimpleAsyncTask {
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            doWorks();
        }
    });

    protected void start() {
        thread.start();
    }

    public abstract void doWorks();
}
