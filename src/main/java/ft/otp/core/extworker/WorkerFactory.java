/*
 * Wraps a log list in a LogInfoWorker and returns it as a plain Runnable.
 */
package ft.otp.core.extworker;

import ft.otp.core.entity.LogInfo;

import java.util.List;

public final class WorkerFactory {

	public static Runnable getLogInfoWorker(List<LogInfo> list) {
		return LogInfoWorker.getInstance(list);
	}

}
