/*
 * Shared constant names for the nodes of a license document, plus the accessors each node supplies
 * for its name, type and attribute resolution.
 */
package com.dorrotor.license;

public interface LicenseNode {
    String NODE_PROVIDER = "";
    String NODE_PROVIDER_VAL = "";
    String NODE_LICENSEE = "";
    String NODE_PRODUCT = "";
    String NODE_PRODUCT_ATTR_NAME = "";
    String NODE_PRODUCT_ATTR_ID = "";
    String NODE_INSTALLED_PRODUCTS = "";
    String NODE_LICENSE = "";

    String resolveAttribute(String name, Object value);
    String getNodeName();
    int getNodeType();
}
