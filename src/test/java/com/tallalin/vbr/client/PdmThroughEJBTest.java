/*
 * Tests the client API against a document manager repository reached through the EJB route, using
 * an in-memory content repository, user registry and access control that are set up once per
 * class. The setup builds the Finance library, with a Reports folder of two documents and a hidden
 * Drafts folder, and the Archive library, whose one document is checked in twice. It grants an
 * editors group VIEW on Finance. It then configures three bridges over the same repository: a
 * plain one, a converting one and one limited to Finance. Each test gets a fresh User, logs on and
 * checks browsing, item classes, content, versions, queries, finders, renditions, users and
 * groups. The static nodes let tests address documents by uuid.
 */
package com.tallalin.vbr.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.icm.jcr.MemRepository;
import com.ibm.icm.jcr.MemRepository.NodeData;
import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.ActionSet;
import com.ibm.wps.ac.RoleData;
import com.ibm.wps.puma.Group;
import com.ibm.wps.services.puma.PumaService;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.pdm.config.PdmConfigFactory;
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
 * The client API's jobs against a Portal Document Manager repository, through the EJB route: the
 * served configuration holds one PDM bridge made by PdmConfigFactory, and the portal's repository
 * (in memory) holds a library with a folder of text documents and a second library.
 */
public class PdmThroughEJBTest {

    /**
     * REPOSITORY, CONVERTING and FINANCE are the bridge names set in startServers and the IDs
     * passed to getRepositoryByID. OWNER is also the last modifier that node writes, which
     * getRevisionUser returns.
     */
    static final String REPOSITORY = "PDM";
    static final String CONVERTING = "PDM as HTML";
    static final String FINANCE = "PDM Finance";
    static final String OWNER = "wpsadmin";
    static final String PASSWORD = "wps-secret";
    static final String READER = "jreader";
    static final String GROUP = "docEditors";

    /**
     * These node types also prefix property names, as in ITEM + ".ibmcm:title", and file resource
     * properties add a second level, as in ITEM + ".ibmcmnt:fileResource.ibmcm:mimeType".
     */
    static final String ITEM = "ibmcmnt:contentItem";
    static final String FOLDER = "ibmcmnt:contentFolder";
    static final String LIBRARY = "ibmcmnt:contentLibrary";

    private static EJBRoute route;
    /**
     * The nodes are kept for their uuid, which is the content or folder ID the tests pass in and
     * expect back.
     */
    private static NodeData finance, reports, budget, holiday, oldBudget;

    private User user;

    private static NodeData node(NodeData parent, String name, String type) throws Exception {
        NodeData n = MemRepository.getInstance().addNode(parent, name, type);
        // Every node that is not a library gets OWNER as its last modifier; libraries get none.
        if (!type.equals(LIBRARY)) MemRepository.getInstance().setProperty(n, "ibmcm:lastModifier", OWNER);
        return n;
    }

    /** A text document as the portal's document manager stores it: the item and its file resource. */
    private static NodeData document(NodeData folder, String name, String title, String text) throws Exception {
        // The file resource is the item's only child and shares its name, so tests reach it as
        // children.get(0). The text is stored as UTF-8, and the tests decode it the same way.
        MemRepository repository = MemRepository.getInstance();
        NodeData item = node(folder, name, ITEM);
        repository.setProperty(item, "ibmcm:title", title);
        repository.setProperty(item, "icm:searchable", Boolean.TRUE);
        NodeData file = repository.addNode(item, name, "ibmcmnt:fileResource");
        repository.setProperty(file, "ibmcm:mimeType", "text/plain");
        repository.setProperty(file, "ibmcm:data", text.getBytes("UTF-8"));
        return item;
    }

