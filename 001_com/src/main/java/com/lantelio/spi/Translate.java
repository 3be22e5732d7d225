package com.lantelio.spi;

/** Gives the text of a message in the user's language. */
public interface Translate
{
	/** The text for the message called key, whose untranslated text is text. */
	String textOf(String key, String text);
}
