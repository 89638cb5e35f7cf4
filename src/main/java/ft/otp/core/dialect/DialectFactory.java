/*
 * Chooses the database dialect by reading the database type held by ConnectionHolder and matching
 * it, ignoring case, against six fixed names. Each call returns a new dialect instance, so
 * per-instance settings such as the primary key or relating text are never shared between callers.
 */
package ft.otp.core.dialect;

import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.dialect.impl.DB2Dialect;
import ft.otp.core.dialect.impl.MSSQLDialect;
import ft.otp.core.dialect.impl.MySQLDialect;
import ft.otp.core.dialect.impl.OracleDialect;
import ft.otp.core.dialect.impl.PostgreSQLDialect;
import ft.otp.core.dialect.impl.SybaseDialect;
import ft.otp.core.exception.OTPCoreException;

public final class DialectFactory {

	/**
	 * Create a IDialect instance according to the db type.
	 * @return an IDialect instance according to the db type
	 * @throws OTPCoreException
	 */
	public static IDialect createDialect() throws OTPCoreException {
		String dbType = ConnectionHolder.getDbType();
		// The type must already be set in ConnectionHolder; a null here fails at once with an
		// OTPCoreException.
		if (dbType == null) {
			throw new OTPCoreException("Database type initialization failed!");
		} else if ("mssql".equalsIgnoreCase(dbType)) {
			return new MSSQLDialect();
		} else if ("mysql".equalsIgnoreCase(dbType)) {
			return new MySQLDialect();
		} else if ("oracle".equalsIgnoreCase(dbType)) {
			return new OracleDialect();
		} else if ("postgresql".equalsIgnoreCase(dbType)) {
			return new PostgreSQLDialect();
		} else if ("db2".equalsIgnoreCase(dbType)) {
			return new DB2Dialect();
		} else if ("sybase".equalsIgnoreCase(dbType)) {
			return new SybaseDialect();
		} else {
			// Any other name, including an empty string, is rejected; there is no default dialect.
			throw new OTPCoreException("This database is not supported!");
		}
	}
}
