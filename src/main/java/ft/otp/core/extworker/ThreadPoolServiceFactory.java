/*
 * Supplies a ThreadPoolService sized by a fixed default of 20 threads.
 */
package ft.otp.core.extworker;

public final class ThreadPoolServiceFactory {
    /**
     * 默认线程池大小
     */
    private static final int DEFAULT_POOL_SIZE = 20;

    public static ThreadPoolService getInstance() {
        return ThreadPoolService.getInstance(DEFAULT_POOL_SIZE);
    }
}
