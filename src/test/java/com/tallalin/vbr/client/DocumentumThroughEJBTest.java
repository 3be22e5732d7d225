/*
 * Integration tests of the client API against a Documentum docbase reached through the EJB route.
 * startServers runs once: it adds a bridge named REPOSITORY to the route's configuration tree,
 * opens a direct session as the owner to add a second user, a group and a two-step process, and
 * only then starts the servers. Each test gets a fresh User from connect, which disconnect frees.
 * Tests log on through logon() and build their own cabinets and documents with newCabinet and
 * newDocument, so they share only what startServers made and whatever earlier tests left in the
 * docbase.
 */
package com.tallalin.vbr.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.documentum.fc.client.DfClient;
import com.documentum.fc.client.IDfPersistentObject;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.common.DfLoginInfo;
import com.documentum.fc.common.DfValue;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.documentum.config.DocumentumConfigFactory;
import com.tallalin.vbr.ejb.util.BeanCasterFactory;
import com.tallalin.vbr.service.EJBRoute;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client API's jobs against a Documentum repository, through the EJB route: a configuration
 * server serving a tree with one Documentum bridge, the EJB server on a loopback port, and
 * client.User reaching AccessServices by remote JNDI and the bean caster.
 */
public class DocumentumThroughEJBTest {

    /**
     * The bridge and the direct session below both name this docbase, so what the session adds is
     * what the tests see.
     */
    static final String DOCBASE = "ejbroute";
    /**
     * Used both as the bridge name and as the ID passed to getRepositoryByID, so the two must
     * match.
     */
    static final String REPOSITORY = "Documentum";
    static final String OWNER = "dmadmin";
    static final String PASSWORD = "dm-secret";
    static final String READER = "jreader";
    /**
     * The only group created; listsUsersAndGroups expects exactly this one group in the docbase.
     */
    static final String GROUP = "auditors";
    /**
     * Names the process, the work item class "wi::Review" and the sub-queue that holds its steps.
     */
    static final String PROCESS = "Review";

    /**
     * Shared by every test: created and started once in startServers and stopped once in
     * stopServers.
     */
    private static EJBRoute route;

    private User user;

    @BeforeClass
    public static void startServers() throws Exception {
        // The bridge is added to route.tree before route.start() at the end of this method, so the
        // served configuration already holds it.
        route = new EJBRoute("documentum");
        BridgeConfig bridge = (BridgeConfig) new DocumentumConfigFactory().createObject(route.tree.getBridges(), route.tree);
        bridge.setName(REPOSITORY);
        bridge.getProperties().setProperty("docbaseName", DOCBASE);

        // the docbase's installation owner: the first user to open a session on it
        DfLoginInfo owner = new DfLoginInfo();
        owner.setUser(OWNER);
        owner.setPassword(PASSWORD);
        // Opened straight through DFC rather than through the bridge, to set up data that the
        // client API is not used to create.
        IDfSession admin = DfClient.getLocalClient().newSession(DOCBASE, owner);
        // a second user and a group, as the docbase's administrator adds them
        IDfPersistentObject reader = admin.newObject("dm_user");
        reader.setString("user_name", READER);
        reader.setString("user_password", "reader-secret");
        reader.save();
        IDfPersistentObject group = admin.newObject("dm_group");
        group.setString("group_name", GROUP);
        // Puts READER at index 0 of the group's member list, making it the group's only member.
        group.setRepeatingString("users_names", 0, READER);
        group.save();
        // an installed process: Write (by the workflow's supervisor), then Approve (by the reader)
        IDfPersistentObject write = admin.newObject("dm_activity");
        write.setString("object_name", "Write");
        write.save();
        IDfPersistentObject approve = admin.newObject("dm_activity");
        approve.setString("object_name", "Approve");
        // Assigns the Approve step to READER; completesAWorkItemFromItsQueue checks this through
        // getParticipantName.
        approve.setString("performer_name", READER);
        approve.save();
        IDfPersistentObject process = admin.newObject("dm_process");
        process.setString("object_name", PROCESS);
        // Each step's activity ID, name and type share one index (Write 0, Approve 1), and the
        // single link from Write to Approve sets their order.
        process.setRepeatingValue("r_act_def_id", 0, new DfValue(write.getObjectId()));
        process.setRepeatingValue("r_act_def_id", 1, new DfValue(approve.getObjectId()));
        process.setRepeatingString("r_act_name", 0, "Write");
        process.setRepeatingString("r_act_name", 1, "Approve");
        process.setRepeatingInt("r_act_type", 0, 0);
        process.setRepeatingInt("r_act_type", 1, 1);
        process.setRepeatingString("r_link_src_act", 0, "Write");
        process.setRepeatingString("r_link_dest_act", 0, "Approve");
        process.setInt("r_definition_state", 2);
        process.save();
        // The setup session is closed before the servers start.
        admin.disconnect();

        route.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        route.stop();
    }

