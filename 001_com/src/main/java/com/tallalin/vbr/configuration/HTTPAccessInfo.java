/*
 * Holds settings for HTTP access to content: a URL base, a cache base and a table mapping mime
 * types to URLs. getURLForMimeType looks a type up in that table and falls back to the URL base.
 * The $HOSTNAME and $VBRHOME tokens in the defaults are kept as literal text by this class.
 */
package com.tallalin.vbr.configuration;

import java.io.Serializable;
import java.util.Properties;

public class HTTPAccessInfo implements Serializable {
    static final long serialVersionUID = -1650290060599133802L;
    private static final String HTTP_ACCESS_URL_BASE_DEFAULT="http://$HOSTNAME:9081/vbr_httpaccess";
    private static final String HTTP_ACCESS_CACHE_BASE_DEFAULT="$VBRHOME/httpcache";
    private static final String DEFAULT_MAPPING_KEY = "type/subtype";
    private static final String DEFAULT_MAPPING_VALUE = HTTP_ACCESS_URL_BASE_DEFAULT;

    protected String _cacheBase = HTTP_ACCESS_CACHE_BASE_DEFAULT;
    protected String _urlBase = HTTP_ACCESS_URL_BASE_DEFAULT;
    protected Properties _mappings = null;

    public String getURLBase() {
        return _urlBase;
    }

    public void setURLBase(String urlBase) {
        _urlBase = urlBase;
    }

    public String getCacheBase() {
        return _cacheBase;
    }

    public void setCacheBase(String cacheBase) {
        _cacheBase = cacheBase;
    }

    /**
     * Built lazily with one entry mapping "type/subtype" to the default URL base, so callers never
     * get null. After setMappings(null), the next call rebuilds it.
     */
    public Properties getMappings() {
        if (_mappings == null) {
            _mappings = new Properties();
            _mappings.setProperty(DEFAULT_MAPPING_KEY, DEFAULT_MAPPING_VALUE);
        }
        return _mappings;
    }

    public void setMappings(Properties mappings) {
        _mappings = mappings;
    }

    /**
     * Example: with defaults, "image/gif" is not a key, so the current URL base is returned; a
     * null mime type also returns the URL base.
     */
    public String getURLForMimeType(String mimeType) {
        Properties mappings = getMappings();
        String url = getURLBase();

        if (mimeType != null && mappings.containsKey(mimeType)) {
          url = mappings.getProperty(mimeType);
        }
        return url;
    }

    public String toString () {
      return "HTTPAccessInfo: urlBase=" + _urlBase + ", cacheBase=" + 
        _cacheBase + ", mappings=" + String.valueOf(_mappings);
    }
}
