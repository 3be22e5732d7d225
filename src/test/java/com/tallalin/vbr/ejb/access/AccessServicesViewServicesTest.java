/*
 * Wires AccessServicesBean to a ViewServicesBean without a container, using dynamic proxies for
 * the session context, the JNDI initial context, and the home and remote interfaces. The
 * configuration tree names the Naming factory in its JNDI properties, so the access bean's lookup
 * returns home(). Each create on that home builds a fresh view bean and exposes it through a
 * ViewServices proxy. The test then checks that a file name and MIME type passed to the access
 * bean come back as the view bean's answer.
 */
package com.tallalin.vbr.ejb.access;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.ViewServicesConfig;
import com.tallalin.vbr.ejb.util.BeanCaster_EJB_1_0_Style;
import com.tallalin.vbr.ejb.view.ViewServices;
import com.tallalin.vbr.ejb.view.ViewServicesBean;
import com.tallalin.vbr.ejb.view.ViewServicesHome;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * AccessServices asks the view services bean through its remote interface, as deployed: the
 * values reach the bean's parameters of the same meaning.
 */
public class AccessServicesViewServicesTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Every SessionContext method other than getEnvironment returns null, so the beans under test
	 * can only read their environment from it.
	 */
	static SessionContext context(Properties environment)
	{
		return (SessionContext)Proxy.newProxyInstance(AccessServicesViewServicesTest.class.getClassLoader(),
			new Class[] { SessionContext.class },
			(proxy, method, args) -> method.getName().equals("getEnvironment") ? environment : null);
	}

	/** The naming service of the test container: it holds the view services home alone. */
	public static class Naming implements InitialContextFactory
	{
		public Context getInitialContext(Hashtable<?, ?> environment)
		{
			// Any lookup returns a new home whatever the name; all other Context methods return
			// null.
			return (Context)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Context.class },
				(proxy, method, args) -> method.getName().equals("lookup") ? home() : null);
		}
	}

	/** Each create gives a new bean, set up as the container does, behind the remote interface. */
	static ViewServicesHome home()
	{
		return (ViewServicesHome)Proxy.newProxyInstance(ViewServicesHome.class.getClassLoader(),
			new Class[] { ViewServicesHome.class }, (proxy, method, args) -> {
				if (!method.getName().equals("create"))
					return null;
				// Each create calls setSessionContext before ejbCreate, the order a container
				// keeps, and gives the bean an empty environment.
				ViewServicesBean bean = new ViewServicesBean();
				bean.setSessionContext(context(new Properties()));
				bean.ejbCreate();
				return Proxy.newProxyInstance(ViewServices.class.getClassLoader(), new Class[] { ViewServices.class },
					(p, m, a) -> {
						// remove returns null without touching the bean.
						if (m.getName().equals("remove"))
							return null;
						// Calls are routed by name and parameter types to the bean's public method
						// of the same signature, so the remote interface and the bean must keep
						// matching signatures.
						Method target = ViewServicesBean.class.getMethod(m.getName(), m.getParameterTypes());
						try {
							return target.invoke(bean, a);
						} catch (InvocationTargetException e) {
							// Unwrapping rethrows the bean's own exception, as a remote call would
							// deliver it, instead of the reflection wrapper.
							throw e.getCause();
						}
					});
			});
	}

	@Test
	public void canProcessContentAsksAboutTheMimeType() throws Exception
	{
		ConfigurationTree tree = new ConfigurationTree("Configuration", true);
		ViewServicesConfig view = tree.getViewServicesConfig();
		// The view services temp directory points into the per-test folder, which JUnit deletes
		// afterwards.
		view.setTempDir(tmp.getRoot().getPath());
		Properties naming = new Properties();
		naming.setProperty(Context.INITIAL_CONTEXT_FACTORY, Naming.class.getName());
		// Naming the test factory as INITIAL_CONTEXT_FACTORY makes the access bean's JNDI lookups
		// end in home().
		view.getJNDIInfo().setJNDIProperties(naming);

		AccessServicesBean accessServices = new AccessServicesBean();
		Properties environment = new Properties();
		// The bean reads the caster class name from its session environment; this selects the EJB
		// 1.0 style caster.
		environment.setProperty("vbr.ejb.caster", BeanCaster_EJB_1_0_Style.class.getName());
		accessServices.setSessionContext(context(environment));
		accessServices.ejbCreate(tree);

		// (file name, MIME type), as client.Content passes them
		assertTrue(accessServices.getCanProcessContent("page.png", "image/png"));
		// A PNG image is accepted and plain text is refused, which shows the MIME type reaches the
		// view bean's check.
		assertFalse(accessServices.getCanProcessContent("notes.txt", "text/plain"));
	}
}
