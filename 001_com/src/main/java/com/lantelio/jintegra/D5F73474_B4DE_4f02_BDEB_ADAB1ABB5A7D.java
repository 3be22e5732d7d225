package com.lantelio.jintegra;

/** Marks the classes that take part in the DCE-RPC exchange (requests and connections). */
interface D5F73474_B4DE_4f02_BDEB_ADAB1ABB5A7D
{
}
