/*
 * Exercises the client API end to end against an in-memory library server. startServers fills that
 * server with users, a group, an ACL, item types and a review process, adds a bridge for it to the
 * route's configuration tree, and starts the route. Each test then gets a fresh client User, logs
 * on as the owner, creates its own folders and memos through the helpers, and checks reading,
 * querying, filing, checkout, security, annotations, routing and deletion. The library state is
 * shared across tests, so each test asserts only on items it made.
 */
package com.tallalin.vbr.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.mm.sdk.common.DKACLData;
import com.ibm.mm.sdk.common.DKAccessControlListICM;
import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKDocRoutingServiceMgmtICM;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.DKItemTypeRelationDefICM;
import com.ibm.mm.sdk.common.DKLibraryServerICM;
import com.ibm.mm.sdk.common.DKPrivilegeSetICM;
import com.ibm.mm.sdk.common.DKProcessICM;
import com.ibm.mm.sdk.common.DKRouteListEntryICM;
import com.ibm.mm.sdk.common.DKWorkListICM;
import com.ibm.mm.sdk.common.DKWorkNodeICM;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.contentmgr.config.ContentMgrConfigFactory;
import com.tallalin.vbr.service.EJBRoute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client API's jobs against a Content Manager library server (the SDK's in-memory stand-in),
 * through the EJB route: a configuration server serving a tree with one Content Manager bridge
 * (made by ContentMgrConfigFactory), the EJB server on a loopback port, and client.User reaching
 * AccessServices by remote JNDI and the bean caster.
 */
public class ContentManagerThroughEJBTest {

    /**
     * The datastore name the bridge is given, and also the key under which startServers fetches
     * the in-memory library, so both sides meet at one server.
     */
    static final String LIBRARY = "CMLIBSRV";
    /**
     * Used both as the bridge's name and as the repository ID the client asks for, so the two must
     * stay equal.
     */
    static final String REPOSITORY = "Content Manager";
    static final String OWNER = "ICMADMIN";
    /**
     * The owner's password; logon uses it, and the wrong-password test changes only this value.
     */
    static final String PASSWORD = "cm-secret";
    static final String READER = "CMREADER";
    static final String GROUP = "CMAUDITORS";
    static final String PROCESS = "Review";
    static final String TITLE = "Title";

    /**
     * Static because the servers run once for the whole class; each test takes its own User from
     * this route.
     */
    private static EJBRoute route;
    private User user;