    @BeforeClass
    public static void startServers() throws Exception {
        // the portal's users and groups, and its document libraries
        PumaService.addUser(OWNER, PASSWORD.toCharArray());
        Group editors = PumaService.addGroup(GROUP);
        // READER is created as a member of GROUP, so the user list must hold both OWNER and
        // READER, and the group list GROUP alone.
        editors.addMember(PumaService.addUser(READER, "reader-secret".toCharArray()));
        MemRepository repository = MemRepository.getInstance();
        // The libraries sit under /contentLibraries in the default workspace, and the root
        // folder's listing is expected to include Finance and Archive.
        NodeData libraries = repository.getNode("default", "/contentLibraries");
        finance = node(libraries, "Finance", LIBRARY);
        // Finance has versioning off and Archive has it on, and only the Archive document is
        // checked in.
        repository.setProperty(finance, "ibmcm:capability", new String[] { "VERSION=OFF" });
        reports = node(finance, "Reports", FOLDER);
        // Browsing must leave out the hidden Drafts folder, yet one rendition test later adds a
        // document there and still fetches it by uuid.
        repository.setProperty(node(finance, "Drafts", FOLDER), "ibmcm:hidden", Boolean.TRUE);
        // The angle brackets in the budget text are what the HTML forms must escape as &lt; and
        // &gt;.
        budget = document(reports, "budget-2026.txt", "Budget 2026", "the budget <draft>");
        holiday = document(reports, "holiday-2026.txt", "Holiday plan", "the holiday plan");
        // the library's viewers, as the portal's administrator maps them: the editors group
        RoleData viewers = new RoleData(new ObjectID(finance.uuid, ResourceType.CONTENT_NODE), new ActionSet(Action.VIEW), true);
        // The role is set on Finance, yet budget, two levels below, is expected to report GROUP as
        // its only read access token.
        viewers.addPrincipal(ACManager.getAccessControl().createPrincipal(editors));
        ACManager.getAccessControl().addRole(viewers);
        NodeData archive = node(libraries, "Archive", LIBRARY);
        repository.setProperty(archive, "ibmcm:capability", new String[] { "VERSION=ON" });
        oldBudget = document(archive, "budget-2025.txt", "Budget 2025", "first estimate");
        // The first check-in records "first estimate" as 1.0. The data is then overwritten and
        // checked in as 2.0, so the document has two versions, with 2.0 as the latest.
        repository.checkin(oldBudget, "1.0");
        repository.setProperty(oldBudget.children.get(0), "ibmcm:data", "final figures".getBytes("UTF-8"));
        repository.checkin(oldBudget, "2.0");

        route = new EJBRoute("pdm");
        BridgeConfig bridge = (BridgeConfig) new PdmConfigFactory().createObject(route.tree.getBridges(), route.tree);
        bridge.setName(REPOSITORY);
        // The conversion from text/plain to text/html gives budget its html rendition. The
        // MimeType- entries pair the rendition IDs "html" and "txt" with their MIME types.
        bridge.getCustomProperties().setProperty("convert.mimetypes", "text/plain:text/html");
        bridge.getCustomProperties().setProperty("MimeType-html", "text/html");
        bridge.getCustomProperties().setProperty("MimeType-txt", "text/plain");
        // a second bridge on the same repository, reporting documents in their converted form
        BridgeConfig converting = (BridgeConfig) new PdmConfigFactory().createObject(route.tree.getBridges(), route.tree);
        // This bridge takes the first bridge's custom properties, so it converts and names types
        // the same way, and ConvertPDMDocs makes it report the converted form as the document
        // itself.
        converting.setName(CONVERTING);
        converting.getProperties().setProperty("ConvertPDMDocs", "true");
        converting.setCustomProperties(bridge.getCustomProperties());
        // and one that serves the Finance library alone
        BridgeConfig finance = (BridgeConfig) new PdmConfigFactory().createObject(route.tree.getBridges(), route.tree);
        // Within this method the local finance hides the static node field, which was set earlier
        // in the setup.
        finance.setName(FINANCE);
        finance.getProperties().setProperty("ContentLibraries", "Finance");
        // All three bridges are created before the route starts.
        route.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        route.stop();
    }

