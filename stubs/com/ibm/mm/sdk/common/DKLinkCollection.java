// Stand-in for com.ibm.mm.sdk.common.DKLinkCollection (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * Links of one link type from or to an item.
 */
public class DKLinkCollection extends DKSequentialCollection {
}
