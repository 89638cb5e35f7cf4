/*
 * Checks that LoggerUtil.log sends a plain message to the log4j logger named in its constructor at
 * a level an INFO threshold lets through.
 */
package ft.otp.core.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class LoggerUtilTest {

	@Test
	public void plainLogReachesALoggerAtInfo() {
		final List<String> messages = new ArrayList<String>();
		Logger logger = Logger.getLogger("loggerutil.test");
		logger.setLevel(Level.INFO);
		// Turning additivity off keeps the event from parent appenders, so only the capturing
		// appender below sees it.
		logger.setAdditivity(false);
		logger.addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				messages.add(event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		new LoggerUtil("loggerutil.test").log("plain");
		assertEquals(Arrays.asList("plain"), messages);
	}
}
