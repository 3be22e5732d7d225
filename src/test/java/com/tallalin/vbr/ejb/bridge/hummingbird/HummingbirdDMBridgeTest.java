/*
 * Runs the bridge's operations through SPIServerBean against a DM server started inside this JVM,
 * with one library holding an administrator and one other user. A synchronized flag starts the
 * server once per JVM, and HummingbirdDMBridgeFactoryTest shares that server. @BeforeClass logs
 * one bean on as administrator and keeps it, with the first content item class, in static fields.
 * Each test creates its own folders and documents in the shared library, and a counter keeps names
 * distinct because items from earlier tests stay there.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.IItemType;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.Permissions;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.ejb.bridge.hummingbird.config.HummingbirdDMConfigFactory;
import com.tallalin.vbr.ejb.bridge.hummingbird.dmserver.DMLibrary;
import com.tallalin.vbr.ejb.bridge.hummingbird.dmserver.DMServer;
import com.tallalin.vbr.ejb.spi.IBridge;
import com.tallalin.vbr.ejb.spi.SPIServerBean;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Hummingbird DM bridge's jobs, run through the SPI server against the DM stand-in served by
 * this JVM over the COM bridge (DCOM on loopback; COMHost names this machine).
 */
public class HummingbirdDMBridgeTest {

    /**
     * Used for both the served library and the DMLibrary property, so the bridge asks for the
     * library that is actually served.
     */
    private static final String LIBRARY = "DOCS";
    private static SPIServerBean spi;
    /**
     * The first content item class the bridge lists; the listing test expects it to be DEF_PROF.
     */
    private static String itemClass;
    /**
     * Folder counter, raised before each new folder is named; tests also put it into document
     * names so their queries match only their own items.
     */
    private static int names;
    /**
     * Set once the server is running; it is read and written only inside the synchronized
     * startServer.
     */
    private static boolean serving;

    /** A configuration made by the bridge's config factory, for the DM server on this machine. */
    public static BridgeConfig newConfig(ConfigurationTree tree) {
        BridgeConfig config = (BridgeConfig) new HummingbirdDMConfigFactory().createObject(tree.getBridges(), tree);
        // Overrides the factory defaults: the host becomes loopback, and a domain is set because a
        // config without COMDomain is refused.
        config.setProperty("COMHost", "127.0.0.1");
        config.setProperty("COMDomain", "WORKGROUP");
        config.setProperty("DMLibrary", LIBRARY);
        return config;
    }

