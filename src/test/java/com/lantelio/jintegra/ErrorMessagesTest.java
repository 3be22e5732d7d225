/*
 * Checks that an AutomationException built from an HRESULT keeps that code and takes as its
 * description the very string ErrorMessages holds for it.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ErrorMessagesTest
{
	@Test
	public void hresultLooksUpItsMessage()
	{
		AutomationException e = new AutomationException(0x8000FFFFL);
		assertEquals(0x8000FFFFL, e.getCode());
		assertSame(ErrorMessages.hresult8000FFFF, e.getDescription());
	}
}
