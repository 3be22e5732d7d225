/*
 * Inherits all of its editing behaviour from PropertyEditorSupport unchanged.
 */
package com.tallalin.vbr.tools.admin.beans;

import java.beans.PropertyEditorSupport;

public  class PasswordEditor extends PropertyEditorSupport
{
}