    /** Starts the DM stand-in (library DOCS, users DOCSADM and JSMITH) in this JVM, once. */
    public static synchronized void startServer() throws Exception {
        if (!serving) {
            // A free loopback port for activation, unless a test before set one: 135 may be taken or barred.
            if (System.getProperty(com.lantelio.jintegra.Jvm.ACTIVATION_PORT_PROPERTY) == null) {
                // Port 0 lets the OS pick a free port; the socket closes when the try ends, so the
                // port is free again when the server binds it.
                try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
                    System.setProperty(com.lantelio.jintegra.Jvm.ACTIVATION_PORT_PROPERTY, String.valueOf(s.getLocalPort()));
                }
            }
            DMLibrary library = new DMLibrary(LIBRARY);
            library.addUser("DOCSADM", "Library administrator", "secret", new String[] { "DOCS_SUPERVISORS" });
            // listsUsersAndGroups expects exactly these two users and their groups, in this order.
            library.addUser("JSMITH", "John Smith", "smith", new String[] { "STAFF" });
            DMServer.start(library);
            // serving becomes true only after a successful start, so if start throws, the next
            // caller tries again.
            serving = true;
        }
    }

    /** Builds a bridge through the SPI server, as the EJB does. */
    public static SPIServerBean newBridge() throws Exception {
        // Starting the server here lets any caller, including the factory test, get a bridge
        // without setting up a server itself.
        startServer();
        BridgeConfig config = newConfig(new ConfigurationTree("Configuration", true));
        SPIServerBean bean = new SPIServerBean();
        // The repository ID hummingbird is the one content() puts in its handles.
        bean.ejbCreate(config.getFactoryClassName(), "hummingbird", config);
        return bean;
    }

    private static AuthBundle auth(String user, String password) {
        AuthBundle auth = new AuthBundle();
        auth.setUsername(user);
        auth.setPassword(password);
        return auth;
    }

    @BeforeClass
    public static void logon() throws Exception {
        spi = newBridge();
        spi.logon(auth("DOCSADM", "secret"));
        // Index 0 of the content class list; for this library that is DEF_PROF.
        itemClass = spi.getItemClassList(IItemType.CONTENT)[0];
    }

    private static String newFolder() throws Exception {
        // The pre-increment makes the first folder Folder 1, the next Folder 2, and so on; "-1" is
        // passed as the parent ID, and the new folder's ID is returned.
        return spi.createItem(new Folder("Folder " + (++names), spi.getItemClass(itemClass)), "-1");
    }

    private static String newDocument(String folderID, String name, String text) throws Exception {
        Content document = new Content(spi.getItemClass(itemClass));
        document.setName(name);
        Vector buffers = new Vector();
        buffers.add(text.getBytes("UTF-8"));
        // One upload buffer with a page count of 1, so getNativeContent later reads this text
        // back.
        document.setNativeContentUploadBuffers(buffers);
        document.setPageCount(1);
        return spi.createItem(document, folderID);
    }

    private static Content content(String id) throws Exception {
        // The handle's repository ID must match the one given to ejbCreate in newBridge.
        return (Content) spi.getRepoItem(new RepoItemHandle("hummingbird", id, IItemType.CONTENT));
    }

    private static List ids(ResultRow[] rows) {
        String[] ids = new String[rows.length];
        for (int i = 0; i < rows.length; i++)
            ids[i] = rows[i].getID();
        // Keeps the rows in order, so list comparisons also catch any extra rows.
        return Arrays.asList(ids);
    }

    @Test
    public void logonWithAWrongPasswordIsRefused() throws Exception {
        // A separate bean, so the refused logon leaves the shared bean logged on.
        SPIServerBean other = newBridge();
        try {
            other.logon(auth("DOCSADM", "not-the-password"));
            fail("a wrong password must be refused");
        } catch (VeniceBridgeException expected) {
        }
        // A refused logon must leave the bean logged off.
        assertFalse(other.isLoggedOn());
    }

    /** Bridge servers that keep one bridge (the remote VM's proxy) log it on again after a logoff. */
    @Test
    public void logonAfterLogoffLogsOnAgain() throws Exception {
        startServer();
        BridgeConfig config = newConfig(new ConfigurationTree("Configuration", true));
        // The factory is called directly, without the SPI server, so one bridge object goes
        // through logon, logoff and logon again.
        IBridge bridge = new HummingbirdDMBridgeFactory().createBridge(1L, "hummingbird", config);
        bridge.logon(auth("DOCSADM", "secret"));
        bridge.logoff();
        bridge.logon(auth("DOCSADM", "secret"));
        // A call that needs a session works after the second logon.
        assertEquals(Arrays.asList(new String[] { "DEF_PROF" }), Arrays.asList(bridge.getItemClassList(IItemType.CONTENT)));
        bridge.logoff();
    }

    @Test
    public void listsItemClassesAndPropertyDescriptions() throws Exception {
        assertEquals(Arrays.asList(new String[] { "DEF_PROF" }), Arrays.asList(spi.getItemClassList(IItemType.CONTENT)));
        ItemClass profile = spi.getItemClass("DEF_PROF");
        PropertyDescription docName = profile.getPropertyDescriptionByName("DOCNAME");
        assertTrue(docName.getIsReadOnly());
        assertTrue(docName.getIsSystemProperty());
        assertEquals(6, profile.getPropertyDescriptionByName("CREATION_DATE").getDataType());
        PropertyDescription type = profile.getPropertyDescriptionByName("TYPE_ID");
        // TYPE_ID offers two values, and the first is DEFAULT.
        assertEquals(2, type.getAvailableValueCount());
        assertEquals("DEFAULT", type.getAvailableValue(0));
    }

    @Test
    public void createsADocumentAndReadsItWithItsNativeContent() throws Exception {
        String folder = newFolder();
        String id = newDocument(folder, "minutes.txt", "minutes of the meeting");
        Content read = content(id);
        assertEquals("minutes.txt", read.getName());
        // Reads back the single uploaded buffer and decodes it as UTF-8, the encoding used when
        // uploading.
        assertEquals("minutes of the meeting", new String(spi.getNativeContent(id, null, 1), "UTF-8"));
    }

    @Test
    public void sqlQueryFindsTheDocumentAndNotAnother() throws Exception {
        String folder = newFolder();
        // For example, if this is the fifth folder then names is 5, and the documents are
        // budget-5.txt and holiday-5.txt; equality on DOCNAME matches only the first, even with
        // items from earlier tests in the library.
        String wanted = newDocument(folder, "budget-" + names + ".txt", "the budget");
        newDocument(folder, "holiday-" + names + ".txt", "the holiday plan");
        Query query = new Query();
        query.setSearchItemClass(itemClass);
        query.addSelectionProperty("DOCNAME");
        query.setQueryExpression(new QueryExpression("DOCNAME = 'budget-" + names + ".txt'"));
        assertEquals(Arrays.asList(new String[] { wanted }), ids(spi.executeQuery(query).getResults()));
    }

    @Test
    public void sqlQueryInAFolderLeavesOutAMatchInAnother() throws Exception {
        String folder = newFolder();
        // The name is fixed before the second newFolder raises names, so both documents get the
        // same name.
        String name = "plan-" + names + ".txt";
        String wanted = newDocument(folder, name, "the plan");
        newDocument(newFolder(), name, "the same name in another folder");
        Query query = new Query();
        query.setSearchItemClass(itemClass);
        // Only the folder filter tells the two documents apart, because the LIKE pattern, with *
        // as its wildcard, matches both.
        query.setSearchFolderID(folder);
        query.addSelectionProperty("DOCNAME");
        query.setQueryExpression(new QueryExpression("DOCNAME LIKE 'plan-*'"));
        assertEquals(Arrays.asList(new String[] { wanted }), ids(spi.executeQuery(query).getResults()));
    }

    @Test
    public void fullTextSearchFindsTheDocumentAndNotAnother() throws Exception {
        String folder = newFolder();
        String wanted = newDocument(folder, "report.txt", "quarterly turnover " + names);
        // Both texts contain turnover, but only the first contains quarterly, so the search word
        // decides the single hit.
        newDocument(folder, "letter.txt", "turnover of staff");
        Query query = new Query();
        query.setSearchItemClass(itemClass);
        query.addSelectionProperty("DOCNAME");
        query.setFullTextQueryExpression(new QueryExpression("WORD = 'quarterly'"));
        assertEquals(Arrays.asList(new String[] { wanted }), ids(spi.executeQuery(query).getResults()));
    }

    @Test
    public void listsTheFolderContents() throws Exception {
        String folder = newFolder();
        String first = newDocument(folder, "first.txt", "one");
        String second = newDocument(folder, "second.txt", "two");
        IContent[] contents = spi.getFolderContents(folder, false);
        assertEquals(2, contents.length);
        // The contents are expected in the order the documents were created.
        assertEquals(first, contents[0].getContentID());
        assertEquals(second, contents[1].getContentID());
    }

    @Test
    public void filesAndUnfilesADocument() throws Exception {
        String home = newFolder();
        String other = newFolder();
        String id = newDocument(home, "shared.txt", "shared");
        spi.fileItem(other, content(id));
        // After filing, the document lists both folders, with home first.
        assertEquals(Arrays.asList(new String[] { home, other }), Arrays.asList(spi.getFoldersFiledIn(content(id))));
        spi.unfileItem(home, content(id));
        assertEquals(Arrays.asList(new String[] { other }), Arrays.asList(spi.getFoldersFiledIn(content(id))));
        // Unfiling also removes the document from home's contents, while it stays filed in the
        // other folder.
        assertEquals(0, spi.getFolderContents(home, false).length);
    }

    @Test
    public void checksOutAndChecksInANewVersion() throws Exception {
        String id = newDocument(newFolder(), "draft.txt", "first draft");
        spi.checkout(id);
        Content out = content(id);
        assertTrue(out.getIsCheckedOut());
        // The checkout user is the administrator the shared bean is logged on as.
        assertEquals("DOCSADM", out.getCheckoutUser());
        Vector buffers = new Vector();
        buffers.add("second draft".getBytes("UTF-8"));
        out.setNativeContentUploadBuffers(buffers);
        out.setPageCount(1);
        // The checked-out copy carries the new upload buffer into checkin.
        spi.checkin(out);
        Content in = content(id);
        assertFalse(in.getIsCheckedOut());
        // Checkin adds a second version, and the content read afterwards is the new text.
        assertEquals(2, in.getVersionCount());
        assertEquals("second draft", new String(spi.getNativeContent(id, null, 1), "UTF-8"));
    }

    @Test
    public void updatesTheSecurityOfADocument() throws Exception {
        String id = newDocument(newFolder(), "salaries.txt", "confidential");
        Content document = content(id);
        document.addCanReadPermission("JSMITH", true);
        document.addCanUpdatePermission("JSMITH", false);
        // Read is granted and update denied for the other user, and updateSecurity sends both to
        // the server.
        spi.updateSecurity(document);
        Permissions[] permissions = content(id).getPermissionsArray();
        // Exactly one permission entry comes back: for that user, typed as a user rather than a
        // group, with read true and update false.
        assertEquals(1, permissions.length);
        assertEquals("JSMITH", permissions[0].getUserName());
        assertEquals(Permissions.USER, permissions[0].getUserType());
        assertTrue(permissions[0].getCanRead());
        assertFalse(permissions[0].getCanUpdate());
    }

    @Test
    public void listsUsersAndGroups() throws Exception {
        // Both lists come back in exactly this order.
        assertEquals(Arrays.asList(new String[] { "DOCSADM", "JSMITH" }), Arrays.asList(spi.getUserList()));
        assertEquals(Arrays.asList(new String[] { "DOCS_SUPERVISORS", "STAFF" }), Arrays.asList(spi.getGroupList()));
    }

    @Test
    public void deletesADocument() throws Exception {
        String folder = newFolder();
        String id = newDocument(folder, "obsolete.txt", "old");
        // After deletion the folder is empty, and a fresh lookup throws ItemNotFoundException
        // instead of returning the item.
        spi.deleteItem(content(id));
        assertEquals(0, spi.getFolderContents(folder, false).length);
        try {
            content(id);
            fail("a deleted document must not be found");
        } catch (ItemNotFoundException expected) {
        }
    }
}
