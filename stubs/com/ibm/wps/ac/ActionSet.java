// Stand-in for com.ibm.wps.ac.ActionSet (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.ac;

import java.io.Serializable;

/**
 * A set of actions.
 */
public final class ActionSet implements Serializable {
    private final int _bits;

    public ActionSet(Action... actions) {
        int b = 0;
        for (Action a : actions) b |= a.bit;
        _bits = b;
    }

    public boolean implies(Action a) { return (_bits & a.bit) == a.bit; }
    public boolean implies(ActionSet s) { return (_bits & s._bits) == s._bits; }
    public boolean equals(Object o) { return o instanceof ActionSet && ((ActionSet) o)._bits == _bits; }
    public int hashCode() { return _bits; }
}