    @Before
    public void connect() throws Exception {
        // A new User per test keeps logon state from one test out of the next.
        user = route.newUser();
    }

    @After
    public void disconnect() throws Exception {
        user.freeInstance();
    }

    /**
     * Logs on as the docbase owner; every test that changes the docbase goes through this.
     */
    private Repository logon() throws Exception {
        Repository repository = user.getRepositoryByID(REPOSITORY);
        repository.logon(OWNER, PASSWORD, null);
        return repository;
    }

    @Test
    public void logsOnAndOff() throws Exception {
        Repository repository = logon();
        assertTrue(repository.getIsLoggedOn());
        repository.logoff();
        assertFalse(repository.getIsLoggedOn());
    }

    @Test
    public void logsOnWithTheDefaultBeanCaster() throws Exception {
        // without vbr.ejb.caster the EJB 1.1 style caster narrows the home through javax.rmi
        String caster = System.clearProperty(BeanCasterFactory.CASTER_PROPERTY);
        try {
            // The old User is freed and a new one made after the property is cleared, so the logon
            // below runs over a connection made without it.
            user.freeInstance();
            user = route.newUser();
            assertTrue(logon().getIsLoggedOn());
        } finally {
            System.setProperty(BeanCasterFactory.CASTER_PROPERTY, caster);
        }
    }

    @Test(expected = LogonException.class)
    public void wrongPasswordIsRefused() throws Exception {
        // Only the password is wrong, so the expected LogonException shows that the server checks
        // it.
        user.getRepositoryByID(REPOSITORY).logon(OWNER, "not-the-password", null);
    }

    @Test
    public void listsItemClassesAndTheirPropertyDescriptions() throws Exception {
        Repository repository = logon();
        // The two flags are ORed to ask for content and folder classes in one call.
        List classes = Arrays.asList(repository.getItemClassList(IItemType.CONTENT | IItemType.FOLDER));
        assertTrue(classes.toString(), classes.contains("dm_document"));
        assertTrue(classes.toString(), classes.contains("dm_folder"));
        ItemClass document = repository.getItemClassByName("dm_document");
        // Property names are qualified by their class name, as in dm_document.title.
        PropertyDescription title = document.getPropertyDescriptionByName("dm_document.title");
        assertEquals(IDataType.STRING, title.getDataType());
        assertFalse(title.getIsReadOnly());
        assertTrue(document.getPropertyDescriptionByName("dm_document.authors").getAllowsMultipleValues());
    }

    /**
     * Static because JUnit makes a new test instance per test; prefix increment makes the first
     * name "Cabinet 1" and keeps names distinct within a run.
     */
    private static int _names;

    /** A new cabinet of the docbase, made through the client API. */
    private Folder newCabinet(Repository repository) throws Exception {
        Folder cabinet = repository.createFolder("Cabinet " + (++_names), repository.getItemClassByName("dm_cabinet"));
        cabinet.saveNew("-1");
        // Returns the cabinet read back by ID, so callers hold the stored state rather than the
        // object that was saved.
        return repository.getFolder(cabinet.getContentID());
    }

    /** A new document with the given text as its content, filed in folder. */
    private Content newDocument(Repository repository, Folder folder, String name, String text) throws Exception {
        Content document = repository.createContent(repository.getItemClassByName("dm_document"));
        document.saveNewFromByteArray(name, text.getBytes("UTF-8"), folder.getContentID());
        // Read back by ID for the same reason as in newCabinet.
        return repository.getContent(document.getContentID(), null);
    }

    @Test
    public void createsADocumentInAFolderAndReadsItBackWithItsContent() throws Exception {
        Repository repository = logon();
        Folder cabinet = newCabinet(repository);
        Content document = newDocument(repository, cabinet, "minutes.txt", "minutes of the meeting");

        Content read = repository.getContent(document.getContentID(), null);
        assertEquals("minutes.txt", read.getName());
        assertEquals("minutes of the meeting", new String(read.getNativeContent(), "UTF-8"));
        assertEquals("text/plain", read.getMimeType());
        // The cabinet is new, so the document just filed is its only content and sits at index 0.
        assertEquals(1, cabinet.getContentCount());
        assertEquals(document.getContentID(), ((Content) cabinet.getContent(0)).getContentID());
    }

