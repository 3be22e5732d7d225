package com.dorrotor.license;

import java.io.Serializable;

/** The terms of one product licence: its type ("T" for a trial), start time, licensee and notes. */
class JintegraLicenseStruct implements Serializable
{
    protected String type = "";
    /** Milliseconds since 1970, as text. */
    protected String startTime = "0";
    protected String licensedTo = "";
    protected String notes = "";
}
