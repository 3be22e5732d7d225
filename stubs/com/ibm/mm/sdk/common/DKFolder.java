// Stand-in for com.ibm.mm.sdk.common.DKFolder (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * The items filed in a folder item.
 */
public class DKFolder extends DKSequentialCollection {
}
