package com.dorrotor.license;

/** Marks the classes of the licence package that may read and fill the licence Container. */
interface LicenseItem
{
}