    @BeforeClass
    public static void startServers() throws Exception {
        route = new EJBRoute("cm");
        // The factory adds a bridge to the route's tree; it is named and pointed at the library
        // before route.start at the end of this method.
        BridgeConfig bridge = (BridgeConfig) new ContentMgrConfigFactory().createObject(route.tree.getBridges(), route.tree);
        bridge.setName(REPOSITORY);
        bridge.getProperties().setProperty("DatastoreName", LIBRARY);

        // the library server as its administrator sets it up: users, a group, privilege sets and
        // ACLs, a document item type with base and annotation parts, a folder item type and a
        // routing process
        DKLibraryServerICM library = DKLibraryServerICM.get(LIBRARY);
        // AllPrivs is extended before the owner is given that set, so the owner holds
        // ItemSuperAccess from the start.
        library.privilegeSets.get("AllPrivs").addPrivilege("ItemSuperAccess");
        library.addUser(OWNER, PASSWORD, "AllPrivs");
        // The reader gets ItemReader, extended next with ItemQuery; the last test expects this
        // user to be refused deletion.
        library.addUser(READER, "reader-secret", "ItemReader");
        library.privilegeSets.get("ItemReader").addPrivilege("ItemQuery");
        // The reader is a member of the group, and the ACL names the group, not the user, so the
        // reader's rights on items come through the group entry.
        library.addUserToGroup(GROUP, READER);
        DKAccessControlListICM publicRead = new DKAccessControlListICM("PublicReadACL");
        // The owner's entry gets the AllPrivs set and the group's entry the ItemReader set; the
        // security test reads these entries back as permissions of a new memo.
        publicRead.addACLData(new DKACLData(OWNER, true, library.privilegeSets.get("AllPrivs")));
        publicRead.addACLData(new DKACLData(GROUP, false, library.privilegeSets.get("ItemReader")));
        library.acls.put(publicRead.getName(), publicRead);

        // Memo is the document type. It is text-searchable for the full-text query, and its Title
        // attribute is required and representative. Its Pages attribute is the one the client
        // reports as INTEGER.
        DKItemTypeDefICM document = new DKItemTypeDefICM("Memo", (short) 2);
        document.setTextSearchable(true);
        DKAttrDefICM title = new DKAttrDefICM("Title", (short) 1, 128);
        // A non-nullable Title is what the client reports as getIsInputRequired.
        title.setNullable(false);
        title.setRepresentative(true);
        document.addAttr(title);
        document.addAttr(new DKAttrDefICM("Pages", (short) 4, 4));
        // The related part types ICMBASE and ICMANNOTATION are also registered as entities a few
        // lines below.
        document.addItemTypeRelation(new DKItemTypeRelationDefICM("Memo", "ICMBASE"));
        document.addItemTypeRelation(new DKItemTypeRelationDefICM("Memo", "ICMANNOTATION"));
        library.entities.put("Memo", document);
        DKItemTypeDefICM folder = new DKItemTypeDefICM("Binder", (short) 0);
        folder.addAttr(new DKAttrDefICM("Title", (short) 1, 128));
        library.entities.put("Binder", folder);
        library.entities.put("ICMBASE", new DKItemTypeDefICM("ICMBASE", (short) 1));
        library.entities.put("ICMANNOTATION", new DKItemTypeDefICM("ICMANNOTATION", (short) 1));
        // a review process: from Start to the Approve node, from there by Accept to End
        DKDocRoutingServiceMgmtICM routing = new DKDocRoutingServiceMgmtICM(library);
        DKProcessICM review = new DKProcessICM(PROCESS);
        review.addRoute(new DKRouteListEntryICM(DKProcessICM.START, "Approve", "Continue"));
        review.addRoute(new DKRouteListEntryICM("Approve", DKProcessICM.END, "Accept"));
        // Reject leads from Approve back to Start, and only Accept leads to End.
        review.addRoute(new DKRouteListEntryICM("Approve", DKProcessICM.START, "Reject"));
        routing.add(review);
        routing.add(new DKWorkNodeICM("Approve"));
        // The Approvals work list covers the Approve node; the routing test finds it by this name
        // among the root work queue's sub-queues.
        routing.add(new DKWorkListICM("Approvals", null, new String[] { "Approve" }));

        // Started last, after the library and the bridge are complete.
        route.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        // Runs once after all tests, matching startServers.
        route.stop();
    }

    @Before
    public void connect() throws Exception {
        // A new User for each test keeps logons from carrying over; disconnect frees it even when
        // the test fails.
        user = route.newUser();
    }

    @After
    public void disconnect() throws Exception {
        user.freeInstance();
    }

    private Repository logon() throws Exception {
        // The repository is looked up by the name set on the bridge in startServers.
        Repository repository = user.getRepositoryByID(REPOSITORY);
        repository.logon(OWNER, PASSWORD, null);
        return repository;
    }

    /**
     * Only ever incremented, so each folder made during the run gets a distinct name.
     */
    private static int _names;

    /** A new folder in the root folder, made through the client API. */
    private Folder newFolder(Repository repository) throws Exception {
        // saveNew with "-1" is how the folder ends up in the root folder.
        Folder folder = repository.createFolder("Binder " + (++_names), repository.getItemClassByName("Binder"));
        folder.saveNew("-1");
        // Read back by ID so the caller holds the folder as the repository stored it, not the
        // unsaved object.
        return repository.getFolder(folder.getContentID());
    }

    /** A new memo with the given title, text as its content, and page count, filed in folder. */
    private Content newMemo(Repository repository, Folder folder, String title, String text) throws Exception {
        // Uses a page count of 1 when the test does not care.
        return newMemo(repository, folder, title, text, 1);
    }

