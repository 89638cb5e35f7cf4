/*
 * Tests storing an LDAP user source and importing users from an in-memory directory started in
 * this JVM. The directory caps each search at 500 entries but holds 602 users with a uid, so a
 * full import only succeeds if it pages. An access-log handler counts open connections to show a
 * connection test closes its own. Before each test the settings table is saved, and afterwards it
 * is restored and passed to ConnectionHolder again.
 */
package ft.otp.core.ldap;

import static org.junit.Assert.assertEquals;

import ft.otp.core.CoreTestBase;
import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.entity.TempUser;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.entity.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/** Job 23: user source settings and LDAP directory users, on an in-memory directory in this JVM. */
public class LdapTest extends CoreTestBase {
	/**
	 * Base DN of the directory, and the bind DN that uses password secret.
	 */
	private static final String BASE = "dc=example,dc=com";
	private static final String ADMIN = "cn=admin," + BASE;
	/**
	 * Started once for the class and shared by every test in it.
	 */
	private static InMemoryDirectoryServer server;
	/** Connections the directory has open, from its access log. */
	private static final AtomicInteger open = new AtomicInteger();

	/**
	 * Port 0 lets the listener take a free port, which source() reads back. With a null schema,
	 * entries are added without any schema checks.
	 */
	@BeforeClass
	public static void startDirectory() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
		config.addAdditionalBindCredentials(ADMIN, "secret");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
		config.setSchema(null);
		// a search returns at most 500 entries: only a paged search reads them all
		config.setMaxSizeLimit(500);
		// Each CONNECT line raises the count and each DISCONNECT line lowers it, so the count is
		// the number of connections still open.
		config.setAccessLogHandler(new Handler() {
			public void publish(LogRecord r) {
				if (r.getMessage().contains("] CONNECT ")) {
					open.incrementAndGet();
				} else if (r.getMessage().contains("] DISCONNECT ")) {
					open.decrementAndGet();
				}
			}

			public void flush() {
			}

			public void close() {
			}
		});
		server = new InMemoryDirectoryServer(config);
		// The directory holds one entry without a uid, a mixed-case uid, a uid with filter special
		// characters, and u000 to u599. That makes 602 entries that have a uid.
		server.add("dn: " + BASE, "objectClass: domain", "dc: example");
		server.add("dn: cn=No Uid," + BASE, "objectClass: person", "cn: No Uid");
		server.add("dn: uid=Alice," + BASE, "objectClass: person", "uid: Alice");
		server.add("dn: uid=a*b(c)," + BASE, "objectClass: person", "uid: a*b(c)");
		for (int i = 0; i < 600; i++) {
			String uid = String.format("u%03d", i);
			server.add("dn: uid=" + uid + "," + BASE, "objectClass: person", "uid: " + uid);
		}
		server.startListening();
	}

	@AfterClass
	public static void stopDirectory() {
		// true closes open client connections as the server stops.
		server.shutDown(true);
	}

	@Before
	public void saveSettings() throws Exception {
		// IF NOT EXISTS keeps the first snapshot, so values changed by a test never become the
		// saved ones.
		sql("CREATE TABLE IF NOT EXISTS saved_conf AS SELECT * FROM ftotp_configinfo");
	}

	@After
	public void restoreSettings() throws Exception {
		sql("UPDATE ftotp_configinfo c SET confvalue = s.confvalue FROM saved_conf s WHERE c.confname = s.confname");
		ConnectionHolder.setUserFromInfo(core.getUserSource());
	}

	/**
	 * type is the source type and pass the bind password. The other fields are fixed, so tests
	 * differ only in these two.
	 */
	private static UserFromInfo source(int type, String pass) {
		UserFromInfo info = new UserFromInfo();
		info.setUserFromType(type);
		info.setDomain("localhost");
		info.setPort(server.getListenPort());
		info.setUser(ADMIN);
		info.setPass(pass);
		info.setBaseDN(BASE);
		info.setFilter("(&(objectClass=person))");
		info.setActAttr("uid");
		info.setType(1);
		info.setIsSSL(1);
		return info;
	}

	/**
	 * updateLdapUsers reports its counts as strings under all and updated.
	 */
	private static Map<String, String> result(int all, int updated) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("all", all + "");
		map.put("updated", updated + "");
		return map;
	}

	@Test
	public void userSourceAndDirectoryImport() throws Exception {
		core.setUserSource(source(2, "secret"));
		UserFromInfo read = core.getUserSource();
		assertEquals(2, read.getUserFromType());
		assertEquals("localhost", read.getDomain());
		assertEquals(server.getListenPort(), read.getPort());
		assertEquals(ADMIN, read.getUser());
		assertEquals("secret", read.getPass());
		assertEquals(BASE, read.getBaseDN());
		assertEquals("(&(objectClass=person))", read.getFilter());
		assertEquals("uid", read.getActAttr());
		assertEquals(1, read.getType());
		assertEquals(1, read.getIsSSL());

		// Returns nothing, so passing here means no exception was thrown.
		core.testLdapConnection(read);
		// 602 entries with a uid, over several pages; the entry without one is skipped
		assertEquals(result(602, 602), core.updateLdapUsers(read));
		// A second import sees all 602 users again but updates none.
		assertEquals(result(602, 0), core.updateLdapUsers(read));
		// stored lower case, looked up exactly
		assertEquals("alice", core.getLdapUserInfo("alice").get(0).getUserName());
		assertEquals(0, core.getLdapUserInfo("Alice").size());
		TempUser like = new TempUser();
		like.setUsername("u00");
		List<String> names = new ArrayList<String>();
		// Ten users match u00 (u000 to u009). Pages of 4 put page 3 at rows 9 and 10, and newest
		// first these are u001 and u000.
		for (UserInfo u : core.getAllLdapUser(like, 4, 3)) {
			names.add(u.getUserName());
		}
		// rows 9 and 10 of u000..u009, newest first
		assertEquals(Arrays.asList("u001", "u000"), names);
	}

	@Test
	public void bindFailuresAndOtherSourceTypes() throws Exception {
		// A wrong password fails the bind and throws this code.
		assertCode(-2147470810, () -> core.testLdapConnection(source(2, "wrong")));
		// other source types connect to nothing
		core.testLdapConnection(source(0, "wrong"));
		assertEquals(result(0, 0), core.updateLdapUsers(source(0, "wrong")));
		assertEquals(0, core.getAllLdapUser(null, 10, 0).size());
	}

	/** A connection test releases its connection. */
	@Test
	public void connectionTestReleasesItsConnection() throws Exception {
		core.testLdapConnection(source(2, "secret"));
		// The disconnect reaches the access log only after the call returns, so this waits up to
		// 40 × 50 ms = 2 s for the count to reach 0.
		for (int i = 0; i < 40 && open.get() > 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(0, open.get());
	}

	@Test
	public void authTellsDirectoryUserFromUnknownUser() throws Exception {
		// With the source set in ConnectionHolder, auth also looks in the directory for users it
		// does not know.
		ConnectionHolder.setUserFromInfo(source(2, "secret"));
		// only in the directory; the name is matched literally
		assertCode(-2147471321, () -> core.auth("a*b(c)", null, "123456"));
		// nowhere: "*" is no wildcard
		assertCode(-2147471334, () -> core.auth("a*", null, "123456"));
	}
}
