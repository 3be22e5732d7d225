// Stand-in for com.ibm.mm.sdk.common.DKChildCollection (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * The child components of one child component type under a DDO.
 */
public class DKChildCollection extends DKSequentialCollection {
}
