/*
 * Uploads a batch of log records off the calling thread. Each instance holds one list, and run
 * passes it to the log service's addLogBatch in a single call.
 */
package ft.otp.core.extworker;

import ft.otp.core.entity.LogInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.ServiceFactory;

import java.util.List;

public final class LogInfoWorker extends Thread {

	private List<LogInfo> listLogInfo = null;

	private LogInfoWorker(List<LogInfo> list) {
		listLogInfo = list;
	}

	public static LogInfoWorker getInstance(List<LogInfo> list) {
		return new LogInfoWorker(list);
	}

	public List<LogInfo> getLogInfo(List<LogInfo> list) {
		return listLogInfo;
	}

	@Override
	public void run() {
		try {
			// Any OTPCoreException is printed and swallowed, so the thread always ends normally
			// and the batch is simply lost on failure.
			ServiceFactory.getLogInfoService().addLogBatch(listLogInfo);
		} catch (OTPCoreException e) {
			e.printStackTrace();
		}
	}
}
