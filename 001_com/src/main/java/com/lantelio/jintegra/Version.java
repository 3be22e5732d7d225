/*
 * Prints the product banner, a blank line and five lines that pair decoded labels with Java system
 * property values; if building any of them throws, a fixed message is printed instead. getVersion
 * returns the configured version text without reading system properties.
 */
package com.lantelio.jintegra;

/**
 * Provides version information about the <var>Jintegra</var> product.
 * When run, it outputs version information about the Java
 * Virtual Machine in use.
 */

public final class	Version
{
	public static void main(String[] args) throws Exception
	{	System.out.println(Config.bannerText);
		System.out.println("");
		try{
			System.out.println(
				decodeString("") + ErrorMessages.IS + " " +
				System.getProperty(decodeString(""))
			);
			System.out.println(
				decodeString("") + ErrorMessages.IS + " " +
				System.getProperty(decodeString(""))
			);
			System.out.println(
				decodeString("") + ErrorMessages.IS + " " +
				System.getProperty(decodeString(""))
			);
			System.out.println(
				decodeString("") +
				System.getProperty(decodeString(""))
			);
			// This line joins three property values into one output line.
			System.out.println(
				decodeString("") +
				ErrorMessages.IS + " " +
				System.getProperty(decodeString("")) + "" +
				System.getProperty(decodeString("")) + "" +
				System.getProperty(decodeString(""))
			);
		}catch(Throwable e){
			System.out.println(ErrorMessages.CANNOT_GET_JVM_VERSION_INFO);
		}
	}
		
	public static String getVersion()
	{	return Config.versionInfo;
	}

	/**
	 * Uses the same XOR scheme as the other classes, with its own five keys cycled by index modulo
	 * 5.
	 */
	private static String decodeString(String x)
	{
		char[] a = x.toCharArray();
		int max = a.length;
		for(int i = 0; i < max; i++){
			int bits;
			switch(i % 5){
			case 0:
				bits = 92;
				break;
			case 1:
				bits = 112;
				break;
			case 2:
				bits = 68;
				break;
			case 3:
				bits = 26;
				break;
			default:
				bits = 91;
				break;
			}
			a[i] = (char) (a[i] ^ bits);
		}
		x = new String(a);
		return x;
	}
}
