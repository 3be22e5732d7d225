/*
 * Loads license data and builds the license object used by the checker. initialize locates the
 * license resource through JintegraHelpers and hands its path and stream to JintegraLicParser.
 * createLicense reads a LicenseInfo from Container, creates its provider class by reflection and
 * serializes that instance into a hash step. It then binds the instance and the license type into
 * a new ReflectiveLicense. Any failure while creating or serializing the provider becomes a
 * LicenseException.
 */
package com.dorrotor.license;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;

// ------------------------------------------------------------------------
// Class: JintegraLicenseManager
// ------------------------------------------------------------------------
class JintegraLicenseManager implements LicenseManager {

    // ----------------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------------
    protected JintegraLicenseManager() {
    }

    // ----------------------------------------------------------------------
    // initialize
    // ----------------------------------------------------------------------
    @Override
	public void initialize() {
        InputStream stream = null;
        String sourcePath = null;

        // The stream is requested before the path is tested, so it is opened even when the path
        // turns out to be null and the call then fails.
        sourcePath = JintegraHelpers.getResourceUrl();
        stream = JintegraHelpers.openResourceStream();

        if (null == sourcePath) {
            throw new LicenseException(decodeString(""));
        }

        JintegraLicParser parser = new JintegraLicParser();
        // Only a missing path is rejected here; the stream goes to the parser as it was obtained.
        parser.loadLicense(sourcePath, stream);
        stream = null;
    }

    // ----------------------------------------------------------------------
    // createLicense
    // ----------------------------------------------------------------------
    @Override
	public ReflectiveLicense createLicense() {
        ReflectiveLicense license = new ReflectiveLicense();

        // The cast assumes the value under this key is a LicenseInfo. A null value makes the
        // info.provider read below throw, and that throw is caught and rethrown.
        LicenseInfo info = (LicenseInfo) Container.getValue(decodeString(""));

        Object item = null;
        try {
            // Class.forName followed by newInstance needs a loadable provider class with an
            // accessible no-argument constructor.
            item = Class.forName(info.provider).newInstance();

            // The serialized bytes exist only to feed the hash call that follows, whose return
            // value is discarded. A failure there still aborts createLicense.
            ByteArrayOutputStream itemBytes = new ByteArrayOutputStream();
            ObjectOutputStream itemSerializer = new ObjectOutputStream(itemBytes);
            // writeObject fails if the provider is not Serializable, and that failure, like any
            // Throwable in this block, lands in the catch.
            itemSerializer.writeObject(item);

            // Hash the serialized provider instance
            JintegraHelpers.hashString(com.dorrotor.license.Acme.Crypto.a.c(itemBytes.toByteArray()));
        }
        catch (Throwable cntex) {
            // Every Throwable, errors included, is logged and then replaced by a LicenseException,
            // so the original is not rethrown.
            JintegraHelpers.logError(cntex);
            throw new LicenseException(decodeString(""));
        }

        // Binding is reached only after the provider was created, serialized and hashed without
        // error.
        license.bind(item, info.licenseType);
        return license;
    }

    /**
     * XOR-based decoder for obfuscated string literals.
     */
    private static String decodeString(String charData) {
        // The same per-character XOR as the checker's decoder, but with this class's own five-key
        // cycle chosen by index modulo 5. Literals here therefore only round-trip through this
        // method.
        char[] chars = charData.toCharArray();
        int numChars = chars.length;
        for (int i = 0; i < numChars; i++) {
            char tmp = chars[i];
            int xorKey;
            switch (i % 5) {
            case 0:
                xorKey = 0x12;
                break;
            case 1:
                xorKey = 0x6d;
                break;
            case 2:
                xorKey = 0x77;
                break;
            case 3:
                xorKey = 0x01;
                break;
            default:
                xorKey = 0x21;
                break;
            }
            chars[i] = (char) (tmp ^ xorKey);
        }
        return new String(chars);
    }
}
