// Stand-in for com.ibm.websphere.security.auth.WSSubject (the WebSphere Application Server security API); own code written from its callers in this project.
package com.ibm.websphere.security.auth;

import java.security.PrivilegedAction;
import javax.security.auth.Subject;

/**
 * Runs an action as an authenticated subject.
 */
public final class WSSubject {
    private WSSubject() {}

    public static Object doAs(Subject subject, PrivilegedAction action) {
        // This stub only delegates to the standard JAAS Subject.doAs, while WebSphere's doAs also
        // makes the subject the thread's RunAs identity for outgoing calls.
        return Subject.doAs(subject, action);
    }
}
