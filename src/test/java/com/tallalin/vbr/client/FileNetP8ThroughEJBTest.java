/*
 * Runs the client API against a FileNet P8 object store through the EJB route, with the servers
 * started once for the class and stopped after it. Each test gets its own User from route.newUser
 * and frees it afterwards. Most tests log on as the administrator through logon and build fresh
 * folders and documents with newFolder and newDocument. Queries and finders are scoped to one such
 * folder, so they see only that test's documents. The tests cover logon, item classes, creation,
 * queries and finders, refused filing, updates, checkout and checkin, permissions, renditions and
 * deletion.
 */
package com.tallalin.vbr.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.p8cm.config.P8CMConfigFactory;
import com.tallalin.vbr.service.EJBRoute;

import java.util.Arrays;
import java.util.List;

import javax.naming.Context;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client API's jobs against a FileNet P8 object store, through the EJB route: a configuration
 * server serving a tree with one P8 bridge (made by P8CMConfigFactory), the EJB server on a
 * loopback port, and client.User reaching AccessServices by remote JNDI and the bean caster.
 */
public class FileNetP8ThroughEJBTest {

    /**
     * The bridge's name, by which getRepositoryByID finds the repository.
     */
    static final String REPOSITORY = "FileNetP8";
    static final String ADMIN = "p8admin";
    static final String PASSWORD = "secret";
    static final String READER = "preader";
    static final String GROUP = "p8auditors";

    private static EJBRoute route;

    private User user;

    @BeforeClass
    public static void startServers() throws Exception {
        // the users and groups of the directory the Content Engine's realm reads
        System.setProperty("com.filenet.wcm.api.users", ADMIN + ":" + PASSWORD + "," + READER + ":reader-secret");
        System.setProperty("com.filenet.wcm.api.groups", GROUP + ":" + READER);
        route = new EJBRoute("p8");
        // The bridge goes into route.tree before route.start, so the served configuration already
        // holds it.
        BridgeConfig bridge = (BridgeConfig) new P8CMConfigFactory().createObject(route.tree.getBridges(), route.tree);
        bridge.setName(REPOSITORY);
        bridge.getProperties().setProperty("objectStoreName", "ObjectStore");
        route.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        // Stops the servers before clearing the directory properties they were started with.
        route.stop();
        System.clearProperty("com.filenet.wcm.api.users");
        System.clearProperty("com.filenet.wcm.api.groups");
    }

    @Before
    public void connect() throws Exception {
        // A fresh client per test, freed in disconnect, so logons do not carry over between tests.
        user = route.newUser();
    }

    @After
    public void disconnect() throws Exception {
        user.freeInstance();
    }

    private Repository logon() throws Exception {
        Repository repository = user.getRepositoryByID(REPOSITORY);
        repository.logon(ADMIN, PASSWORD, null);
        return repository;
    }

    /**
     * Static and shared by all tests in the run, so every folder name is new even though all tests
     * share one object store.
     */
    private static int _names;

    /** A new folder under the object store's root, made through the client API. */
    private Folder newFolder(Repository repository) throws Exception {
        Folder folder = repository.createFolder("P8 folder " + (++_names), repository.getItemClassByName("Folder"));
        // The folder is read back by its ID after saving, so callers work with the stored copy
        // rather than the one built locally.
        folder.saveNew("-1");
        return repository.getFolder(folder.getContentID());
    }

    /** A new document with the given text as its content, filed in folder. */
    private Content newDocument(Repository repository, Folder folder, String name, String text) throws Exception {
        Content document = repository.createContent(repository.getItemClassByName("Document"));
        // The text is stored as UTF-8 bytes under the given name and filed in folder by its ID;
        // the document is then read back as the folder is.
        document.saveNewFromByteArray(name, text.getBytes("UTF-8"), folder.getContentID());
        return repository.getContent(document.getContentID(), null);
    }

    @Test
    public void logsOnAndOff() throws Exception {
        Repository repository = logon();
        assertTrue(repository.getIsLoggedOn());
        repository.logoff();
        assertFalse(repository.getIsLoggedOn());
    }

    @Test(expected = LogonException.class)
    public void wrongPasswordIsRefused() throws Exception {
        user.getRepositoryByID(REPOSITORY).logon(ADMIN, "not-the-password", null);
    }