    private Content newMemo(Repository repository, Folder folder, String title, String text, int pages) throws Exception {
        Content memo = repository.createContent(repository.getItemClassByName("Memo"));
        memo.getPropertyByName(TITLE).setValue(title);
        // Property values are passed as strings whatever the attribute's type.
        memo.getPropertyByName("Pages").setValue(String.valueOf(pages));
        // Saves with the title plus ".txt" as the file name and the UTF-8 bytes as content, filed
        // in the folder in the same step; the tests that read it back decode with UTF-8 as well.
        memo.saveNewFromByteArray(title + ".txt", text.getBytes("UTF-8"), folder.getContentID());
        // Read back so callers hold the saved state with its content ID.
        return repository.getContent(memo.getContentID(), null);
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
        // Only the password differs from logon(); the expected LogonException is the test's whole
        // check.
        user.getRepositoryByID(REPOSITORY).logon(OWNER, "not-the-password", null);
    }

    @Test
    public void listsItemClassesAndTheirPropertyDescriptions() throws Exception {
        Repository repository = logon();
        // The two flags are ORed so both the content class Memo and the folder class Binder are
        // listed.
        List classes = Arrays.asList(repository.getItemClassList(IItemType.CONTENT | IItemType.FOLDER));
        assertTrue(classes.toString(), classes.contains("Memo"));
        assertTrue(classes.toString(), classes.contains("Binder"));
        ItemClass memo = repository.getItemClassByName("Memo");
        PropertyDescription title = memo.getPropertyDescriptionByName(TITLE);
        assertEquals(IDataType.STRING, title.getDataType());
        // True because Title was defined as non-nullable.
        assertTrue(title.getIsInputRequired());
        assertEquals(IDataType.INTEGER, memo.getPropertyDescriptionByName("Pages").getDataType());
    }

    @Test
    public void createsAMemoInAFolderAndReadsItBackWithItsContent() throws Exception {
        Repository repository = logon();
        Folder folder = newFolder(repository);
        Content memo = newMemo(repository, folder, "minutes", "minutes of the meeting");

        Content read = repository.getContent(memo.getContentID(), null);
        assertEquals("minutes", read.getPropertyByName(TITLE).getValue());
        // The native content must come back as exactly the bytes saved.
        assertEquals("minutes of the meeting", new String(read.getNativeContent(), "UTF-8"));
        // The folder is new, so the one memo filed there is its only entry.
        assertEquals(1, repository.getFolder(folder.getContentID()).getContentCount());
    }

    @Test
    public void givesANativeContentURL() throws Exception {
        Repository repository = logon();
        Content memo = newMemo(repository, newFolder(repository), "agenda", "the agenda");
        String url = memo.getNativeContentURL();
        assertNotNull(url);
        // The URL is opened directly with java.net.URL and must yield the saved bytes.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertEquals("the agenda", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void queryFindsTheMemoAndNotAnother() throws Exception {
        Repository repository = logon();
        Folder folder = newFolder(repository);
        Content wanted = newMemo(repository, folder, "budget 2026", "the budget");
        // The second memo shares the folder and item class, but its title does not match
        // 'budget*', so exactly one row is expected.
        newMemo(repository, folder, "holiday 2026", "the holiday plan");

        Query query = repository.createQuery();
        query.setSearchContentClass("Memo");
        query.addSelectionProperty(TITLE);
        // * is the wildcard in this criteria syntax.
        query.setSelectionCriteria(TITLE + " LIKE 'budget*'");
        ResultSet result = query.execute();
        assertEquals(1, result.getRowCount());
        assertEquals(wanted.getContentID(), result.getRow(0).getID());
    }

    @Test
    public void queryWithAlternativesIsOrderedByTheProperty() throws Exception {
        Repository repository = logon();
        Folder folder = newFolder(repository);
        newMemo(repository, folder, "gamma report", "third", 2);
        newMemo(repository, folder, "beta report", "second", 9);
        newMemo(repository, folder, "alpha report", "first", 12);
        newMemo(repository, folder, "delta report", "fourth", 1);

        Query query = repository.createQuery();
        query.setSearchContentClass("Memo");
        query.addSelectionProperty(TITLE);
        // Trace: gamma matches by title; alpha has 12 pages, above 10; beta has 9 and delta 1.
        // Pages must compare as numbers, since as text '9' would sort above '10' and beta would
        // wrongly match. All four titles end in report, so alpha and gamma remain.
        query.setSelectionCriteria("((" + TITLE + " = 'gamma report') OR (Pages > '10')) AND (" + TITLE + " LIKE '*report')");
        // Ordering by title puts alpha before gamma, which fixes the row indices checked below.
        query.setOrderBy(TITLE);
        ResultSet result = query.execute();
        assertEquals(2, result.getRowCount());
        assertEquals("alpha report", result.getRow(0).getColumnValue(0));
        assertEquals("gamma report", result.getRow(1).getColumnValue(0));
    }

