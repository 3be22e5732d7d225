package com.lantelio.jintegra;

/** Prints the runtime's banner (name and version) once licensed use starts. */
public final class Banner
{
	public static void printBanner()
	{
		System.err.println(Config.bannerText);
	}
}