    @Test
    public void listsItemClassesAndTheirPropertyDescriptions() throws Exception {
        Repository repository = logon();
        // The flags are OR-ed, so both content and folder classes are listed.
        List classes = Arrays.asList(repository.getItemClassList(IItemType.CONTENT | IItemType.FOLDER));
        assertTrue(classes.toString(), classes.contains("Document"));
        assertTrue(classes.toString(), classes.contains("Folder"));
        ItemClass document = repository.getItemClassByName("Document");
        PropertyDescription title = document.getPropertyDescriptionByName("DocumentTitle");
        assertEquals(IDataType.STRING, title.getDataType());
        assertTrue(title.getIsInputRequired());
        assertFalse(title.getIsReadOnly());
    }

    @Test
    public void createsADocumentInAFolderAndReadsItBackWithItsContent() throws Exception {
        Repository repository = logon();
        Folder folder = newFolder(repository);
        Content document = newDocument(repository, folder, "minutes.txt", "minutes of the meeting");

        Content read = repository.getContent(document.getContentID(), null);
        assertEquals("minutes.txt", read.getName());
        assertEquals("minutes of the meeting", new String(read.getNativeContent(), "UTF-8"));
        assertEquals("text/plain", read.getMimeType());
        // The revision user is the account that logged on, here ADMIN.
        assertEquals(ADMIN, read.getRevisionUser());
        // The folder is fetched again, so its count reflects the filing done by newDocument.
        assertEquals(1, repository.getFolder(folder.getContentID()).getContentCount());
    }

    @Test
    public void queryFindsTheDocumentAndNotAnother() throws Exception {
        Repository repository = logon();
        Folder folder = newFolder(repository);
        Content wanted = newDocument(repository, folder, "budget-2026.txt", "the budget");
        newDocument(repository, folder, "holiday-2026.txt", "the holiday plan");
        // This budget document lies in another folder and holiday-2026.txt fails the LIKE, so only
        // wanted matches: one row.
        newDocument(repository, newFolder(repository), "budget-2025.txt", "last year's budget");

        Query query = repository.createQuery();
        query.setSearchContentClass("Document");
        query.setSearchContainer(folder.getHandle());
        query.addSelectionProperty("DocumentTitle");
        query.setSelectionCriteria("DocumentTitle LIKE 'budget*'");
        ResultSet result = query.execute();
        assertEquals(1, result.getRowCount());
        assertEquals(wanted.getContentID(), result.getRow(0).getID());
        // Column 0 is DocumentTitle, the only selection property, which holds the name given to
        // newDocument.
        assertEquals("budget-2026.txt", result.getRow(0).getColumnValue(0));
    }

    @Test
    public void queryWithAlternativesIsOrderedByTheProperty() throws Exception {
        Repository repository = logon();
        Folder folder = newFolder(repository);
        newDocument(repository, folder, "gamma.txt", "third");
        newDocument(repository, folder, "beta.txt", "second");
        newDocument(repository, folder, "alpha.txt", "first");

        Query query = repository.createQuery();
        query.setSearchContentClass("Document");
        query.setSearchContainer(folder.getHandle());
        query.addSelectionProperty("DocumentTitle");
        // the bridge appends the folder scope with AND, so alternatives go in parentheses
        query.setSelectionCriteria("((DocumentTitle = 'gamma.txt') OR (DocumentTitle LIKE 'al*'))");
        // Of the three documents only gamma.txt and alpha.txt match, and sorting by title puts
        // alpha.txt first.
        query.setOrderBy("DocumentTitle");
        ResultSet result = query.execute();
        assertEquals(2, result.getRowCount());
        assertEquals("alpha.txt", result.getRow(0).getColumnValue(0));
        assertEquals("gamma.txt", result.getRow(1).getColumnValue(0));
    }

    @Test
    public void queryByIdTakesAnIdAndRefusesOtherText() throws Exception {
        Repository repository = logon();
        Folder folder = newFolder(repository);
        Content wanted = newDocument(repository, folder, "agenda.txt", "the agenda");
        newDocument(repository, folder, "notes.txt", "the notes");

        Query query = repository.createQuery();
        query.setSearchContentClass("Document");
        query.setSearchContainer(folder.getHandle());
        // The ID is quoted inside the criteria text.
        query.setSelectionCriteria("Id = '" + wanted.getContentID() + "'");
        ResultSet result = query.execute();
        assertEquals(1, result.getRowCount());
        assertEquals(wanted.getContentID(), result.getRow(0).getID());

        // Text that is not an ID makes execute throw InvalidQueryException.
        query.setSelectionCriteria("Id = 'agenda'");
        try {
            query.execute();
            fail("a value that is no id was sent to the repository");
        } catch (InvalidQueryException expected) {
            // String.valueOf guards against a null nested message, so a mismatch fails as an
            // assertion rather than a NullPointerException.
            assertTrue(expected.getNestedToString(), String.valueOf(expected.getNestedToString()).contains("Invalid property (Id)"));
        }
    }