    @Test
    public void queryFindsTheDocumentAndNotAnother() throws Exception {
        Repository repository = logon();
        Folder cabinet = newCabinet(repository);
        // Three documents: one that matches both name and cabinet, one in the same cabinet with
        // another name, and one with a matching name in a different cabinet; a single row proves
        // that both the container and the criteria filter.
        Content wanted = newDocument(repository, cabinet, "budget-2026.txt", "the budget");
        newDocument(repository, cabinet, "holiday-2026.txt", "the holiday plan");
        newDocument(repository, newCabinet(repository), "budget-2025.txt", "last year's budget");

        Query query = repository.createQuery();
        query.setSearchContentClass("dm_document");
        query.setSearchContainer(cabinet.getHandle());
        query.addSelectionProperty("object_name");
        // The * in the LIKE pattern is the wildcard that matches the rest of the name.
        query.setSelectionCriteria("object_name LIKE 'budget*'");
        ResultSet result = query.execute();
        assertEquals(1, result.getRowCount());
        assertEquals(wanted.getContentID(), result.getRow(0).getID());
    }

    @Test
    public void criteriaSetToNullNoLongerFilter() throws Exception {
        Repository repository = logon();
        Folder cabinet = newCabinet(repository);
        newDocument(repository, cabinet, "budget.txt", "the budget");
        newDocument(repository, cabinet, "holiday.txt", "the holiday plan");

        Query query = repository.createQuery();
        query.setSearchContentClass("dm_document");
        query.setSearchContainer(cabinet.getHandle());
        query.addSelectionProperty("object_name");
        query.setSelectionCriteria("object_name LIKE 'budget*'");
        // Clearing the criteria after setting them must drop the filter, so both documents in the
        // cabinet come back.
        query.setSelectionCriteria(null);
        assertEquals(2, query.execute().getRowCount());
    }

    @Test
    public void sortedResultIsReadAgainAndFetchedWhole() throws Exception {
        Repository repository = logon();
        Folder cabinet = newCabinet(repository);
        // Created in reverse order, so a sorted first row of sort-a.txt cannot come from creation
        // order.
        String[] names = { "sort-e.txt", "sort-d.txt", "sort-c.txt", "sort-b.txt", "sort-a.txt" };
        for (int i = 0; i < names.length; i++) {
            newDocument(repository, cabinet, names[i], names[i]);
        }

        MultiQuery query = user.getMultiQueryInstance();
        query.addRepository(repository);
        query.setSearchContentClass(repository, "dm_document");
        query.addSelectionProperty("object_name");
        query.setSelectionCriteria("object_name LIKE 'sort-*'");
        ResultSet result = query.execute();
        // With 5 rows and 2 per bucket, the result spans 3 buckets; reading row 0 loads the first
        // one before sorting, so sort(0) must order all rows by column 0, object_name, and not
        // just the loaded bucket.
        result.setBucketSize(2);
        result.getRow(0);
        result.sort(0);
        assertEquals("sort-a.txt", result.getRow(0).getColumnValue(0));
        // getAllRows must fetch every bucket, giving all 5 rows although only 2 are held at a
        // time.
        assertEquals(5, result.getAllRows().getRowCount());
    }

    @Test
    public void finderListsTheFolderContents() throws Exception {
        Repository repository = logon();
        Folder cabinet = newCabinet(repository);
        Content first = newDocument(repository, cabinet, "first.txt", "one");
        Content second = newDocument(repository, cabinet, "second.txt", "two");

        ItemFinder finder = repository.createItemFinder();
        finder.setSearchContainer(cabinet.getHandle());
        finder.addSelectionProperty("object_name");
        SimpleResultSet result = finder.execute();
        assertEquals(2, result.getRowCount());
        // Row order is not asserted, so the two IDs are compared as a set.
        List ids = Arrays.asList(new String[] { result.getRow(0).getID(), result.getRow(1).getID() });
        assertTrue(ids.contains(first.getContentID()));
        assertTrue(ids.contains(second.getContentID()));
    }