    @Before
    public void connect() throws Exception {
        user = route.newUser();
    }

    @After
    public void disconnect() throws Exception {
        user.freeInstance();
    }

    private Repository logon() throws Exception {
        Repository repository = user.getRepositoryByID(REPOSITORY);
        // The converting and Finance tests log on to their own bridges themselves, with the same
        // credentials.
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

    @Test(expected = LogonException.class)
    public void wrongPasswordIsRefused() throws Exception {
        user.getRepositoryByID(REPOSITORY).logon(OWNER, "not-the-password", null);
    }

    @Test
    public void listsItemClassesAndTheirPropertyDescriptions() throws Exception {
        Repository repository = logon();
        // Libraries and folders are the folder classes, in that order, and the document item is
        // the only content class.
        assertEquals(Arrays.asList(new String[] { LIBRARY, FOLDER }), Arrays.asList(repository.getItemClassList(IItemType.FOLDER)));
        assertEquals(Arrays.asList(new String[] { ITEM }), Arrays.asList(repository.getItemClassList(IItemType.CONTENT)));
        ItemClass item = repository.getItemClassByName(ITEM);
        PropertyDescription title = item.getPropertyDescriptionByName(ITEM + ".ibmcm:title");
        assertEquals(IDataType.STRING, title.getDataType());
        assertFalse(title.getIsReadOnly());
        assertTrue(item.getPropertyDescriptionByName(ITEM + ".ibmcm:keywords").getAllowsMultipleValues());
        // the file resource's properties, but not its data, which is the native content
        assertTrue(item.getPropertyDescriptionByName(ITEM + ".ibmcmnt:fileResource.ibmcm:mimeType").getIsReadOnly());
        assertNull(item.getPropertyDescriptionByName(ITEM + ".ibmcmnt:fileResource.ibmcm:data"));
    }

    private static List names(Folder folder) throws Exception {
        List names = new ArrayList();
        // Folder entries are read by index and cast to RepoItem for their names, which are kept in
        // the folder's order.
        for (int i = 0; i < folder.getContentCount(); i++) names.add(((RepoItem) folder.getContent(i)).getName());
        return names;
    }

    @Test
    public void browsesFromTheRootFolderToAFoldersDocuments() throws Exception {
        Repository repository = logon();
        Folder root = repository.getRootFolder();
        // The root folder's content ID is "-1", not a node uuid.
        assertEquals("-1", root.getContentID());
        List libraries = names(root);
        // containsAll lets the root hold other libraries as well.
        assertTrue(libraries.toString(), libraries.containsAll(Arrays.asList(new String[] { "Finance", "Archive" })));
        // the hidden folder Drafts is left out
        assertEquals(Arrays.asList(new String[] { "Reports" }), names(repository.getFolder(finance.uuid)));
        Folder folder = repository.getFolder(reports.uuid);
        assertEquals(FOLDER, folder.getItemClassName());
        // Documents are listed in the order they were added.
        assertEquals(Arrays.asList(new String[] { "budget-2026.txt", "holiday-2026.txt" }), names(folder));
    }

    @Test
    public void getsADocumentWithItsNativeContent() throws Exception {
        Repository repository = logon();
        Content document = repository.getContent(budget.uuid, null);
        assertEquals("budget-2026.txt", document.getName());
        assertEquals("text/plain", document.getMimeType());
        assertEquals("Budget 2026", document.getPropertyByName(ITEM + ".ibmcm:title").getValue());
        assertEquals(OWNER, document.getRevisionUser());
        // Index 0 of the filing is the Reports folder's uuid.
        assertEquals(reports.uuid, document.getFolderFiledIn(0));
        assertEquals(Arrays.asList(new String[] { GROUP }), Arrays.asList(document.getReadAccessTokens()));
        // The native content is the raw text, with nothing escaped.
        assertEquals("the budget <draft>", new String(document.getNativeContent(), "UTF-8"));
    }

    @Test
    public void readsAnEarlierVersionOfADocument() throws Exception {
        Repository repository = logon();
        Content latest = repository.getContent(oldBudget.uuid, null);
        assertEquals(2, latest.getVersionCount());
        assertEquals("2.0", latest.getVersionID());
        assertEquals("final figures", new String(latest.getNativeContent(), "UTF-8"));
        // Version index 0 is the first check-in, and passing its ID gives that version, which
        // keeps the same content ID as the latest.
        Content first = repository.getContent(oldBudget.uuid, latest.getVersionIDAtIndex(0));
        assertEquals("1.0", first.getVersionID());
        assertEquals(oldBudget.uuid, first.getContentID());
        assertEquals("first estimate", new String(first.getNativeContent(), "UTF-8"));
    }

    @Test
    public void queryFindsTheDocumentAndNotAnother() throws Exception {
        Repository repository = logon();
        Query query = repository.createQuery();
        query.setSearchContentClass(ITEM);
        query.setSearchContainer(repository.getFolder(finance.uuid).getHandle());
        query.addSelectionProperty(ITEM + ".ibmcm:title");
        // Budget 2025 also matches the pattern, but it lies in Archive, outside the Finance
        // container, so budget is the only hit.
        query.setSelectionCriteria(ITEM + ".ibmcm:title LIKE 'Budget*'");
        ResultSet result = query.execute();
        assertEquals(1, result.getRowCount());
        assertEquals(budget.uuid, result.getRow(0).getID());
        assertEquals("Budget 2026", result.getRow(0).getColumnValue(0));
    }

    @Test
    public void fullTextQueryFindsTheDocumentByItsContent() throws Exception {
        Repository repository = logon();
        Query query = repository.createQuery();
        query.setSearchContentClass(ITEM);
        query.addSelectionProperty(ITEM + ".ibmcm:title");
        // Both Reports documents contain "the", and the NOT removes budget. Neither "final
        // figures" nor the notes document another test may add contains "the", so exactly one hit
        // remains whatever the test order.
        query.setFullTextCriteria("word = 'the' AND NOT word = 'budget'");
        ResultSet result = query.execute();
        assertEquals(1, result.getRowCount());
        assertEquals(holiday.uuid, result.getRow(0).getID());
    }

    @Test
    public void queryWithNoHitsGivesAnEmptyBucket() throws Exception {
        Query query = logon().createQuery();
        query.setSearchContentClass(ITEM);
        query.setSelectionCriteria(ITEM + ".ibmcm:title LIKE 'Nothing*'");
        ResultSet result = query.execute();
        assertEquals(0, result.getRowCount());
        // With no hits, the server result set's bucket is an empty list, not a missing one.
        assertEquals(0, result.getServerResultSet().getBucket(0, -1).size());
    }

    @Test
    public void finderListsTheFolderContents() throws Exception {
        Repository repository = logon();
        ItemFinder finder = repository.createItemFinder();
        finder.setSearchContainer(repository.getFolder(reports.uuid).getHandle());
        finder.addSelectionProperty(ITEM + ".ibmcm:title");
        SimpleResultSet result = finder.execute();
        // The finder lists only the Reports folder, so it finds its two documents and no others.
        assertEquals(2, result.getRowCount());
        List ids = Arrays.asList(new String[] { result.getRow(0).getID(), result.getRow(1).getID() });
        assertTrue(ids.contains(budget.uuid));
        assertTrue(ids.contains(holiday.uuid));
    }

    @Test
    public void getsTheDocumentsRenditions() throws Exception {
        Repository repository = logon();
        Rendition[] renditions = repository.getRenditions(budget.uuid, null);
        // The html rendition comes first and the txt one second. The html form escapes the text,
        // and its default file name adds .html to the document name.
        assertEquals(2, renditions.length);
        assertEquals("html", renditions[0].getRenditionID());
        assertEquals("text/html", renditions[0].getMimeType());
        assertEquals("budget-2026.txt.html", renditions[0].getDefaultFileName());
        String html = new String(renditions[0].getNativeContent(), "UTF-8");
        assertTrue(html, html.contains("the budget &lt;draft&gt;"));
        assertEquals("txt", renditions[1].getRenditionID());
        assertEquals("the budget <draft>", new String(renditions[1].getNativeContent(), "UTF-8"));
    }

    @Test
    public void getsTheLatestVersionsRenditionsForNoVersion() throws Exception {
        Rendition[] renditions = logon().getRenditions(oldBudget.uuid, null);
        // With a null version, the renditions come from the latest version, 2.0, and index 1 is
        // the txt form.
        assertEquals("2.0", renditions[1].getSourceVersionID());
        assertEquals("final figures", new String(renditions[1].getNativeContent(), "UTF-8"));
    }

    @Test
    public void fetchesTheSourceTypeRenditionOfAConvertedTypeDocument() throws Exception {
        MemRepository repository = MemRepository.getInstance();
        // The notes document is added to the shared repository during the test and stays there for
        // the tests that run after it. Its file resource is switched to text/html, and its txt
        // rendition must strip the markup, leaving "draft notes".
        NodeData notes = document(repository.getNode("default", "/contentLibraries/Finance/Drafts"), "notes.html", "Notes", "<html><body><p>draft notes</p></body></html>");
        repository.setProperty(notes.children.get(0), "ibmcm:mimeType", "text/html");
        Rendition[] renditions = logon().getRenditions(notes.uuid, null);
        assertEquals("txt", renditions[1].getRenditionID());
        assertEquals("draft notes", new String(renditions[1].getNativeContent(), "UTF-8"));
    }

    @Test
    public void convertingBridgeReportsTheDocumentInItsConvertedForm() throws Exception {
        Repository repository = user.getRepositoryByID(CONVERTING);
        repository.logon(OWNER, PASSWORD, null);
        Content document = repository.getContent(budget.uuid, null);
        // Through the converting bridge, the document's own MIME type and file name are those of
        // the HTML form, and its text is escaped inside a pre element.
        assertEquals("text/html", document.getMimeType());
        assertEquals("budget-2026.txt.html", document.getDefaultFileName());
        String html = new String(document.getNativeContent(), "UTF-8");
        assertTrue(html, html.contains("<pre>the budget &lt;draft&gt;</pre>"));
    }

    @Test
    public void bridgeOfConfiguredLibrariesServesThoseAlone() throws Exception {
        Repository repository = user.getRepositoryByID(FINANCE);
        repository.logon(OWNER, PASSWORD, null);
        // Only Finance is listed at the root, and an Archive document is refused as not found even
        // by its uuid.
        assertEquals(Arrays.asList(new String[] { "Finance" }), names(repository.getRootFolder()));
        assertEquals("budget-2026.txt", repository.getContent(budget.uuid, null).getName());
        try {
            repository.getContent(oldBudget.uuid, null);
            fail("the Archive library is not served");
        } catch (ItemNotFoundException expected) {
        }
    }

    @Test
    public void listsUsersAndGroups() throws Exception {
        Repository repository = logon();
        List users = new ArrayList();
        // Users and groups are read by index up to their counts. Users are only checked to include
        // both names, while the group list must equal GROUP exactly.
        for (int i = 0; i < repository.getUserCount(); i++) users.add(repository.getUser(i));
        assertTrue(users.toString(), users.containsAll(Arrays.asList(new String[] { OWNER, READER })));
        List groups = new ArrayList();
        for (int i = 0; i < repository.getGroupCount(); i++) groups.add(repository.getGroup(i));
        assertEquals(Arrays.asList(new String[] { GROUP }), groups);
    }
}
