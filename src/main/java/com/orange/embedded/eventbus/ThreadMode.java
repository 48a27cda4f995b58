package com.orange.embedded.eventbus;

/**
 * Selects the thread a subscriber is invoked on. Only PostThread and MainThread promise ordering
 * on one known thread; BackgroundThread delivers directly when posting off the main thread, and
 * Async always hands off to a separate thread.
 */
public enum ThreadMode {

	/**
	 * Subscriber will be called in the same thread, which is posting the
	 * event. Subscribers using this thread mode should return as fast as
	 * possible, to avoid blocking the posting thread, which may be the main
	 * thread. This means implementations of subscriber methods in this mode
	 * must work around some problems: e.g. they may not updating the UI.
	 */
	PostThread,

	/**
	 * Subscriber will be called in Android's main thread. If the posting
	 * thread is the main thread, subscriber methods will be called directly.
	 * Event handlers using this mode must return quickly to avoid blocking
	 * the main thread.
	 */
	MainThread,

	/**
	 * Subscriber will be called in a background thread. If posting thread is
	 * not the main thread, subscriber methods will be called directly in the
	 * posting thread. If the posting thread is the main thread, EventBus
	 * will use a single background thread, that will deliver all its events
	 * sequentially. Subscribers using this mode shoud try to return quickly
	 * to avoid blocking the background thread.
	 */
	BackgroundThread,

	/**
	 * Subscriber will be called in a separate thread, which is independent
	 * from the main thread and the posting thread.
	 */
	Async;

}
