/*
 * Serializable holder of one node's name, set once in the constructor and never changed; the name
 * may be null.
 */
package com.tallalin.vbr.relate.core;

import java.io.Serializable;

/**
 * One named entry of the Relate store, held under a node type (see RelateUser.getNodeType).
 */
public class Node implements Serializable
{
	static final long serialVersionUID = 1L;

	private final String _name;

	public Node(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}
}
