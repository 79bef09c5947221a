package com.imagecache;

/**
 * Process-wide entry for background jobs (head and picture downloads, apk downloads). All jobs
 * share one ThreadPool.
 */
public class AsyTaskLogic {
	/** Downloads at the same time; the rest wait in order. */
	private static final int THREADS = 4;

	private static AsyTaskLogic mAsyTaskLogic;

	private ThreadPool mThreadPool;

	private AsyTaskLogic() {
		mThreadPool = new ThreadPool(THREADS);
	}

	public static AsyTaskLogic getInstance() {
		synchronized (AsyTaskLogic.class) {
			if (mAsyTaskLogic == null) {
				mAsyTaskLogic = new AsyTaskLogic();
			}
		}
		return mAsyTaskLogic;
	}

	/**
	 * Queues job; listener (may be null) gets its result on the worker thread.
	 */
	public <T> void addTask(ThreadPool.Job<T> job, ThreadPool.JobListener<T> listener) {
		mThreadPool.submit(job, listener);
	}
}
