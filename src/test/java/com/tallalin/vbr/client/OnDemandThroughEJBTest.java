/*
 * Tests the client API against one OnDemand server reached through the EJB route, from two
 * repositories on it: one that searches application groups and one that searches the Statements
 * folder. A class-level setup runs once. It loads the server with a user, two groups, a folder
 * over both and five stored documents, then builds the two bridge configurations and starts the
 * route. Each test gets a fresh User, logs on through logon, and checks rows, property types, page
 * content, titles or refused queries. The route and the stored documents are static and shared,
 * and the tests only read them.
 */
package com.tallalin.vbr.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.mm.sdk.common.DKAppGrpDefOD;
import com.ibm.mm.sdk.common.DKFieldDefOD;
import com.ibm.mm.sdk.common.DKFolderOD;
import com.ibm.mm.sdk.common.DKODServer;
import com.ibm.mm.sdk.common.DKSearchCriteria;
import com.ibm.mm.sdk.internal.PFieldStructOD;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.ondemand.config.OnDemandConfigFactory;
import com.tallalin.vbr.service.EJBRoute;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client API's jobs against an OnDemand server through the EJB route, with one repository in
 * Application Group mode and one in Folder mode on the same server: application groups Bills (line
 * data) and Reports (AFP with resources), and the folder Statements over both.
 */
public class OnDemandThroughEJBTest {

    /**
     * SERVER is both the name given to DKODServer.get and each bridge's ODServer property, so the
     * two must stay equal. GROUPS and FOLDERS are the bridge names set in startServers and the IDs
     * passed to getRepositoryByID.
     */
    static final String SERVER = "odroute";
    static final String GROUPS = "OnDemand";
    static final String FOLDERS = "OnDemandFolders";
    static final String USER = "ODUSER";
    static final String PASSWORD = "od-secret";

    private static EJBRoute route;
    private User user;