    @Test
    public void fullTextQueryFindsTheDocumentByAWordOfItsContent() throws Exception {
        Repository repository = logon();
        Folder folder = newFolder(repository);
        Content wanted = newDocument(repository, folder, "report.txt", "the quarterly figures");
        newDocument(repository, folder, "letter.txt", "the yearly greetings");

        Query query = repository.createQuery();
        query.setSearchContentClass("Document");
        query.setSearchContainer(folder.getHandle());
        query.addSelectionProperty("DocumentTitle");
        // Matches on content, not the title: only the first document's text contains quarterly.
        query.setFullTextCriteria("word = 'quarterly'");
        ResultSet result = query.execute();
        assertEquals(1, result.getRowCount());
        assertEquals(wanted.getContentID(), result.getRow(0).getID());
    }

    @Test
    public void finderListsTheFolderContents() throws Exception {
        Repository repository = logon();
        Folder folder = newFolder(repository);
        Content first = newDocument(repository, folder, "first.txt", "one");
        Content second = newDocument(repository, folder, "second.txt", "two");

        ItemFinder finder = repository.createItemFinder();
        finder.setSearchContainer(folder.getHandle());
        finder.addSelectionProperty("DocumentTitle");
        SimpleResultSet result = finder.execute();
        assertEquals(2, result.getRowCount());
        // This test does not depend on the finder's row order, so the two IDs are checked as a
        // set.
        List ids = Arrays.asList(new String[] { result.getRow(0).getID(), result.getRow(1).getID() });
        assertTrue(ids.contains(first.getContentID()));
        assertTrue(ids.contains(second.getContentID()));
    }

    @Test
    public void filingAndUnfilingAreRefused() throws Exception {
        Repository repository = logon();
        Folder home = newFolder(repository);
        Folder other = newFolder(repository);
        Content document = newDocument(repository, home, "shared.txt", "shared");
        // The profile already says filing is unsupported; the calls below check that the bridge
        // refuses it.
        assertFalse(repository.getRepositoryProfile().getCanFileContent());

        try {
            other.addContent(document);
            fail("the P8 bridge files nothing after creation");
        } catch (UnsupportedActionException expected) {
        }
        try {
            home.removeContent(document);
            fail("the P8 bridge unfiles nothing");
        } catch (UnsupportedActionException expected) {
        }
        // Read again so the filing state comes from the repository, not from the local object the
        // refused calls were made on.
        document = repository.getContent(document.getContentID(), null);
        assertEquals(1, document.getFolderFiledInCount());
        assertEquals(home.getContentID(), document.getFolderFiledIn(0));
        assertEquals(0, repository.getFolder(other.getContentID()).getContentCount());
    }

    @Test
    public void updatesAProperty() throws Exception {
        Repository repository = logon();
        Content document = newDocument(repository, newFolder(repository), "plan.txt", "the plan");
        // Setting DocumentTitle changes the name, since getName returns that title.
        document.getPropertyByName("DocumentTitle").setValue("Plan for 2027");
        document.update();

        Content read = repository.getContent(document.getContentID(), null);
        assertEquals("Plan for 2027", read.getName());
    }

    @Test
    public void checksOutAndInAndCancelsACheckout() throws Exception {
        Repository repository = logon();
        Content document = newDocument(repository, newFolder(repository), "draft.txt", "first draft");

        document.checkout();
        Content read = repository.getContent(document.getContentID(), null);
        assertTrue(read.getIsCheckedOut());
        assertEquals(ADMIN, read.getCheckoutUser());
        // Checking in new bytes through the checked-out copy makes a second version: count 2, text
        // "second draft".
        read.checkinBytes("draft.txt", "second draft".getBytes("UTF-8"));
        Content second = repository.getContent(document.getContentID(), null);
        assertFalse(second.getIsCheckedOut());
        assertEquals("second draft", new String(second.getNativeContent(), "UTF-8"));
        assertEquals(2, second.getVersionCount());

        second.checkout();
        // Cancelling leaves the content and the version count as they were after the checkin.
        second.cancelCheckout();
        Content cancelled = repository.getContent(document.getContentID(), null);
        assertFalse(cancelled.getIsCheckedOut());
        assertEquals("second draft", new String(cancelled.getNativeContent(), "UTF-8"));
        assertEquals(2, cancelled.getVersionCount());
    }

