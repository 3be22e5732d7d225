/*
 * Factory for session pool nodes: it accepts only SessionPoolConfig children, defaults to the
 * tree's session pool container, and adds each new pool under a unique name.
 */
package com.tallalin.vbr.configuration;

public class SessionPoolFactory extends ObjectFactory {

    static final long serialVersionUID = 504L;

  public SessionPoolFactory() {
		_objectName = SessionPoolConfig.DISPLAY_NAME;
	}

	public boolean isValidObject(IContainer parentCont, Object child) {
		if (child instanceof SessionPoolConfig) return true;
		return false;
	}

	public IContainer getDefaultContainer(ConfigurationTree tree) {
		return tree.getSessionPools();
	}

	public IContainable createObject(IContainer parentCont, ConfigurationTree tree) {
		String baseObjName = "SessionPool";

		SessionPoolConfig server = new SessionPoolConfig();
		// With "SessionPool" and "sessionpool4" present the prefix match ignores case, so the new
		// name is "SessionPool5".
		server.setName(getUniqueObjName(parentCont.getContainedItems(), baseObjName));

		// add it to the container
		parentCont.addContainedItem(server);

		return server;
	}

}
