package ft.otp.core.service.impl;

import ft.otp.core.cfg.Config;
import ft.otp.core.dao.DAOFactory;
import ft.otp.core.entity.LogInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.extworker.ThreadPoolServiceFactory;
import ft.otp.core.extworker.WorkerFactory;
import ft.otp.core.service.ILogInfoServ;
import ft.otp.core.service.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Buffers log entries and writes them in batches on the thread pool (one instance per JVM).
 */
public class LogInfoServImpl implements ILogInfoServ {
	private static final LogInfoServImpl instance = new LogInfoServImpl();

	/**
	 * Guarded by this. It is swapped for a new list rather than cleared, because the full list is
	 * handed to the worker.
	 */
	private List<LogInfo> buffer = new ArrayList<LogInfo>();

	public static ILogInfoServ getInstance() {
		return instance;
	}

	/**
	 * Buffers the entry; once the buffer holds otpcore.log.cachecount entries (at least 1) it is
	 * written on a pool thread. Dropped while otpcore.log.enable is false.
	 */
	public void addLog(LogInfo log) throws OTPCoreException {
		if (log == null) {
			return;
		}
		boolean enable = true;
		int cacheCount = 0;
		try {
			Config con = ServiceFactory.getConfigurationService().getConfigInfo();
			enable = con.isEnableLog();
			cacheCount = con.getCacheCount();
		} catch (OTPCoreException e) {
			// no configuration loaded: enabled, no buffering
		}
		if (!enable) {
			return;
		}
		List<LogInfo> full = null;
		synchronized (this) {
			buffer.add(log);
			// A cacheCount of 0 or less writes every entry at once; e.g. 50 writes the buffer on
			// the 50th entry.
			if (buffer.size() >= Math.max(1, cacheCount)) {
				full = buffer;
				buffer = new ArrayList<LogInfo>();
			}
		}
		if (full != null) {
			// Submitted outside the lock, so a slow pool does not block other callers of addLog.
			ThreadPoolServiceFactory.getInstance().execute(WorkerFactory.getLogInfoWorker(full));
		}
	}

	public void addLogBatch(List<LogInfo> list) throws OTPCoreException {
		if (list == null || list.isEmpty()) {
			return;
		}
		DAOFactory.getLogInfoDAO().saveBatch(list);
	}

	/**
	 * Writes whatever is buffered on the calling thread; an empty buffer does nothing.
	 */
	public void commitLog() throws OTPCoreException {
		List<LogInfo> full;
		synchronized (this) {
			full = buffer;
			buffer = new ArrayList<LogInfo>();
		}
		addLogBatch(full);
	}
}