    @Test
    public void fullTextQueryFindsTheMemoByAWordOfItsContent() throws Exception {
        Repository repository = logon();
        Folder folder = newFolder(repository);
        // Only this memo's content holds the word quarterly, and the full-text criteria looks at
        // content, not titles.
        Content wanted = newMemo(repository, folder, "report", "the quarterly figures");
        newMemo(repository, folder, "letter", "the yearly greetings");

        Query query = repository.createQuery();
        query.setSearchContentClass("Memo");
        query.addSelectionProperty(TITLE);
        query.setFullTextCriteria("word = 'quarterly'");
        ResultSet result = query.execute();
        assertEquals(1, result.getRowCount());
        assertEquals(wanted.getContentID(), result.getRow(0).getID());
    }

    @Test
    public void listsTheFolderContents() throws Exception {
        Repository repository = logon();
        Folder folder = newFolder(repository);
        Content first = newMemo(repository, folder, "first", "one");
        Content second = newMemo(repository, folder, "second", "two");

        Folder read = repository.getFolder(folder.getContentID());
        assertEquals(2, read.getContentCount());
        List ids = new ArrayList();
        // IDs are checked by containment because the order of a folder's contents is not asserted.
        for (int i = 0; i < read.getContentCount(); i++) ids.add(read.getContent(i).getContentID());
        assertTrue(ids.contains(first.getContentID()));
        assertTrue(ids.contains(second.getContentID()));

        // the root folder holds the folders filed in no other folder
        Folder root = repository.getRootFolder();
        List roots = new ArrayList();
        for (int i = 0; i < root.getContentCount(); i++) roots.add(root.getContent(i).getContentID());
        assertTrue(roots.contains(folder.getContentID()));
        // The memo is filed only in its folder, so it must not appear at root level.
        assertFalse(roots.contains(first.getContentID()));
    }

    @Test
    public void filesAndUnfilesAMemo() throws Exception {
        Repository repository = logon();
        Folder home = newFolder(repository);
        Folder other = newFolder(repository);
        Content memo = newMemo(repository, home, "shared", "shared");

        // Filing in a second folder keeps the memo in the first one too, so it is then filed in
        // two.
        other.addContent(memo);
        assertEquals(1, repository.getFolder(other.getContentID()).getContentCount());
        assertEquals(2, repository.getContent(memo.getContentID(), null).getFolderFiledInCount());
        // Removing it from home leaves other as its only folder, so the counts become 0 and 1.
        home.removeContent(memo);
        assertEquals(0, repository.getFolder(home.getContentID()).getContentCount());
        assertEquals(1, repository.getContent(memo.getContentID(), null).getFolderFiledInCount());
    }

    @Test
    public void updatesAProperty() throws Exception {
        Repository repository = logon();
        Content memo = newMemo(repository, newFolder(repository), "plan", "the plan");
        // Checked out and read again before the edit; the annotation test uses the same sequence
        // before update.
        memo.checkout();
        memo = repository.getContent(memo.getContentID(), null);
        memo.getPropertyByName(TITLE).setValue("plan for 2027");
        memo.update();

        Content read = repository.getContent(memo.getContentID(), null);
        assertEquals("plan for 2027", read.getPropertyByName(TITLE).getValue());
    }

    @Test
    public void checksOutAndInAndRefusesToCancelACheckout() throws Exception {
        Repository repository = logon();
        Content memo = newMemo(repository, newFolder(repository), "draft", "first draft");

        memo.checkout();
        Content read = repository.getContent(memo.getContentID(), null);
        assertTrue(read.getIsCheckedOut());
        assertEquals(OWNER, read.getCheckoutUser());
        // Check-in replaces the content with new bytes and ends the checkout, as the next read
        // shows.
        read.checkinBytes("draft.txt", "second draft".getBytes("UTF-8"));
        Content second = repository.getContent(memo.getContentID(), null);
        assertFalse(second.getIsCheckedOut());
        assertEquals("second draft", new String(second.getNativeContent(), "UTF-8"));

        // A second checkout only for the cancel attempt; after the refused cancel the memo stays
        // checked out for the rest of the run.
        second.checkout();
        try {
            second.cancelCheckout();
            fail("the Content Manager bridge cancels no checkout");
        } catch (CancelCheckoutException expected) {
        }
        assertTrue(repository.getContent(memo.getContentID(), null).getIsCheckedOut());
    }

