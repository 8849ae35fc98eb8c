/*
 * Runnable that delivers a service callback to its listener, passing the callback as the future.
 */
package com.htc.lib2.opensense.social;

// package private
class TaskRunnable implements Runnable {
    final SocialService.ServiceCallback task;

    TaskRunnable(SocialService.ServiceCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.deliver(task);
    }

}
