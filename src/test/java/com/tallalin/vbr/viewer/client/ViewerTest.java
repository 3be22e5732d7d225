/*
 * Starts a configuration server, an EJB server and a web server in this JVM, with one
 * library-server bridge configured from a file in a temporary vbr.home. It then sets up the
 * in-process library server and stores a two-tone PNG page through the client API. The tests run
 * the viewer's main against the web server's viewer servlets, checking logon, zoom, rotation,
 * logoff, annotations saved and read back, image overlays, and refused logons. Static fields carry
 * URLs and the stored content ID from startServers to the tests, and stopServers shuts everything
 * down in reverse order. Private viewer state is read through reflection.
 */
package com.tallalin.vbr.viewer.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Snow.Snowbnd;

import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.DKItemTypeRelationDefICM;
import com.ibm.mm.sdk.common.DKLibraryServerICM;
import com.ibm.mm.sdk.common.DKPrivilegeSetICM;
import com.tallalin.vbr.client.AnnoPair;
import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.server.ConfigurationServerLauncher;
import com.tallalin.vbr.ejb.bridge.contentmgr.config.ContentMgrConfigFactory;
import com.tallalin.vbr.ejb.server.EJBServerLauncher;
import com.tallalin.vbr.ejb.util.BeanCasterFactory;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.tools.utils.Utilities;
import com.tallalin.vbr.util.JNDIPropertyLoader;
import com.tallalin.vbr.viewer.ViewerMessage;
import com.tallalin.vbr.web.WebServerLauncher;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.naming.Context;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The viewer started by its main in a frame (needs a display: the CI runs the tests under
 * xvfb-run), logged on through the viewer servlets of the web server, showing a page of an image
 * document stored in a repository of the EJB server: a Content Manager library server, whose
 * bridge keeps annotations.
 */
public class ViewerTest {

    /**
     * Used both as the bridge's DatastoreName and to look up the library server, which ties the
     * bridge to that library.
     */
    static final String LIBRARY = "ICMNLSDB";
    /**
     * Used as the bridge's name and as the repository ID the client API and the viewer ask for.
     */
    static final String REPOSITORY = "Content Manager";
    /**
     * The user added to the library and used for every logon, with PASSWORD as its password.
     */
    static final String OWNER = "icmadmin";
    static final String PASSWORD = "cm-secret";

    /**
     * Stays null when startServers stops before creating it, which tells stopServers that nothing
     * was started.
     */
    private static Registry registry;
    private static String ejbURL;
    private static String servletURL;
    /**
     * The content ID of the stored page, passed to the viewer as its last argument.
     */
    private static String imageID;