    /**
     * Linear search by user name that returns null when no entry has that name.
     */
    private static Permissions permissionsOf(Content content, String name) {
        for (int i = 0; i < content.getPermissionsCount(); i++) {
            if (name.equals(content.getPermissions(i).getUserName())) return content.getPermissions(i);
        }
        return null;
    }

    @Test
    public void showsTheMemosSecurityFromItsAccessControlList() throws Exception {
        Repository repository = logon();
        Content memo = newMemo(repository, newFolder(repository), "salaries", "confidential");
        Permissions owner = permissionsOf(memo, OWNER);
        assertTrue(owner.getCanRead());
        // The owner's rights come from AllPrivs and the group's from ItemReader, per the ACL built
        // in startServers.
        assertTrue(owner.getCanDelete());
        assertTrue(owner.getCanChangeSecurity());
        Permissions auditors = permissionsOf(memo, GROUP);
        assertTrue(auditors.getCanRead());
        assertFalse(auditors.getCanDelete());
        // The logged-on user is the owner, who may delete.
        assertTrue(memo.getCanDelete());

        // Adding the permission itself does not fail; the refusal comes from updateSecurity.
        memo.addCanDeletePermission(READER, true);
        try {
            memo.updateSecurity();
            fail("the Content Manager bridge changes no ACL");
        } catch (VeniceBridgeException expected) {
        }
    }

    @Test
    public void listsUsersAndGroups() throws Exception {
        Repository repository = logon();
        List users = new ArrayList();
        // Users are fetched by index up to getUserCount; the list may hold others, so only
        // containment is checked.
        for (int i = 0; i < repository.getUserCount(); i++) users.add(repository.getUser(i));
        assertTrue(users.toString(), users.contains(OWNER));
        assertTrue(users.toString(), users.contains(READER));
        List groups = new ArrayList();
        for (int i = 0; i < repository.getGroupCount(); i++) groups.add(repository.getGroup(i));
        // The library has exactly one group, so the list must equal that single name.
        assertEquals(Arrays.asList(GROUP), groups);
    }

    @Test
    public void savesAnAnnotationAndReadsItBack() throws Exception {
        Repository repository = logon();
        Content memo = newMemo(repository, newFolder(repository), "scan", "page one");
        memo.checkout();
        memo = repository.getContent(memo.getContentID(), null);
        // A rectangle from (10, 10) to (40, 20); only the count and class of the annotation read
        // back are checked.
        memo.addAnnotation(new com.tallalin.vbr.client.anno.Rectangle(new AnnoPair(10, 10), new AnnoPair(40, 20)));
        memo.update();

        Content read = repository.getContent(memo.getContentID(), null);
        assertEquals(1, read.getAnnotationCount());
        assertTrue(read.getAnnotation(0) instanceof com.tallalin.vbr.client.anno.Rectangle);
    }

    /**
     * Looks for a direct sub-queue with the given name and fails the test with an AssertionError
     * naming both queues when there is none.
     */
    private static WorkQueue subQueue(WorkQueue queue, String name) throws Exception {
        WorkQueue[] queues = queue.getSubQueues();
        for (int i = 0; i < queues.length; i++) {
            if (name.equals(queues[i].getName())) return queues[i];
        }
        throw new AssertionError("no queue " + name + " in " + queue.getName());
    }

