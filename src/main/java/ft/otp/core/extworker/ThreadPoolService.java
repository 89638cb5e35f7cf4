package ft.otp.core.extworker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The core's thread pool, one per JVM until it is destroyed.
 */
public final class ThreadPoolService {
	private static ThreadPoolService instance = null;

	private final ExecutorService executor;

	private ThreadPoolService(int poolSize) {
		executor = Executors.newFixedThreadPool(poolSize);
	}

	/**
	 * The first call creates a pool of poolSize threads; later calls return it whatever the size.
	 */
	public static synchronized ThreadPoolService getInstance(int poolSize) {
		// This static method locks the class, like destoryExecutorService, so creating a pool and
		// clearing the reference never interleave.
		if (instance == null) {
			instance = new ThreadPoolService(poolSize);
		}
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}

	/**
	 * Lets running work end for up to the given seconds, then stops it; the next getInstance
	 * creates a new pool.
	 */
	public void destoryExecutorService(int seconds) {
		// The reference is cleared first, so getInstance stops handing out this pool; a newer pool
		// created meanwhile is left alone.
		synchronized (ThreadPoolService.class) {
			if (instance == this) {
				instance = null;
			}
		}
		executor.shutdown();
		try {
			if (!executor.awaitTermination(seconds, TimeUnit.SECONDS)) {
				executor.shutdownNow();
			}
		} catch (InterruptedException e) {
			executor.shutdownNow();
			// Restores the interrupt flag that the catch consumed, so the caller can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
