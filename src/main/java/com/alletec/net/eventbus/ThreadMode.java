/*
 * Lists the thread choices for running an event handler: the posting thread, the UI thread, a
 * background thread, or a separate thread.
 */
package com.alletec.net.eventbus;

public enum  ThreadMode{

    /**
     * 这个模式下方法将会在发起事件的线程里面执行。因此，事件动作应尽量避免耗时操作以免阻塞主线程。
     */
    PostThread,

    /**
     * 这个模式事件处理函数将会在Android的主线程里面运行，即UI线程。如果事件处理函数不能快速返回，它需要避免耗时操作以免阻塞主线程。
     */
    MainThread,
    /**
     * 如果发起事件的线程不是主线程，则事件处理函数将会在那个线程中运行。如果发起事件的线程就是主线程，那么处理函数将会由全局的EventBus线程池调用出来，它能够被用来执行异步任务。
     */
    BackgroundThread,
    /**
     * 事件处理函数将会在一个独立的线程中运行。
     */
    Async

}
