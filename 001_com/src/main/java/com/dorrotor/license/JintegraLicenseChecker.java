/*
 * Decides whether a licensed product may run by picking one license from a list read from
 * Container, either accepting it or rejecting it with LicenseException. doCheck first writes each
 * license's text into noLicenseMsg. It then tries the license for the product edition, and turns
 * to a fallback from findFallbackLicense when that license is missing or expired. An accepted
 * license can print a banner once through showBanner and is usually handed to saveLicense. run
 * ends the JVM after two hours when startExitTimer starts it on a thread.
 */
package com.dorrotor.license;

import com.lantelio.jintegra.Banner;

import java.io.Serializable;

// ------------------------------------------------------------------------
// Class: JintegraLicenseChecker
// ------------------------------------------------------------------------
class JintegraLicenseChecker extends LicenseChecker implements LicenseItem, Serializable,
        Runnable {

    // ----------------------------------------------------------------------
    // Static Variables
    // ----------------------------------------------------------------------
    private static boolean bannerShown = true;

    // ----------------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------------
    protected JintegraLicenseChecker() {

    }

    // ----------------------------------------------------------------------
    // doCheck(StringBuffer errorMsg, StringBuffer noLicenseMsg)
    // Appends every known product license to noLicenseMsg, then validates
    // the product license or its fallback.
    // ----------------------------------------------------------------------
    @Override
	public boolean doCheck(StringBuffer errorMsg, StringBuffer noLicenseMsg) {
        // Any exception while building the manager or reading the list, including a failed cast,
        // goes to the catch below. The catch prints three lines to standard error and ends the JVM
        // with status 0 instead of returning false.
        try {
            new JintegraLicenseManager();
            SecureVector licenses = (SecureVector) Container.getValue(decodeString(""));
            // size and elementAt take this checker as an argument. Each element is cast to
            // JintegraProductSpecificLicenseImpl and its toString text is appended with no
            // separator, so a non-numeric start time in any entry also ends in the catch.
            for (int i = 0; i < licenses.size(this); i++) {
                noLicenseMsg.append(((JintegraProductSpecificLicenseImpl) licenses.elementAt(this, i)).toString());
            }
        } catch (Exception cntex) {
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.exit(0);
        }

        String errorText = ""; //$NON-NLS-1$
        // Null means no entry has the product edition, and the flow skips to the fallback search
        // after this block.
        JintegraProductSpecificLicenseImpl license = findProductLicense();
        boolean noLicense = (null == license);
        if (!noLicense) {
            // When the type differs from the compared value, noLicense becomes true and the inner
            // block is skipped. Control then goes straight to saveLicense and returns true after
            // the block.
            noLicense = !(license.license.type.equals(decodeString("")));
            if (!noLicense) {
                // Expiry is judged from the start time string and the copies count parsed from the
                // license line.
                boolean expired = isExpired(license.license.startTime, license.copies);
                if (!expired) {
                    showBanner(license);
                    saveLicense();
                    return true;
                }

                // License has expired
                JintegraProductSpecificLicenseImpl fallback = findFallbackLicense();
                // An expired product license can only be replaced by a fallback. When none is
                // found, the check fails with LicenseException.
                if (null == fallback) {
                    errorText = decodeString("");
                    throw new LicenseException(errorText);
                }

                // A fallback whose edition equals this value is refused, even though
                // findFallbackLicense returned it.
                noLicense = fallback.edition.equals(decodeString(""));
                if (noLicense) {
                    errorText = decodeString("");
                    throw new LicenseException(errorText);
                }

                // Only a fallback of this type gets its own expiry check and banner, and this path
                // returns without calling saveLicense. A fallback of any other type falls through
                // to saveLicense below.
                noLicense = fallback.license.type.equals(decodeString(""));
                if (noLicense) {
                    expired = isExpired(fallback.license.startTime, fallback.copies);
                    if (expired) {
                        errorText = decodeString("");
                        throw new LicenseException(errorText);
                    }
                    showBanner(fallback);
                    return true;
                }
            }
            saveLicense();
            return true;
        }

        // Bail if there is no live license at this point...
        license = findFallbackLicense();
        // With no product license, a fallback is required, and the check fails at once when there
        // is none.
        if (null == license) {
            errorText = decodeString("");
            throw new LicenseException(errorText);
        }

        noLicense = license.edition.equals(decodeString(""));
        if (noLicense) {
            errorText = decodeString("");
            throw new LicenseException(errorText);
        }

        // Here the type test is the reverse of the branch above: a type other than this value is
        // saved and accepted with no expiry check and no banner.
        noLicense = license.license.type.equals(decodeString(""));
        if (!noLicense) {
            saveLicense();
            return true;
        }

        // Only licenses of the compared type reach this expiry check. An expired one fails, and a
        // live one prints the banner and is saved.
        boolean expired = isExpired(license.license.startTime, license.copies);
        if (expired) {
            errorText = decodeString("");
            throw new LicenseException(errorText);
        }
        showBanner(license);
        saveLicense();
        return true;
    }

    // ----------------------------------------------------------------------
    // findProductLicense
    //
    // Returns the first license whose edition matches the product edition.
    // ----------------------------------------------------------------------
    private JintegraProductSpecificLicenseImpl findProductLicense() {
        // A linear scan in list order, so with duplicate editions the earliest entry wins; null is
        // returned when nothing matches.
        SecureVector licenses = (SecureVector) Container.getValue(decodeString(""));
        for (int i = 0; i < licenses.size(this); i++) {
            JintegraProductSpecificLicenseImpl candidate = (JintegraProductSpecificLicenseImpl) licenses
                    .elementAt(this, i);
            if (candidate.edition.equals(decodeString(""))) {
                return candidate;
            }
        }
        return null;
    }

    // ----------------------------------------------------------------------
    // findTrialLicense
    // ----------------------------------------------------------------------
    private JintegraProductSpecificLicenseImpl findTrialLicense() {
        // The same scan as findProductLicense but keyed on license type instead of edition. The
        // first match wins, and null is returned when none matches.
        SecureVector licenses = (SecureVector) Container.getValue(decodeString(""));
        for (int i = 0; i < licenses.size(this); i++) {
            JintegraProductSpecificLicenseImpl candidate = (JintegraProductSpecificLicenseImpl) licenses
                    .elementAt(this, i);
            if (candidate.license.type.equals(decodeString(""))) {
                return candidate;
            }
        }
        return null;
    }

    // ----------------------------------------------------------------------
    // findFallbackLicense
    //
    // Returns the first license of a fallback edition whose alternate
    // edition is present.
    // ----------------------------------------------------------------------
    private JintegraProductSpecificLicenseImpl findFallbackLicense() {
        // Unlike the other searches, this one first calls JintegraHelpers.loadContainer with this
        // checker and only then reads the list.
        JintegraHelpers.loadContainer(this);
        SecureVector licenses = (SecureVector) Container.getValue(decodeString(""));
        for (int i = 0; i < licenses.size(this); i++) {
            JintegraProductSpecificLicenseImpl candidate = (JintegraProductSpecificLicenseImpl) licenses
                    .elementAt(this, i);
            // A candidate qualifies only when its edition is one of two compared values and
            // containsEntry accepts its alternateEdition. The first such entry in list order is
            // returned.
            boolean hasFallback = candidate.edition.equals(decodeString(""))
                    || candidate.edition.equals(decodeString(""));
            if (hasFallback && containsEntry(candidate.alternateEdition)) {
                return candidate;
            }
        }
        return null;
    }

    // ----------------------------------------------------------------------
    // showBanner
    // ----------------------------------------------------------------------
    private void showBanner(JintegraProductSpecificLicenseImpl impl) {
        // bannerShown is static and starts true, so the banner prints at most once per loaded
        // class. The flag is cleared at the end, and every later call prints nothing.
        if (bannerShown) {
            // The day count from daysSince is computed before printing and placed between two text
            // pieces on one line.
            int days = daysSince(impl.license.startTime);

            Banner.printBanner();
            System.err.println(decodeString(""));
            System.err.println();
            System.err.println(decodeString(""));
            System.err.println(decodeString("") + days + decodeString(""));
            System.err.println();
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.err.println();
            System.err.println(decodeString(""));

            bannerShown = false;
        }
    }

    // ----------------------------------------------------------------------
    // startExitTimer
    //
    // This method sets the JVM up to exit after a fixed time interval.
    // ----------------------------------------------------------------------
    private void startExitTimer() {
        // The thread runs this object's run method. As a daemon it does not keep the JVM alive by
        // itself, so the timed exit only happens while other non-daemon work is still running.
        Thread exiter = new Thread(this);
        exiter.setDaemon(true);
        exiter.start();
    }

    // ----------------------------------------------------------------------
    // saveLicense
    // ----------------------------------------------------------------------
    private void saveLicense() {
        // A new LicenseStore is made on each call and is given this checker itself to store.
        LicenseStore store = new LicenseStore();
        store.store(this);
    }

    // ----------------------------------------------------------------------
    // run()
    // ----------------------------------------------------------------------
    @Override
	public void run() {
        // 1000 ms × 60 × 60 × 2 gives 7,200,000 ms, which is two hours.
        int twoHours = 1000 * 60 * 60 * 2;
        try {
            // An interrupted or failed sleep is ignored, so in that case the exit below happens
            // early.
            Thread.sleep(twoHours);
        } catch (Exception e) {}

        System.exit(0);
    }

    /**
     * XOR-based decoder for obfuscated string literals.
     */
    private static String decodeString(String charData) {
        // Each char is XORed with one of five keys picked by its index modulo 5; for example,
        // index 7 gives 7 % 5 = 2 and key 0x33. XOR undoes itself, so a second pass restores the
        // input.
        char[] chars = charData.toCharArray();
        int numChars = chars.length;
        for (int i = 0; i < numChars; i++) {
            char tmp = chars[i];
            int xorKey;
            switch (i % 5) {
            case 0:
                xorKey = 0x14;
                break;
            case 1:
                xorKey = 0x2d;
                break;
            case 2:
                xorKey = 0x33;
                break;
            case 3:
                xorKey = 0x35;
                break;
            default:
                xorKey = 0x22;
                break;
            }
            chars[i] = (char) (tmp ^ xorKey);
        }
        return new String(chars);
    }
}