    private static Map<String, String> values(String... nameValue) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        // Takes alternating names and values, so values("acct", "A-100", "rdate", "2026-03-05")
        // gives {acct=A-100, rdate=2026-03-05} in that order; an odd count throws
        // ArrayIndexOutOfBoundsException when i + 1 runs past the end.
        for (int i = 0; i < nameValue.length; i += 2) m.put(nameValue[i], nameValue[i + 1]);
        return m;
    }

    private static void folderField(DKFolderOD folder, String name, short type, String format, String... groupFields) {
        // One folder field is defined under the same name as criterion, display name and field,
        // with length 10. The group field names follow, Bills first and then Reports, in the order
        // the groups are added to the folder.
        folder.defineCriteria(new DKSearchCriteria(name, name, type), new DKFieldDefOD(name, type, 10),
                new PFieldStructOD(name, format, groupFields));
    }

    @BeforeClass
    public static void startServers() throws Exception {
        // the OnDemand server, as its administrator sets it up and loads it
        DKODServer od = DKODServer.get(SERVER);
        // The user and password are the ones logon passes, so both repositories log on as this one
        // user.
        od.addUser(USER, PASSWORD, 1, false);
        DKAppGrpDefOD bills = new DKAppGrpDefOD("Bills");
        // Bills and Reports hold the same three kinds of field under different names (acct and
        // account, cust_name and owner). Type 7 fields are expected back as IDataType.DATE and
        // type 1 fields as IDataType.STRING.
        bills.addAttr(new DKFieldDefOD("acct", (short) 1, 10));
        bills.addAttr(new DKFieldDefOD("cust_name", (short) 1, 40));
        bills.addAttr(new DKFieldDefOD("rdate", (short) 7, 4));
        od.addAppGroup(bills);
        DKAppGrpDefOD reports = new DKAppGrpDefOD("Reports");
        reports.addAttr(new DKFieldDefOD("account", (short) 1, 10));
        reports.addAttr(new DKFieldDefOD("owner", (short) 1, 40));
        reports.addAttr(new DKFieldDefOD("rdate", (short) 7, 4));
        od.addAppGroup(reports);
        DKFolderOD statements = new DKFolderOD(1, "Statements");
        statements.addAppGroup("Bills");
        statements.addAppGroup("Reports");
        // The folder's fields join one field of each group, so a query on Statements_Name matches
        // cust_name in Bills and owner in Reports.
        folderField(statements, "Account", (short) 1, "", "acct", "account");
        folderField(statements, "Name", (short) 1, "", "cust_name", "owner");
        folderField(statements, "Date", (short) 7, "%m/%d/%Y", "rdate", "rdate");
        od.addFolder(statements);
        // The form feeds split each bill into three pages. The content test expects getPageCount
        // to be 3 and page 2 to read "page two", so pages are counted from 1.
        String lines = "page one\fpage two\fpage three";
        // Of the four bills, only Smith's bill of 5 March falls inside march() for Smith. C-300
        // stores no cust_name, which is the title field, so its document is named "(unknown)".
        od.store("Bills", values("acct", "A-100", "cust_name", "Smith", "rdate", "2026-03-05"), lines.getBytes("UTF-8"), "application/ondemand line");
        od.store("Bills", values("acct", "A-100", "cust_name", "Smith", "rdate", "2026-06-20"), lines.getBytes("UTF-8"), "application/ondemand line");
        od.store("Bills", values("acct", "B-200", "cust_name", "Jones", "rdate", "2026-03-10"), lines.getBytes("UTF-8"), "application/ondemand line");
        od.store("Bills", values("acct", "C-300", "rdate", "2026-03-12"), lines.getBytes("UTF-8"), "application/ondemand line");
        // The resources are stored apart from the data; the content test expects them ahead of it,
        // as "AFP-RESOURCESAFP-DATA".
        od.store("Reports", values("account", "A-100", "owner", "Smith", "rdate", "2026-03-20"), "AFP-DATA".getBytes("UTF-8"),
                "application/afp", "AFP-RESOURCES".getBytes("UTF-8"));

        route = new EJBRoute("ondemand");
        // the bridges' temporary directory (pages and AFP files), under the server's home
        new File(route.home, "temp").mkdir();
        // The groups bridge sets no SearchAndRetrieveMode, while the folders bridge sets it to
        // Folder; both bridges point at the same server.
        BridgeConfig groups = (BridgeConfig) new OnDemandConfigFactory().createObject(route.tree.getBridges(), route.tree);
        groups.setName(GROUPS);
        groups.getProperties().setProperty("ODServer", SERVER);
        // Each TITLE- property names the property used as a document's name, so a bill's name is
        // its Bills_cust_name value, such as "Jones". Property names take the form group or
        // folder, underscore, field, as in Bills_rdate and Statements_Date.
        groups.getCustomProperties().setProperty("TITLE-Bills", "Bills_cust_name");
        groups.getCustomProperties().setProperty("TITLE-Reports", "Reports_owner");
        BridgeConfig folders = (BridgeConfig) new OnDemandConfigFactory().createObject(route.tree.getBridges(), route.tree);
        folders.setName(FOLDERS);
        folders.getProperties().setProperty("ODServer", SERVER);
        folders.getProperties().setProperty("SearchAndRetrieveMode", "Folder");
        folders.getCustomProperties().setProperty("TITLE-Statements", "Statements_Name");
        // Both bridges are created in route.tree before start, and the tests then reach them by
        // name.
        route.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        route.stop();
    }

    @Before
    public void connect() throws Exception {
        // Each test gets its own User, which disconnect frees afterwards.
        user = route.newUser();
    }

    @After
    public void disconnect() throws Exception {
        user.freeInstance();
    }

    private Repository logon(String repository) throws Exception {
        Repository r = user.getRepositoryByID(repository);
        // A lookup by ID followed by a logon with the shared credentials; the two tests that
        // expect a refusal call logon directly instead.
        r.logon(USER, PASSWORD, null);
        return r;
    }

    private static String millis(int year, int month, int day) {
        // GregorianCalendar counts months from 0, hence month - 1. So millis(2026, 3, 5) is
        // midnight on 5 March in the JVM's default time zone, written as decimal milliseconds;
        // date criteria and date column values are compared in this form.
        return String.valueOf(new GregorianCalendar(year, month - 1, day).getTimeInMillis());
    }

    /** Documents of the item class with the given name, dated in March 2026. */
    private static ResultSet march(Repository repository, String itemClass, String nameProperty, String name) throws Exception {
        // The folder's date field is Date and the groups' is rdate, so "Statements" gives
        // Statements_Date and "Bills" gives Bills_rdate. The result has the name in column 0 and
        // the date in column 1. The criteria read, for example, Bills_cust_name = 'Smith' AND
        // Bills_rdate >= '<1 March>' AND Bills_rdate <= '<31 March>'.
        String date = itemClass + (itemClass.equals("Statements") ? "_Date" : "_rdate");
        Query query = repository.createQuery();
        query.setSearchItemClass(itemClass);
        query.addSelectionProperty(nameProperty);
        query.addSelectionProperty(date);
        query.setSelectionCriteria(nameProperty + " = '" + name + "' AND " + date + " >= '" + millis(2026, 3, 1) + "' AND " + date
                + " <= '" + millis(2026, 3, 31) + "'");
        return query.execute();
    }

    @Test
    public void logsOnAndOffInBothModes() throws Exception {
        for (String name : new String[] { GROUPS, FOLDERS }) {
            Repository repository = logon(name);
            assertTrue(repository.getIsLoggedOn());
            repository.logoff();
            assertFalse(repository.getIsLoggedOn());
        }
    }

    @Test
    public void wrongPasswordIsRefusedInBothModes() throws Exception {
        for (String name : new String[] { GROUPS, FOLDERS }) {
            try {
                user.getRepositoryByID(name).logon(USER, "not-the-password", null);
                fail(name + ": logged on with a wrong password");
            } catch (LogonException expected) {
            }
        }
    }

    @Test
    public void listsItemClassesAndTheirPropertyDescriptions() throws Exception {
        Repository groups = logon(GROUPS);
        assertEquals(Arrays.asList("Bills", "Reports"), Arrays.asList(groups.getItemClassList(IItemType.CONTENT)));
        ItemClass bills = groups.getItemClassByName("Bills");
        assertEquals(IDataType.DATE, bills.getPropertyDescriptionByName("Bills_rdate").getDataType());
        assertEquals(IDataType.STRING, bills.getPropertyDescriptionByName("Bills_cust_name").getDataType());
        assertTrue(bills.getPropertyDescriptionByName("Bills_cust_name").getIsReadOnly());

        Repository folders = logon(FOLDERS);
        assertEquals(Arrays.asList("Statements"), Arrays.asList(folders.getItemClassList(IItemType.CONTENT)));
        PropertyDescription date = folders.getItemClassByName("Statements").getPropertyDescriptionByName("Statements_Date");
        assertEquals(IDataType.DATE, date.getDataType());
        assertTrue(Arrays.asList(date.getSupportedOperators()).contains(">="));
    }

    @Test
    public void queryWithADateRangeAndAFieldFindsSomeDocumentsAndNotOthers() throws Exception {
        // Bills: Smith in March, not Smith in June nor Jones in March
        ResultSet bills = march(logon(GROUPS), "Bills", "Bills_cust_name", "Smith");
        // Smith's June bill falls outside the range and Jones's bill fails the name, which leaves
        // one row.
        assertEquals(1, bills.getRowCount());
        assertEquals("Smith", bills.getRow(0).getColumnValue(0));
        assertEquals(millis(2026, 3, 5), bills.getRow(0).getColumnValue(1));

        // the folder: the March bill and the March report of Smith
        ResultSet statements = march(logon(FOLDERS), "Statements", "Statements_Name", "Smith");
        List dates = new ArrayList();
        for (int i = 0; i < statements.getRowCount(); i++) dates.add(statements.getRow(i).getColumnValue(1));
        // List equality also checks the order: the bill of the 5th, then the report of the 20th.
        // The content test picks the report as row 1 on the strength of this order.
        assertEquals(Arrays.asList(millis(2026, 3, 5), millis(2026, 3, 20)), dates);
    }

    @Test
    public void folderQueryMixingAndWithOrIsRefused() throws Exception {
        Query query = logon(FOLDERS).createQuery();
        query.setSearchItemClass("Statements");
        query.addSelectionProperty("Statements_Name");
        // In this mix of AND and OR, the execute call must throw before any search with a message
        // that names the mix.
        query.setSelectionCriteria("Statements_Name = 'Smith' AND Statements_Account = 'A-100' OR Statements_Name = 'Jones'");
        try {
            query.execute();
            fail("a folder query mixed AND with OR");
        } catch (InvalidQueryException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("AND and OR cannot be mixed"));
        }
    }

    @Test
    public void folderQueryWithADatesBoundsJoinedByOrIsRefusedAsMixed() throws Exception {
        // a date after the 15th, or one before the 6th of Jones: not the range from the 15th to the 6th
        Query query = logon(FOLDERS).createQuery();
        query.setSearchItemClass("Statements");
        query.addSelectionProperty("Statements_Name");
        // Both OR terms are on the one date field, yet the query is still refused as mixed rather
        // than read as one range.
        query.setSelectionCriteria("Statements_Date >= '" + millis(2026, 3, 15) + "' OR Statements_Date <= '" + millis(2026, 3, 6)
                + "' AND Statements_Name = 'Jones'");
        try {
            query.execute();
            fail("a folder query mixed AND with OR");
        } catch (InvalidQueryException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("AND and OR cannot be mixed"));
        }
    }

    @Test
    public void finderReadsTheGivenItems() throws Exception {
        for (String name : new String[] { GROUPS, FOLDERS }) {
            Repository repository = logon(name);
            String itemClass = name.equals(GROUPS) ? "Bills" : "Statements";
            String nameProperty = itemClass + (name.equals(GROUPS) ? "_cust_name" : "_Name");
            // There is only one Jones document, so row 0 is his bill in both modes, and its handle
            // is what the finder looks up.
            RepoItemHandle jones = march(repository, itemClass, nameProperty, "Jones").getRow(0).getItemHandle();

            ItemFinder finder = repository.createItemFinder();
            finder.addSelectionCriteria(jones);
            finder.addSelectionProperty(nameProperty);
            SimpleResultSet found = finder.execute();
            assertEquals(1, found.getRowCount());
            assertEquals("Jones", found.getRow(0).getColumnValue(0));
            // The finder returns only that item, with only the selected name column, typed as a
            // string.
            assertArrayEquals(new int[] { IDataType.STRING }, found.getColumnDataTypes());
        }
    }

    @Test
    public void getsItemsAndTheirNativeContent() throws Exception {
        for (String name : new String[] { GROUPS, FOLDERS }) {
            Repository repository = logon(name);
            boolean groups = name.equals(GROUPS);
            ResultSet bill = march(repository, groups ? "Bills" : "Statements", groups ? "Bills_cust_name" : "Statements_Name", "Jones");
            Content lineData = repository.getContent(bill.getRow(0).getID(), null);
            assertEquals("Jones", lineData.getName());
            // The date comes back in millis form, here 10 March.
            assertEquals(millis(2026, 3, 10), lineData.getPropertyByName(groups ? "Bills_rdate" : "Statements_Date").getValue());
            assertEquals(3, lineData.getPageCount());
            // Pages of line data are expected as text/plain.
            assertEquals("text/plain", lineData.getMimeTypeOfPage(2));
            assertEquals("page two", new String(lineData.getNativeContentOfPage(2), "UTF-8"));

            // In group mode the report is found in Reports by owner. In folder mode Smith's March
            // rows are the bill and then the report, so row 1 is the report.
            String afpID = groups ? march(repository, "Reports", "Reports_owner", "Smith").getRow(0).getID()
                    : march(repository, "Statements", "Statements_Name", "Smith").getRow(1).getID();
            Content afp = repository.getContent(afpID, null);
            assertEquals("application/afp", afp.getMimeType());
            assertEquals("AFP-RESOURCESAFP-DATA", new String(afp.getNativeContent(), "UTF-8"));
        }
    }

    @Test
    public void getsAnItemWhoseTitleFieldHoldsNoValue() throws Exception {
        Repository groups = logon(GROUPS);
        Query query = groups.createQuery();
        query.setSearchItemClass("Bills");
        query.addSelectionProperty("Bills_acct");
        // The document is selected by account, because its name field holds no value.
        query.setSelectionCriteria("Bills_acct = 'C-300'");
        assertEquals("(unknown)", groups.getContent(query.execute().getRow(0).getID(), null).getName());
    }

    @Test
    public void folderContentsAreRefusedAsUnsupported() throws Exception {
        for (String name : new String[] { GROUPS, FOLDERS }) {
            Repository repository = logon(name);
            try {
                // Both modes must refuse: any of these three calls may throw, and fail is reached
                // only if all three succeed.
                Folder folder = repository.createFolder("Statements", null);
                folder.setContentID("Statements");
                folder.getContentCount();
                fail(name + ": folder contents were listed");
            } catch (UnsupportedActionException expected) {
            }
        }
    }
}
