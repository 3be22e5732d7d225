/*
 * Looks up a connection-oriented header constant by an integer index.
 */
package com.lantelio.jintegra;

/** The constants of the DCE-RPC connection-oriented common header, by index. */
interface IRpcCommonHeader
{
	int getValue(int index);
}
