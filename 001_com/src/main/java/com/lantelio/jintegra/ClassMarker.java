package com.lantelio.jintegra;

/** Marks the runtime's default SPI implementations. */
interface ClassMarker
{
}
