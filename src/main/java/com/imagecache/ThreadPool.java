package com.imagecache;

import com.elrara.call.comm.utils.LogUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A fixed set of worker threads for picture and apk downloads. A job runs on a worker; its
 * listener, if any, is told the result on that same worker right after.
 */
public class ThreadPool {
	private static final String TAG = "ThreadPool";
	/** Idle workers end after this long, so an idle pool holds no thread. */
	private static final int KEEP_ALIVE_SECONDS = 10;

	/**
	 * A piece of work run on a worker thread.
	 */
	public interface Job<T> {
		public T run(JobContext jc);
	}

	/**
	 * Handed to every job when it runs.
	 */
	public interface JobContext {
	}

	/**
	 * Told the job's result (null when the job threw) on the worker thread.
	 */
	public interface JobListener<T> {
		public void onJobDone(T result);
	}

	private static final JobContext JOB_CONTEXT = new JobContext() {
	};

	private final ThreadPoolExecutor mExecutor;

	public ThreadPool(int threads) {
		mExecutor = new ThreadPoolExecutor(threads, threads, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new WorkerFactory());
		mExecutor.allowCoreThreadTimeOut(true);
	}

	public <T> void submit(final Job<T> job, final JobListener<T> listener) {
		if (job == null) {
			return;
		}
		mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				T result = null;
				try {
					result = job.run(JOB_CONTEXT);
				} catch (Throwable e) {
					// One failing job must not take the worker down with it.
					LogUtils.error(TAG, "[job failed] " + job, e);
				}
				if (listener != null) {
					try {
						listener.onJobDone(result);
					} catch (Throwable e) {
						LogUtils.error(TAG, "[listener failed] " + listener, e);
					}
				}
			}
		});
	}

	/**
	 * Background-priority daemon workers, named after the pool.
	 */
	private static class WorkerFactory implements ThreadFactory {
		private final AtomicInteger mCount = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "imagecache-" + mCount.getAndIncrement());
			thread.setDaemon(true);
			thread.setPriority(Thread.MIN_PRIORITY + 1);
			return thread;
		}
	}
}
