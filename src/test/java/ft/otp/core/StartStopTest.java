package ft.otp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ft.otp.core.dao.ConnectionHolder;

import java.sql.SQLException;

import org.junit.Test;

/** Job 1: initialize comes up to the licence check, which refuses; terminal closes what it opened. */
public class StartStopTest extends CoreTestBase {

	@Test
	public void initializeEndsInLicenceRefusalAndTerminalCloses() throws Exception {
		// The core started by the class is stopped first, so initialize starts from nothing.
		core.terminal();
		assertCode(-2147479549, () -> core.initialize("otpcore.xml", 0));
		// the pool is up behind the refusal
		ConnectionHolder.getConnection();
		ConnectionHolder.closeConnection();
		assertEquals("postgresql", ConnectionHolder.getDbType());

		assertEquals(0, core.terminal());
		assertEquals(null, ConnectionHolder.getDbType());
		try {
			ConnectionHolder.getConnection();
			fail("the pool is still open");
		} catch (SQLException expected) {
		}
		assertEquals("3.2.0.0 OTPCore standard version.", core.getVersion().toString());
		// This restarts the core for stopCore and for later tests in this class, which share the
		// static core.
		startCore();
	}

	@Test
	public void initializeRefusesMissingConfig() {
		assertCode(-2147471345, () -> core.initialize(null, 0));
		assertCode(-2147471345, () -> core.initialize("no-such-otpcore.xml", 0));
	}
}
