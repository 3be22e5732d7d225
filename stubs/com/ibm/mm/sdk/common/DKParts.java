// Stand-in for com.ibm.mm.sdk.common.DKParts (the IBM Content Manager / OnDemand connector SDK); own code written from its callers in this project.
package com.ibm.mm.sdk.common;

/**
 * The parts (resource items holding the bytes) of a document.
 */
public class DKParts extends DKSequentialCollection {
}
