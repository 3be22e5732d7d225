package com.tallalin.vbr.configuration;

/**  Marker for singletons */
public interface ISingleton {
}