    @Test
    public void multiQueryResultIsPagedThroughInBuckets() throws Exception {
        Repository repository = logon();
        Folder cabinet = newCabinet(repository);
        for (int i = 1; i <= 5; i++) {
            newDocument(repository, cabinet, "chapter-" + i + ".txt", "chapter " + i);
        }
        // index.txt does not match the chapter pattern, so exactly 5 rows are expected.
        newDocument(repository, cabinet, "index.txt", "not a chapter");

        MultiQuery query = user.getMultiQueryInstance();
        query.addRepository(repository);
        query.setSearchContentClass(repository, "dm_document");
        query.addSelectionProperty("object_name");
        query.setSelectionCriteria("object_name LIKE 'chapter-*'");
        ResultSet result = query.execute();
        result.setBucketSize(2);
        assertEquals(5, result.getRowCount());
        List names = new ArrayList();
        for (int i = 0; i < result.getRowCount(); i++) {
            names.add(result.getRow(i).getColumnValue(0));
        }
        // Sorted here because the query's row order is not asserted.
        Collections.sort(names);
        assertEquals(Arrays.asList(new String[] { "chapter-1.txt", "chapter-2.txt", "chapter-3.txt", "chapter-4.txt", "chapter-5.txt" }), names);
        // Row 4 is the last row read; with two rows per bucket, counting from zero, it falls in
        // bucket 4 / 2 = 2.
        assertEquals(2, result.getCurrentBucket());
    }

    @Test
    public void filesAndUnfilesTheDocument() throws Exception {
        Repository repository = logon();
        Folder home = newCabinet(repository);
        Folder other = newCabinet(repository);
        Content document = newDocument(repository, home, "shared.txt", "shared");

        // After the document is added to a second cabinet, it is read again so the count reflects
        // the stored filing.
        other.addContent(document);
        document = repository.getContent(document.getContentID(), null);
        assertEquals(2, document.getFolderFiledInCount());
        assertEquals(1, repository.getFolder(other.getContentID()).getContentCount());

        other.removeContent(document);
        document = repository.getContent(document.getContentID(), null);
        assertEquals(1, document.getFolderFiledInCount());
        // After unfiling, the only folder left is the cabinet it was first created in.
        assertEquals(home.getContentID(), document.getFolderFiledIn(0));
        assertEquals(0, repository.getFolder(other.getContentID()).getContentCount());
    }

    @Test
    public void updatesAProperty() throws Exception {
        Repository repository = logon();
        Content document = newDocument(repository, newCabinet(repository), "plan.txt", "the plan");
        // The new value is set on the local property and written to the docbase only by update().
        document.getPropertyByName("dm_document.title").setValue("Plan for 2027");
        document.update();

        Content read = repository.getContent(document.getContentID(), null);
        assertEquals("Plan for 2027", read.getPropertyByName("dm_document.title").getValue());
    }

    @Test
    public void checksOutAndInAndCancelsACheckout() throws Exception {
        Repository repository = logon();
        Content document = newDocument(repository, newCabinet(repository), "draft.txt", "first draft");

        document.checkout();
        // Re-read so the checkout state comes from the docbase; the checkout user is OWNER because
        // logon() used that account.
        Content read = repository.getContent(document.getContentID(), null);
        assertTrue(read.getIsCheckedOut());
        assertEquals(OWNER, read.getCheckoutUser());
        // Checked in from the re-read copy, which adds a second version; the version count below
        // is 2.
        read.checkinBytes("draft.txt", "second draft".getBytes("UTF-8"));
        Content second = repository.getContent(document.getContentID(), null);
        assertFalse(second.getIsCheckedOut());
        assertEquals("second draft", new String(second.getNativeContent(), "UTF-8"));
        assertEquals(2, second.getVersionCount());

        second.checkout();
        // Cancelling must leave the checked-in second draft as the content, not revert to the
        // first.
        second.cancelCheckout();
        Content cancelled = repository.getContent(document.getContentID(), null);
        assertFalse(cancelled.getIsCheckedOut());
        assertEquals("second draft", new String(cancelled.getNativeContent(), "UTF-8"));
    }

    @Test
    public void changesTheDocumentsSecurity() throws Exception {
        Repository repository = logon();
        Content document = newDocument(repository, newCabinet(repository), "salaries.txt", "confidential");

        // The grant takes effect only once updateSecurity() writes it.
        document.addCanReadPermission(READER, true);
        document.updateSecurity();
        Content read = repository.getContent(document.getContentID(), null);
        Permissions granted = null;
        // Scans the permission entries for READER's; if there were several, the last one would
        // win.
        for (int i = 0; i < read.getPermissionsCount(); i++) {
            if (READER.equals(read.getPermissions(i).getUserName())) granted = read.getPermissions(i);
        }
        assertNotNull(granted);
        assertTrue(granted.getCanRead());
        // Only read was granted, so delete must stay off.
        assertFalse(granted.getCanDelete());
    }

