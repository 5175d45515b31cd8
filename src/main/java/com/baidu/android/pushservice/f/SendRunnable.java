/*
 * Runnable that, when the check on the sender's context fails, only logs that the network is
 * unreachable; otherwise it calls p.a with the stored sender and flag, then clears sending.
 */
package com.baidu.android.pushservice.f;

class SendRunnable implements Runnable {

    final p sender;
    final boolean flag;

    SendRunnable(p sender, boolean flag) {
        this.sender = sender;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (!com.baidu.frontia.base.b.a.b(this.sender.context)) {
            com.baidu.frontia.base.a.a.a.d("Statistics-BaseSender", "Network is not reachable!");
        } else {
            p.a(this.sender, this.flag);
            // Cleared only after p.a returns on this branch, so a failed check leaves sending
            // unchanged.
            this.sender.sending = false;
        }
    }
}
