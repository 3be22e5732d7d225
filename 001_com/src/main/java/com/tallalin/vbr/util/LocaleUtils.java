package com.tallalin.vbr.util;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Some utilities that work with Locales.
 */
public class LocaleUtils
{
    /**
     * Decodes a locale string of the form language-country-variant.
     * @param encodedLocale An encoded Locale.
     * @returns A decoded java Locale.
     */
    public static Locale decodeLocale(String encodedLocale)
    {
        if (null == encodedLocale)
        {
            return null;
        }

        String language = null;
        String country = null;
        String variant = null;

        // StringTokenizer skips empty tokens, so 'en--US' reads as language 'en' and country 'US'.
        // Tokens past the third are ignored.
        StringTokenizer st = new StringTokenizer(encodedLocale, "-");
        int count = st.countTokens();

        for (int i = 0; i < count; i++)
        {
            switch (i)
            {
                case 0: // Language
                    language = st.nextToken();
                    break;

                case 1: // Country
                    country = st.nextToken();
                    break;

                case 2: // Variant
                    variant = st.nextToken();
                    break;

                default:
                    break;
            }
        }

        // An empty string gives no tokens and so returns null. 'en' alone gives Locale('en', '').
        if (language != null &&
            country != null &&
            variant != null)
        {
            return new Locale(language, country, variant);
        }
        else if (language != null &&
                 country != null)
        {
            return new Locale(language, country);
        }
        else if (language != null)
        {
            return new Locale(language, "");
        }

        // Null if there isn't a language at least
        return null;
    }


    /**
     * Uses a resource bundle to retrieve an attribute value and return that value as a
     * String.
     * @param bundle A resource bundle.
     * @param attributeName An attribute that can be found in the bundle.
     * @param defaultValue A value to use if the bundle doesn't define the attribute.
     * @returns The attribute value or defaultValue if the attribute cannot be read from the bundle.
     */
    public static String getAttributeValueString(ResourceBundle bundle, String attributeName, String defaultValue)
    {
        if (null == bundle)
        {
            return defaultValue;
        }

        try
        {
            // A missing key throws, which is caught below. An empty value also yields
            // defaultValue.
            String result = bundle.getString(attributeName);

            if (null == result || result.length() == 0)
            {
                result = defaultValue;
            }

            return result;
        }
        catch (Exception e)
        {
            // just return the default value.
            return defaultValue;
        }
    }
}
