/*
 * Each test gets a fresh ViewServicesBean, set up through a proxy SessionContext whose
 * getEnvironment returns empty Properties and whose other methods return null. It also gets a
 * config whose temporary directory is a new temporary folder. Tests register the PNG converter for
 * image/png, or point the default HTML converter at a file and the shipped settings file. They
 * then call convertContent or processContent and unpack the returned ContentZip to read its
 * primary file.
 */
package com.tallalin.vbr.ejb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.ConversionException;
import com.tallalin.vbr.configuration.MimeType;
import com.tallalin.vbr.configuration.MimeTypeDictionary;
import com.tallalin.vbr.configuration.ViewServicesConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.ejb.SessionContext;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The view services bean driven as its container drives it: setSessionContext, ejbCreate, then a
 * business method.
 */
public class ViewServicesBeanTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ViewServicesBean bean;
	private ViewServicesConfig config;

	@Before
	public void createBean() throws Exception
	{
		SessionContext context = (SessionContext)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { SessionContext.class },
			(proxy, method, args) -> method.getName().equals("getEnvironment") ? new Properties() : null);
		bean = new ViewServicesBean();
		bean.setSessionContext(context);
		bean.ejbCreate();
		config = new ViewServicesConfig();
		// Every conversion works under this folder, and the last test expects it to be empty once
		// a call is over.
		config.setTempDir(tmp.newFolder("vs").getPath());
	}

	/**
	 * Makes a PNG of the given size with its top-left pixel set to red.
	 */
	private static byte[] png(int width, int height) throws Exception
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0xff0000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private BufferedImage primaryImage(ContentZip zip) throws Exception
	{
		// Each call unpacks into its own new folder, so several results in one test do not
		// overwrite each other.
		File dir = tmp.newFolder();
		zip.unzip(dir.getPath());
		return ImageIO.read(new File(dir, zip.getPrimaryFileName()));
	}

	@Test
	public void convertsScalesAndRotatesAPng() throws Exception
	{
		// PNGs go through the PNG image converter, whose limits are 700 x 700 pixels.
		MimeTypeDictionary mimeTypes = new MimeTypeDictionary();
		mimeTypes.addMimeType(new MimeType("image/png", MimeType.DEFAULT, "PNG Image Converter"));
		config.setMimeTypes(mimeTypes);
		byte[] png = png(1000, 500);

		// A 1000 x 500 image fitted into 700 x 700 keeps its 2:1 ratio: the width limit gives 700,
		// and the height becomes 500 x 0.7 = 350.
		ContentZip converted = bean.convertContent("image/png", "page.png", "content-1", png, config, false, Locale.US);
		assertEquals("image/png", converted.getMimeType());
		BufferedImage browserReady = primaryImage(converted);
		assertEquals(700, browserReady.getWidth());
		assertEquals(350, browserReady.getHeight());

		// Half size, turned by 90 degrees, brightness filter 2
		ContentZip processed = bean.processContent("image/png", "page.png", "content-1", 0.5f, 90, 2,
			png(400, 200), config, false, Locale.US);
		// 400 x 200 at scale 0.5 becomes 200 x 100, and the 90 degree turn swaps the sides to 100
		// wide and 200 high.
		BufferedImage result = primaryImage(processed);
		assertEquals(100, result.getWidth());
		assertEquals(200, result.getHeight());
	}

	@Test
	public void convertsAFileFromAFolderOfZippedContent() throws Exception
	{
		MimeTypeDictionary mimeTypes = new MimeTypeDictionary();
		mimeTypes.addMimeType(new MimeType("image/png", MimeType.DEFAULT, "PNG Image Converter"));
		config.setMimeTypes(mimeTypes);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(zip);
		zos.putNextEntry(new ZipEntry("pages/"));
		zos.putNextEntry(new ZipEntry("pages/page.png"));
		zos.write(png(10, 20));
		zos.close();

		// With the zipped flag true the bytes are read as a zip and the file name selects the
		// entry pages/page.png; the 10 x 20 image is inside the limits, so its height stays 20.
		ContentZip converted = bean.convertContent("image/png", "pages/page.png", "content-3", zip.toByteArray(), config, true, Locale.US);
		assertEquals(20, primaryImage(converted).getHeight());
	}

	@Test
	public void refusesATypeItCannotConvert() throws Exception
	{
		// Unlisted types go to the default (HTML) content converter.
		File exe = tmp.newFile("htmlexport");
		// the settings file the build ships
		File ini = new File(getClass().getResource("/htmlconverter/vbr.ini").toURI());
		config.getDefaultContentConverter().setProperty("HTMLConverter", exe.getPath());
		config.getDefaultContentConverter().setProperty("HTMLIni", ini.getPath());
		// A text document of an unlisted type is turned into HTML ...
		ContentZip html = bean.convertContent("application/x-notes", "notes.txt", "content-2",
			"a < b".getBytes("UTF-8"), config, false, Locale.US);
		assertEquals("text/html", html.getMimeType());
		File dir = tmp.newFolder();
		html.unzip(dir.getPath());
		// The text's < must come back escaped as &lt; in the HTML.
		assertTrue(new String(Files.readAllBytes(new File(dir, html.getPrimaryFileName()).toPath()), "UTF-8")
			.contains("a &lt; b"));
		// ... while binary data is refused.
		byte[] binary = { 0, 1, 2, (byte)0xff, (byte)0xfe, 0, 7 };
		try {
			// These bytes, with zeros and 0xff 0xfe among them, are not text, so the same default
			// converter must raise ConversionException.
			bean.convertContent("application/octet-stream", "data.bin", "content-2", binary, config, false, Locale.US);
			fail("binary content converted");
		} catch (ConversionException expected) {
		}
		// The work directory of the call is gone.
		assertEquals(0, new File(config.getTempDir()).list().length);
	}
}
