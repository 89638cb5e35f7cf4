package ft.otp.core.ldap;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.exception.OTPCoreException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

/**
 * Binds to an LDAP directory through JNDI and reads one attribute of every entry a filter finds.
 * One instance serves one call: init, search, unInit.
 */
public class OTPLdap {
	private LdapContext ctx = null;

	public OTPLdap() {
	}

	/**
	 * A blank user binds anonymously. The user is passed through as given: a DN, or user@domain /
	 * DOMAIN\\user for Active Directory.
	 */
	public void init(String url, String user, String pass) throws NamingException {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, url);
		// Referrals are not followed; a search that meets one ends in PartialResultException,
		// which search treats as the end of results.
		env.put(Context.REFERRAL, "ignore");
		// Both timeouts are in milliseconds: 10 s to connect and 30 s to read, so a dead server
		// fails instead of hanging.
		env.put("com.sun.jndi.ldap.connect.timeout", "10000");
		env.put("com.sun.jndi.ldap.read.timeout", "30000");
		if (isBlank(user)) {
			env.put(Context.SECURITY_AUTHENTICATION, "none");
		} else {
			// a server takes a simple bind with an empty password as an unauthenticated bind
			if (isBlank(pass)) {
				throw new AuthenticationException("empty password");
			}
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, user);
			env.put(Context.SECURITY_CREDENTIALS, pass);
		}
		// The bind happens here, so a wrong password fails in init, not later in search.
		ctx = new InitialLdapContext(env, null);
	}

	/**
	 * Subtree search from baseDN (blank: server root), 500 entries a page. Returns the first value
	 * of attr of each entry in arrival order; null before a successful init.
	 */
	public List<String> search(String baseDN, String filter, String attr) throws OTPCoreException {
		if (ctx == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		// Without an attribute there is nothing to collect, so the server is not asked.
		if (isBlank(attr)) {
			return list;
		}
		SearchControls sc = new SearchControls();
		sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
		sc.setReturningAttributes(new String[] { attr });
		// A blank filter matches every entry.
		String strFilter = isBlank(filter) ? "(objectClass=*)" : filter;
		try {
			// An empty LdapName searches from the server root.
			LdapName base = new LdapName(isBlank(baseDN) ? "" : baseDN);
			byte[] cookie = null;
			do {
				// The control is set anew for each page: the first carries a null cookie, later
				// ones the cookie the server sent back. NONCRITICAL lets a server without paging
				// answer in one go.
				ctx.setRequestControls(new Control[] { new PagedResultsControl(500, cookie, Control.NONCRITICAL) });
				NamingEnumeration<SearchResult> en = ctx.search(base, strFilter, sc);
				try {
					while (en.hasMore()) {
						Attribute a = en.next().getAttributes().get(attr);
						if (a != null && a.size() > 0 && a.get() != null) {
							list.add(a.get().toString());
						}
					}
				} finally {
					en.close();
				}
				// Reset before reading the response, so a reply without a paging control ends the
				// loop.
				cookie = null;
				Control[] controls = ctx.getResponseControls();
				if (controls != null) {
					for (Control c : controls) {
						if (c instanceof PagedResultsResponseControl) {
							cookie = ((PagedResultsResponseControl) c).getCookie();
						}
					}
				}
			} while (cookie != null && cookie.length > 0);
		} catch (PartialResultException e) {
			// referrals are ignored: what came so far is the result
		} catch (SizeLimitExceededException e) {
			// the server's size limit: keep the values received so far
		} catch (NamingException e) {
			// Any other directory failure, including a malformed baseDN, is reported with the same
			// code as a failed init.
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_LDAP_INIT_FAILED, e);
		} catch (IOException e) {
			// Only building the paging control throws this; it is reported the same way.
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_LDAP_INIT_FAILED, e);
		}
		return list;
	}

	public void unInit() {
		if (ctx != null) {
			try {
				ctx.close();
			} catch (NamingException e) {
				// closing only
			}
			// Cleared so that a later search returns null until init succeeds again.
			ctx = null;
		}
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