    @Test
    public void listsUsersAndGroups() throws Exception {
        Repository repository = logon();
        List users = new ArrayList();
        for (int i = 0; i < repository.getUserCount(); i++) users.add(repository.getUser(i));
        assertTrue(users.toString(), users.contains(OWNER));
        assertTrue(users.toString(), users.contains(READER));
        List groups = new ArrayList();
        for (int i = 0; i < repository.getGroupCount(); i++) groups.add(repository.getGroup(i));
        // An exact list comparison, so no group other than the one made in startServers may exist.
        assertEquals(Arrays.asList(new String[] { GROUP }), groups);
    }

    @Test
    public void getsARenditionOfTheDocument() throws Exception {
        Repository repository = logon();
        Content document = newDocument(repository, newCabinet(repository), "notes.txt", "line one\nline two");
        // The rendition is read right after the request, so the test expects it to exist by the
        // time the call returns.
        document.createRenditionRequest("pdf");

        Rendition[] renditions = repository.getRenditions(document.getContentID(), null);
        assertEquals(1, renditions.length);
        assertEquals("pdf", renditions[0].getRenditionType());
        assertEquals("application/pdf", renditions[0].getMimeType());
        // ISO-8859-1 maps each byte to one character, so the PDF bytes can be searched as text
        // without loss.
        String pdf = new String(renditions[0].getNativeContent(), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF-"));
        // Checks that the second line of the text was written as a PDF text-showing operator.
        assertTrue(pdf.contains("(line two) Tj"));
    }

    /**
     * Finds a direct sub-queue by name and fails the test with the parent queue's name if none
     * matches.
     */
    private static WorkQueue subQueue(WorkQueue queue, String name) throws Exception {
        WorkQueue[] queues = queue.getSubQueues();
        for (int i = 0; i < queues.length; i++) {
            if (name.equals(queues[i].getName())) return queues[i];
        }
        throw new AssertionError("no queue " + name + " in " + queue.getName());
    }

    @Test
    public void completesAWorkItemFromItsQueue() throws Exception {
        Repository repository = logon();
        // An item of class "wi::Review" starts a workflow of the process installed in
        // startServers.
        WorkItem started = repository.createWorkItem(repository.getItemClassByName("wi::" + PROCESS));
        started.setName("Review of the plan");
        started.saveNew();

        // The Write step's task must be the owner's only Inbox entry.
        RepoItem[] inbox = subQueue(repository.getRootWorkQueue(), "Inbox").getContents();
        assertEquals(1, inbox.length);
        WorkItem task = (WorkItem) inbox[0];
        // The item is locked before it is completed.
        task.lock();
        task.complete();

        // Completing Write empties the Inbox and moves the workflow on: the Approve task appears
        // under the Review queue, assigned to READER as set in startServers.
        assertEquals(0, subQueue(repository.getRootWorkQueue(), "Inbox").getContents().length);
        RepoItem[] approval = subQueue(subQueue(repository.getRootWorkQueue(), PROCESS), "Approve").getContents();
        assertEquals(1, approval.length);
        assertEquals(READER, ((WorkItem) approval[0]).getParticipantName());
    }

    @Test
    public void deletesTheDocument() throws Exception {
        Repository repository = logon();
        Folder cabinet = newCabinet(repository);
        Content document = newDocument(repository, cabinet, "obsolete.txt", "old");
        document.delete();
        try {
            // Reading the deleted document must throw ItemNotFoundException; reaching fail() means
            // it was still found.
            repository.getContent(document.getContentID(), null);
            fail("the document was deleted");
        } catch (ItemNotFoundException expected) {
        }
        // Deleting also removes the document from the cabinet it was filed in.
        assertEquals(0, repository.getFolder(cabinet.getContentID()).getContentCount());
    }

    @Test
    public void listsTheConfiguredRepositories() throws Exception {
        RepositorySet set = user.getRepositorySet();
        // Exactly one repository, because startServers configures a single bridge.
        assertEquals(1, set.getRepositoryCount());
        assertEquals(REPOSITORY, set.getRepository(0).getSystemID());
    }
}