    @Test
    public void routesAMemoAndCompletesItsWorkItem() throws Exception {
        Repository repository = logon();
        Content memo = newMemo(repository, newFolder(repository), "invoice", "to approve");
        WorkItem started = repository.createWorkItem(repository.getItemClassByName(PROCESS));
        // The memo is attached through its handle's URN, which the task at the node is expected to
        // carry unchanged.
        started.getPropertyByName("ATTACHED_ITEM").setValue(memo.getHandle().getURN());
        // Saving the new work item starts the process, and the route from Start carries it to
        // Approve.
        started.saveNew();

        RepoItem[] approvals = subQueue(repository.getRootWorkQueue(), "Approvals").getContents();
        // Exactly one item assumes no earlier test left one in Approvals, which is why the
        // work-query test completes its own item.
        assertEquals(1, approvals.length);
        WorkItem task = (WorkItem) approvals[0];
        assertEquals("Approve", task.getPropertyByName("WORKNODENAME").getValue());
        assertEquals(memo.getHandle().getURN(), task.getPropertyByName("ATTACHED_ITEM").getValue());
        // Choosing Accept follows the route from Approve to End, so completing the task empties
        // the list.
        task.getPropertyByName("COMPLETE_ROUTE_SELECTION").setValue("Accept");
        task.complete();

        assertEquals(0, subQueue(repository.getRootWorkQueue(), "Approvals").getContents().length);
    }

    @Test
    public void workQueryFindsTheWorkItemsOfAProcessAtANode() throws Exception {
        Repository repository = logon();
        Content memo = newMemo(repository, newFolder(repository), "order", "to approve");
        WorkItem started = repository.createWorkItem(repository.getItemClassByName(PROCESS));
        started.getPropertyByName("ATTACHED_ITEM").setValue(memo.getHandle().getURN());
        // saveNew returns handles, and the first is the new work item's; its item ID is what the
        // query rows must contain.
        RepoItemHandle handle = started.saveNew()[0];
        String workItemID = handle.getItemID();

        Query atApprove = repository.createQuery();
        atApprove.setSearchItemClass(PROCESS);
        // The search container is the Approve work node, given as a handle with the repository and
        // node name.
        atApprove.setSearchContainer(new RepoItemHandle(REPOSITORY, "Approve", 8));
        atApprove.addSelectionProperty("PRIORITY");
        ResultSet found = atApprove.executeWorkQuery();
        List ids = new ArrayList();
        for (int i = 0; i < found.getRowCount(); i++) ids.add(found.getRow(i).getID());
        assertTrue(ids + " " + workItemID, ids.contains(workItemID));

        Query atStart = repository.createQuery();
        atStart.setSearchItemClass(PROCESS);
        atStart.setSearchContainer(new RepoItemHandle(REPOSITORY, DKProcessICM.START, 8));
        atStart.addSelectionProperty("PRIORITY");
        // Nothing waits at Start, since a new item goes straight on to Approve.
        assertEquals(0, atStart.executeWorkQuery().getRowCount());

        // routed on, so that the work list holds no package of this test
        WorkItem task = (WorkItem) repository.getRepoItem(handle);
        task.getPropertyByName("COMPLETE_ROUTE_SELECTION").setValue("Accept");
        task.complete();
    }

    @Test
    public void deletesTheMemo() throws Exception {
        Repository repository = logon();
        Folder folder = newFolder(repository);
        Content memo = newMemo(repository, folder, "obsolete", "old");
        // Deletion also takes the memo out of its folder, as the final count shows.
        memo.delete();
        try {
            repository.getContent(memo.getContentID(), null);
            fail("the memo was deleted");
        } catch (ItemNotFoundException expected) {
        }
        assertEquals(0, repository.getFolder(folder.getContentID()).getContentCount());
    }

    @Test
    public void aUserWithoutTheDeletePrivilegeMayNotDelete() throws Exception {
        Repository repository = logon();
        Content memo = newMemo(repository, newFolder(repository), "kept", "stays");
        // A second User logs on as the reader next to the owner's session and is freed in finally
        // whatever happens.
        User reader = route.newUser();
        try {
            Repository asReader = reader.getRepositoryByID(REPOSITORY);
            asReader.logon(READER, "reader-secret", null);
            // The delete must throw PermissionDeniedException; any other exception propagates and
            // fails the test.
            asReader.getContent(memo.getContentID(), null).delete();
            fail("the reader holds no ItemDelete privilege");
        } catch (PermissionDeniedException expected) {
        } finally {
            reader.freeInstance();
        }
        // The owner can still read the content, so the refused delete removed nothing.
        assertEquals("stays", new String(repository.getContent(memo.getContentID(), null).getNativeContent(), "UTF-8"));
    }
}