    /**
     * Opening and closing a ServerSocket on port 0 yields a port that was free at that moment.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        // On a headless JVM the whole class is skipped; stopServers still runs and returns early
        // because registry is null.
        Assume.assumeFalse("the viewer needs a display", GraphicsEnvironment.isHeadless());
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        File home = Files.createTempDirectory("vbr-viewer").toFile();
        System.setProperty("vbr.home", home.getPath());
        String webURL = "http://127.0.0.1:" + freePort();
        servletURL = webURL + "/vbr_viewer/";
        ejbURL = "ejbd://127.0.0.1:" + freePort();

        // The configuration file is on disk before the configuration server is started with it.
        ConfigurationTree tree = new ConfigurationTree("Viewer", true);
        BridgeConfig bridge = (BridgeConfig) new ContentMgrConfigFactory().createObject(tree.getBridges(), tree);
        bridge.setName(REPOSITORY);
        bridge.getProperties().setProperty("DatastoreName", LIBRARY);
        File config = new File(home, "vbr_config.xml");
        Utilities.serializeAsXML(tree, config.getPath());

        int rmiPort = freePort();
        registry = LocateRegistry.createRegistry(rmiPort);
        String configURL = "rmi://127.0.0.1:" + rmiPort + "/ConfigurationServer";
        // One Properties object passes through the three launchers in turn, gaining each server's
        // keys. The EJB server gets the configuration server's URL, and each server is started
        // before the next one is initialised.
        Properties props = new Properties();
        props.setProperty("vbr.services.logging.file", new File(home, "VeniceBridge.log").getPath());
        props.setProperty(ConfigurationServerLauncher.CONFIGURATION_SERVER_URL, configURL);
        props.setProperty(ConfigurationServerLauncher.CONFIGURATION_FILE, config.getPath());
        ConfigurationServerLauncher.instance().init(props);
        ConfigurationServerLauncher.instance().start();
        props.setProperty(EJBServerLauncher.EJB_SERVER_URL, ejbURL);
        props.setProperty(EJBServerLauncher.CONFIG_SERVER_URLS, configURL);
        EJBServerLauncher.instance().init(props);
        EJBServerLauncher.instance().start();
        props.setProperty(WebServerLauncher.WEB_SERVER_URL, webURL);
        WebServerLauncher.instance().init(props);
        WebServerLauncher.instance().start();
        assertTrue(WebServerLauncher.instance().isStarted());

        // the web server's JVM settings: where the EJB server is, and the bean caster
        System.setProperty(Context.PROVIDER_URL, ejbURL);
        System.setProperty(BeanCasterFactory.CASTER_PROPERTY, "com.tallalin.vbr.ejb.util.BeanCaster_EJB_1_0_Style");

        // the library server as its administrator sets it up: a user with all privileges, a
        // document item type with base and annotation parts, the system attributes
        DKLibraryServerICM library = DKLibraryServerICM.get(LIBRARY);
        // The library is set up after the servers start but before any client logs on.
        library.privilegeSets.put("AllPrivs", new DKPrivilegeSetICM(1, "AllPrivs"));
        library.addUser(OWNER, PASSWORD, "AllPrivs");
        // Scan is related to ICMBASE and ICMANNOTATION, and each of these is also registered in
        // entities under its own name, as is SYSROOTATTRS.
        DKItemTypeDefICM scan = new DKItemTypeDefICM("Scan", (short) 2);
        scan.addItemTypeRelation(new DKItemTypeRelationDefICM("Scan", "ICMBASE"));
        scan.addItemTypeRelation(new DKItemTypeRelationDefICM("Scan", "ICMANNOTATION"));
        library.entities.put("Scan", scan);
        library.entities.put("ICMBASE", new DKItemTypeDefICM("ICMBASE", (short) 1));
        library.entities.put("ICMANNOTATION", new DKItemTypeDefICM("ICMANNOTATION", (short) 1));
        DKComponentTypeDefICM system = new DKComponentTypeDefICM("SYSROOTATTRS");
        String[] systemAttributes = { "CREATEUSERID", "CREATETS", "LASTCHANGEDUSERID", "LASTCHANGEDTS", "ACLCODE", "COMPONENTID", "ITEMID", "VERSIONID" };
        // Every system attribute is defined with the same settings.
        for (String name : systemAttributes) {
            system.addAttr(new DKAttrDefICM(name, (short) 1, 32));
        }
        library.entities.put("SYSROOTATTRS", system);

        // an image document stored through the client API, checked out by its owner to annotate it
        User user = new User();
        // The client reaches the EJB server through JNDI at the ejbd URL, and initialize is called
        // before the repository is looked up.
        user.setJNDIProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        user.setJNDIProperty(Context.PROVIDER_URL, ejbURL);
        user.initialize();
        Repository repository = user.getRepositoryByID(REPOSITORY);
        repository.logon(OWNER, PASSWORD, null);
        Content image = repository.createContent(repository.getItemClassByName("Scan"));
        // The page is 120 by 60 pixels, sizes the overlay and annotation tests build on.
        image.saveNewFromByteArray("page.png", png(120, 60), "-1");
        imageID = image.getContentID();
        // The content is fetched again by its ID before checkout; the session is then logged off
        // and the user freed.
        repository.getContent(imageID, null).checkout();
        repository.logoff();
        user.freeInstance();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        if (registry == null)
            return;
        // Windows are disposed first, then the servers are stopped in the reverse of their start
        // order, and the registry is unexported with force.
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        WebServerLauncher.instance().stop();
        EJBServerLauncher.instance().stop();
        ConfigurationServerLauncher.instance().stop();
        UnicastRemoteObject.unexportObject(registry, true);
        // Clears each named property; clearing one that is not set does nothing.
        String[] set = { "vbr.home", BeanCasterFactory.CASTER_PROPERTY, Context.INITIAL_CONTEXT_FACTORY, Context.PROVIDER_URL,
            JNDIPropertyLoader.VBR_AS_JNDI_NAME, JNDIPropertyLoader.VBR_AS_EXTERNAL, "vbr.jndi." + Context.INITIAL_CONTEXT_FACTORY };
        for (String name : set) {
            System.clearProperty(name);
        }
    }

    /** A PNG image of the given size: its left half black, its right half white. */
    private static byte[] png(int width, int height) throws Exception {
        // A new TYPE_INT_RGB image starts all black, so only the columns from width / 2 onwards
        // are painted white: for a width of 120, columns 60 to 119.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Runs the viewer's main and returns the viewer of the frame it opened. */
    private static Viewer startViewer(String password) {
        // The viewer's frame is expected to exist once main returns. Frames are searched from last
        // to first, skipping disposed ones, for one whose first child is a Viewer; null means none
        // was found.
        Viewer.main(new String[] { servletURL, REPOSITORY, OWNER, password, imageID });
        Frame[] frames = Frame.getFrames();
        for (int i = frames.length - 1; i >= 0; i--) {
            if (frames[i].isDisplayable() && frames[i].getComponentCount() > 0 && frames[i].getComponent(0) instanceof Viewer) {
                return (Viewer) frames[i].getComponent(0);
            }
        }
        return null;
    }

    /**
     * Reads the viewer's private _imagePanel field.
     */
    private static ImagePanel imagePanel(Viewer viewer) throws Exception {
        Field panel = Viewer.class.getDeclaredField("_imagePanel");
        panel.setAccessible(true);
        return (ImagePanel) panel.get(viewer);
    }

    private static int rotation(Viewer viewer) throws Exception {
        Field image = ImagePanel.class.getDeclaredField("_image");
        image.setAccessible(true);
        // dis_rotate of the panel's Snowbnd image holds the displayed rotation; one clockwise turn
        // from the start is expected to give 90.
        return ((Snowbnd) image.get(imagePanel(viewer))).dis_rotate;
    }

    @Test(timeout = 30000)
    public void logsOnShowsAPageZoomsRotatesAndLogsOff() throws Exception {
        Viewer viewer = startViewer(PASSWORD);
        assertNotNull(viewer);
        assertTrue(viewer.getIsLoggedOn());
        assertEquals(1, viewer.getContentPageCount());

        // Two zoom steps only need to raise the zoom value, whatever size a step has.
        int zoom = viewer.getZoomValue();
        viewer.zoomIn();
        viewer.zoomIn();
        assertTrue(zoom + " -> " + viewer.getZoomValue(), viewer.getZoomValue() > zoom);
        viewer.rotateClockwise();
        assertEquals(90, rotation(viewer));

        viewer.logoff();
        assertFalse(viewer.getIsLoggedOn());
        // A disposed frame is no longer displayable, so startViewer in a later test skips it.
        Viewer.getFrame(viewer).dispose();
    }

    @Test(timeout = 30000)
    public void savesAnAnnotationThatASecondLogonReadsBack() throws Exception {
        Viewer viewer = startViewer(PASSWORD);
        assertEquals(0, imagePanel(viewer).getAnnotations().length);
        // The rectangle is saved through the first logon; the second viewer must read back exactly
        // one annotation, still a Rectangle.
        imagePanel(viewer).createViewerAnnotations(new Annotation[] {
            new com.tallalin.vbr.client.anno.Rectangle(new AnnoPair(60, 0), new AnnoPair(40, 20)) });
        viewer.saveAnnotations();
        viewer.logoff();
        Viewer.getFrame(viewer).dispose();

        Viewer second = startViewer(PASSWORD);
        Annotation[] read = imagePanel(second).getAnnotations();
        assertEquals(1, read.length);
        assertTrue(read[0] instanceof com.tallalin.vbr.client.anno.Rectangle);
        // painted over the page's top edge: down a column of the white half, the rectangle's (red)
        // edge is the first thing painted
        ImagePanel panel = imagePanel(second);
        // paint draws into an offscreen image the size of the panel, so pixels can be read without
        // the screen.
        BufferedImage shot = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        panel.paint(shot.getGraphics());
        int x = panel.getWidth() / 2 + 3, y = 0;
        while (shot.getRGB(x, y) == Color.black.getRGB())
            y++;
        // On failure the message gives the row reached and the panel's size.
        assertEquals("row " + y + " of " + panel.getSize(), Color.red.getRGB(), shot.getRGB(x, y));
        second.logoff();
        Viewer.getFrame(second).dispose();
    }

    @Test(timeout = 30000)
    public void anImageOverlayLeavesOutItsLightBackground() throws Exception {
        Viewer viewer = startViewer(PASSWORD);
        ImagePanel panel = imagePanel(viewer);
        // laid at the page's black top left: the overlay's left half black, its right half white
        com.tallalin.vbr.client.anno.ImageOverlay overlay = new com.tallalin.vbr.client.anno.ImageOverlay(new AnnoPair(0, 0));
        // A 60 by 60 overlay at the origin has columns 0 to 29 black and 30 to 59 white, while the
        // page's columns 0 to 59 are black.
        overlay.setImageBytes(png(60, 60));
        panel.createViewerAnnotations(new Annotation[] { overlay });
        // setPage(0) renders the page again, now with the overlay.
        assertTrue(panel.setPage(0));
        Field image = ImagePanel.class.getDeclaredField("_image");
        image.setAccessible(true);
        // The buffer holds 120 pixels of 3 bytes each, one row of the 120-pixel-wide page; row 30
        // lies inside both the page and the overlay.
        byte[] row = new byte[120 * 3];
        ((Snowbnd) image.get(panel)).IMGLOW_get_raster(30, row);
        // Pixel 45 starts at byte 135 and lies in the overlay's white half and the page's black
        // half, so 0 there means the overlay's white was left out.
        assertEquals(0, row[45 * 3]);   // under the overlay's white the page stays black
        viewer.logoff();
        Viewer.getFrame(viewer).dispose();
    }

    @Test(timeout = 30000)
    public void aRefusedLogonLeavesNoAccessServicesBehind() throws Exception {
        // each access services bean of the server holds its logging entry until it is removed
        Field entries = DebugLog.class.getDeclaredField("_loggingInfo");
        // The size of DebugLog's static _loggingInfo map is taken before and after the refused
        // logon; an unchanged size means no entry was left behind.
        entries.setAccessible(true);
        int before = ((Map) entries.get(null)).size();
        // The Logon servlet is called directly; the repository name contains a space and is
        // URL-encoded, while the user and password go as they are.
        URL logon = new URL(servletURL + "Logon?repository=" + URLEncoder.encode(REPOSITORY, "UTF-8") + "&username=" + OWNER
            + "&password=not-the-password");
        // The reply is a serialized ViewerMessage, and its success flag must be false.
        try (ObjectInputStream in = new ObjectInputStream(logon.openStream())) {
            assertFalse(((ViewerMessage) in.readObject()).getSuccess());
        }
        assertEquals(before, ((Map) entries.get(null)).size());
    }

    @Test(timeout = 30000)
    public void aWrongPasswordIsRefused() throws Exception {
        // Viewer.main runs on its own thread so this thread stays free to find and close the error
        // dialog.
        Thread logon = new Thread(() -> startViewer("not-the-password"));
        logon.start();
        Dialog error = null;
        // Looks every 50 ms, up to 200 times (about 10 seconds), for a showing dialog titled
        // Error.
        for (int i = 0; i < 200 && error == null; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing() && "Error".equals(((Dialog) window).getTitle())) {
                    error = (Dialog) window;
                }
            }
        }
        assertNotNull("no error shown", error);
        // The message is in the TextArea that is the dialog's first child; the dialog's owner
        // frame holds the viewer whose logon failed.
        String message = ((TextArea) error.getComponent(0)).getText();
        assertTrue(message, message.contains("Unable to logon"));
        Viewer viewer = (Viewer) ((Frame) error.getOwner()).getComponent(0);
        // The dialog is closed before the logon thread is joined, for at most 10 seconds.
        error.dispose();
        logon.join(10000);
        assertFalse(viewer.getIsLoggedOn());
        Viewer.getFrame(viewer).dispose();
    }
}