    @Test
    public void checkoutShowsWhoReservedTheDocument() throws Exception {
        Repository repository = logon();
        Content document = newDocument(repository, newFolder(repository), "rota.txt", "who is on call");
        // READER gets update rights before the document is checked out as that user.
        document.addCanUpdatePermission(READER, true);
        document.updateSecurity();

        // A separate client, set up with OpenEJB's remote JNDI factory and the route's EJB URL,
        // logs on as READER; it is freed in finally even if the checkout fails.
        User reader = new User();
        reader.setJNDIProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        reader.setJNDIProperty(Context.PROVIDER_URL, route.ejbURL);
        reader.initialize();
        try {
            Repository asReader = reader.getRepositoryByID(REPOSITORY);
            asReader.logon(READER, "reader-secret", null);
            asReader.getContent(document.getContentID(), null).checkout();
        } finally {
            reader.freeInstance();
        }
        Content read = repository.getContent(document.getContentID(), null);
        assertTrue(read.getIsCheckedOut());
        // The administrator's view names READER as the one holding the checkout.
        assertEquals(READER, read.getCheckoutUser());
    }

    /**
     * Linear search by user name; returns null when the user has no entry, which
     * revokedRightsCanBeGrantedAgain relies on.
     */
    private static Permissions permissionsOf(Content content, String name) {
        for (int i = 0; i < content.getPermissionsCount(); i++) {
            if (name.equals(content.getPermissions(i).getUserName())) return content.getPermissions(i);
        }
        return null;
    }

    @Test
    public void changesTheDocumentsSecurity() throws Exception {
        Repository repository = logon();
        Content document = newDocument(repository, newFolder(repository), "salaries.txt", "confidential");

        // Grants read only: the checks below find READER able to read but not delete, while ADMIN
        // keeps delete.
        document.addCanReadPermission(READER, true);
        document.updateSecurity();
        Content read = repository.getContent(document.getContentID(), null);
        Permissions granted = permissionsOf(read, READER);
        assertNotNull(granted);
        assertTrue(granted.getCanRead());
        assertFalse(granted.getCanDelete());
        assertTrue(permissionsOf(read, ADMIN).getCanDelete());
    }

    @Test
    public void revokedRightsCanBeGrantedAgain() throws Exception {
        Repository repository = logon();
        Content document = newDocument(repository, newFolder(repository), "roster.txt", "who is on duty");
        // Passing false denies the right instead of granting it.
        document.addCanUpdatePermission(READER, false);
        document.addCanDeletePermission(READER, false);
        document.updateSecurity();
        // only denied: not among the item's permissions
        assertNull(permissionsOf(repository.getContent(document.getContentID(), null), READER));

        // Reloaded before the second change, so it starts from the saved permissions.
        document = repository.getContent(document.getContentID(), null);
        document.addCanUpdatePermission(READER, true);
        document.addCanDeletePermission(READER, true);
        document.updateSecurity();
        Permissions granted = permissionsOf(repository.getContent(document.getContentID(), null), READER);
        assertTrue(granted.getCanUpdate());
        assertTrue(granted.getCanDelete());
    }

    @Test(expected = PermissionDeniedException.class)
    public void grantingToAnUnknownUserIsRefused() throws Exception {
        Repository repository = logon();
        Content document = newDocument(repository, newFolder(repository), "memo.txt", "a memo");
        document.addCanReadPermission("nobody-known", true);
        document.updateSecurity();
    }

    @Test
    public void rendersNothing() throws Exception {
        Repository repository = logon();
        Content document = newDocument(repository, newFolder(repository), "notes.txt", "line one\nline two");
        assertFalse(repository.getRepositoryProfile().getSupportsRenditions());
        // The request raises no error, yet no rendition appears.
        document.createRenditionRequest("pdf");
        assertEquals(0, repository.getContent(document.getContentID(), null).getRenditionCount());
    }

    @Test
    public void deletesTheDocument() throws Exception {
        Repository repository = logon();
        Folder folder = newFolder(repository);
        Content document = newDocument(repository, folder, "obsolete.txt", "old");
        // After deletion the lookup by ID throws ItemNotFoundException, and the folder is empty
        // again.
        document.delete();
        try {
            repository.getContent(document.getContentID(), null);
            fail("the document was deleted");
        } catch (ItemNotFoundException expected) {
        }
        assertEquals(0, repository.getFolder(folder.getContentID()).getContentCount());
    }
}
