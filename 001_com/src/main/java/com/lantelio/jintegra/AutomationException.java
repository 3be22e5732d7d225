/*
 * Packages a failing call's numeric error code, a source string and a description into a checked
 * IOException, and turns any Java Throwable into that form. Codes are kept as non-negative longs,
 * so 32-bit values with the top bit set keep their unsigned value; for example 0x80020009 is
 * stored as 2147614729. The static initializer fills one class-wide Hashtable once, mapping codes
 * to default message text, and the constructors that take no description look their text up there.
 * fromThrowable removes one reflection wrapper and lets a single registered ExceptionInterceptor
 * decide first; otherwise it reuses an existing instance or builds a new one. xorDecode is a
 * reversible per-character XOR that supplies fixed text fragments for messages, for toString and
 * for a few table entries.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * Thrown when a call to a COM object returns an error hresult.
 */

public class AutomationException  extends IOException {

	/**
	 * Error codes written as decimal longs, with each hex form given in the name; for example
	 * CODE_0X80020009 is 0x80000000 + 0x20009 = 2147483648 + 131081 = 2147614729. They need long
	 * because such values exceed Integer.MAX_VALUE (2147483647). They are package-private, so only
	 * code in this package can refer to them. CODE_0 and CODE_1 have no messagesByCode entry.
	 */
	static final long CODE_0 = 0L;
	static final long CODE_1 = 1L;
	static final long CODE_0X80020006 = 2147614726L;
	static final long CODE_0X80020007 = 2147614727L;
	/**
	 * fromThrowable uses this default code for every wrapped throwable that is not an
	 * IllegalArgumentException. The Throwable constructor uses it for every throwable, whatever
	 * its type.
	 */
	static final long CODE_0X80020009 = 2147614729L;
	/**
	 * fromThrowable gives this code, 2147614725, to IllegalArgumentException and its subclasses.
	 * The table entry under the same key supplies the default text when the code is used with the
	 * single-argument constructors.
	 */
	static final long CODE_0X80020005 = 2147614725L;
	static final long CODE_0X8002000B = 2147614731L;
	/**
	 * CODE_0X80010113, CODE_0X80010114, CODE_0X80010105, CODE_0X8001011B and CODE_0X80010001 all
	 * have matching keys in the 0x8001xxxx block of messagesByCode, so the (long) constructor
	 * finds text for each of them.
	 */
	static final long CODE_0X80010113 = 2147549459L;
	/**
	 * Small codes such as 1745 and 1766 share one long key space with the hresult-style values.
	 * Both are also keys of messagesByCode.
	 */
	static final long CODE_1745 = 1745l;
	static final long CODE_1766 = 1766l;
	static final long CODE_0X8001FFFF = 2147614719L;
	/**
	 * 0x80070776 is 0x80000000 + 0x70776 = 2147483648 + 460662 = 2147944310. This value has no
	 * messagesByCode entry, and neither do CODE_0X80070778 and CODE_0X80070110. The
	 * single-argument constructors therefore give these codes an empty description.
	 */
	static final long CODE_0X80070776 = 2147944310L;
	static final long CODE_0X80020004 = 2147614724L;
	static final long CODE_0X80010105 = 2147549445L;
	static final long CODE_0X80070778 = 2147944312L;
	static final long CODE_0X80004002 = 2147500034L;
	static final long CODE_0X80000004 = 2147483652L;
	static final long CODE_0X80010114 = 2147549460L;
	static final long CODE_0X80004001 = 2147500033L;
	static final long CODE_0X80040009 = 2147745801L;
	static final long CODE_0X8000FFFF = 2147549183L;
	static final long CODE_0X80070110 = 2147942672L;
	static final long CODE_0X8001011B = 2147549467L;
	static final long CODE_0X80010001 = 2147549185L;
	
	
	/**
	 * Where the error came from. Constructors that wrap a Java throwable store the whole printed
	 * stack trace here, so the value can span many lines. Otherwise it is whatever the caller
	 * passed, and the public three-argument constructor can leave it null.
	 */
	String source;
	/**
	 * Error text. The (String, String, long) constructor, and the constructors that chain to it,
	 * replace null with an empty string. The public (long, String, String) constructor stores its
	 * argument unchanged, so null is possible on that path.
	 */
	String description;
	
	/**
	 * The error hresult.
 	 */
	 long code;
   /**
	 * Returns the source of the error.
 	 */
	public String getSource() {
		// Returns the stored reference as it is. For exceptions built from a Java throwable this
		// is a printed stack trace, not a short name.
		return source;
	}
	/**
	 * For instances made by the Throwable constructor this is the only place the text is kept.
	 * That constructor leaves the Throwable message unset, so getMessage returns null there.
	 */
	public String getDescription() {
		//prep in constructor
		return this.description;
	}
	/**
	 *  Returns the error hresult.
	 */
	public long getCode() {
		// The code is compared and looked up in its non-negative form. A 32-bit value that has
		// been sign-extended is a different long: 0x80020009 read as an int is -2147352567, which
		// matches no CODE_ constant and no table key. Masking it with 0xFFFFFFFFL gives back
		// 2147614729.
		return  code;
	}
	/**
	 * Replaces Throwable.toString, so neither the class name nor getMessage appears in the result.
	 * The result joins an xorDecode fragment, the code in hex, a second fragment and the
	 * description, and adds the source only when one is present.
	 */
	public String toString() {
		
		String res;
		
		// Long.toHexString treats the bits as unsigned and drops leading zeros: 2147614729 gives
		// 80020009, 5 gives 5, and 0x8002000B gives 8002000b in lowercase. String concatenation
		// writes a null description as the text null.
		res = xorDecode("")+Long.toHexString(code)+xorDecode("")+description;
		// The source part is added only when source is non-null and non-empty. Exceptions built
		// from a Java throwable carry a stack trace as source, so their toString runs over many
		// lines. The (long) constructor stores an empty source, so nothing is added for it.
		if ((source!=null) && (source.length()!=0)) {
			res = res + xorDecode("")+source+"";
		}
	
		return res;
	}
	/**
	 * Constructor.
	 *  Creates an exception with the given code, source and description. 
	 */
	public AutomationException(long code, String source, String description) {
		// The Throwable message is an xorDecode fragment followed by the description.
		// Concatenation turns a null description into the text null here, while the field below
		// keeps the null.
		super(xorDecode("")+description);
		// The parameter order (code, source, description) differs from the package-private
		// (source, desc, code) constructor. The position of the long selects the constructor, but
		// swapping the two Strings within one call still compiles.
		this.code = code;
		this.source = source;
		this.description = description;
	}
	
	/**
	 * Wraps a throwable as it is, without removing an InvocationTargetException and without asking
	 * the interceptor, unlike fromThrowable. The implicit super() leaves the Throwable message
	 * unset. exp must not be null, because printStackTrace below would then throw a
	 * NullPointerException.
	 */
	public AutomationException (Throwable exp) {
	    // Every throwable wrapped here gets 2147614729 as its code; an IllegalArgumentException
	    // gets no separate code on this path.
	    code = CODE_0X80020009;
	    // printStackTrace writes into an in-memory StringWriter, so the trace becomes the source
	    // string instead of going to standard error.
	    StringWriter sw = new StringWriter();
		exp.printStackTrace(new PrintWriter(sw));
		this.source = sw.toString();
		// Concatenation calls exp.toString(). By default that is the class name, followed by the
		// message when there is one, so the result is never null for a non-null exp.
		this.description = exp +"";
	}
	/**
	 * Package-private mutator for the code, the only field changed after construction. toString
	 * and getCode read the field on each call, so they report the new value. The description and
	 * the Throwable message stay as they were built.
	 */
	void setCode (long l){
		code = l;
	}
	
	/**
	 * Sets the object to be queried when converting other exceptions to
	 * AutomationException.
	 */
	public static void setExceptionInterceptor(ExceptionInterceptor newInterceptor) {
		// Stores the interceptor in one static field shared by every caller of this class. A later
		// call replaces the earlier interceptor. Passing null turns interception off, and
		// fromThrowable then does its own conversion.
		interceptor = newInterceptor;
	}
	
	/**
	 * Converts a throwable in three stages: remove one InvocationTargetException level, ask the
	 * interceptor, then reuse the throwable or build a new exception. A null exp ends in a
	 * NullPointerException at printStackTrace unless an interceptor returns a result for it.
	 */
	static AutomationException fromThrowable(Throwable exp) {
		AutomationException ae;
		if (exp instanceof InvocationTargetException) {
			// Removes only one level. Reflective calls wrap the target's exception in
			// InvocationTargetException, and unwrapping lets the interceptor and the type checks
			// below see the real exception. Any cause nested deeper stays as it is.
			exp = ((InvocationTargetException)exp).getTargetException();
		}
		// ae stays null unless the interceptor supplies a result. Null tells the code below to use
		// the built-in conversion.
		ae = null;
		//check if someone has registered a automationException mapper for this kind of exception
		if (interceptor != null) {
			// The interceptor runs before the AutomationException check, so it can replace even a
			// throwable that is already an AutomationException. Anything the interceptor throws
			// propagates out of fromThrowable.
			ae = interceptor.handleException(exp);
		}
		
		if (ae == null) {
			if (exp instanceof AutomationException) {
				// An existing AutomationException is returned as the same object, with its own
				// code, source and description. No new stack-trace source is made for it.
				ae = (AutomationException) exp;
			} else {
				// The printed stack trace becomes the source, including any Caused by sections
				// that printStackTrace writes for the cause chain.
				StringWriter sw = new StringWriter();
				exp.printStackTrace(new PrintWriter(sw));
				String source = sw.toString();
				// getMessage can return null or an empty string. The fallback below keeps the
				// description non-empty; for example, new RuntimeException() with no message gives
				// java.lang.RuntimeException.
				String description = exp.getMessage();
				//fall back to the exception's string form when there is no message
				if ((description==null) || (description.length()==0)){
					description = exp+"";
				}
				long code;
				// IllegalArgumentException and its subclasses, such as NumberFormatException, get
				// 2147614725. Every other type gets 2147614729, including checked exceptions and
				// Errors.
				if (exp instanceof IllegalArgumentException) {
					code = CODE_0X80020005;
				} else {
					code = CODE_0X80020009;
				}
				
				// Built with the public (code, source, description) constructor, so getMessage is
				// the xorDecode fragment followed by the description.
				ae = new AutomationException (code, source, description);
			}
		}
		// For a non-null exp every path assigns ae, so the result is never null.
		return ae;
	}

	
	/**
	 * The single mapper that fromThrowable asks first. It is null by default, which means no
	 * interception.
	 */
	static ExceptionInterceptor interceptor;
	/**
	 * Maps Long codes to default message text. Keys must be Long objects: Hashtable compares keys
	 * with equals, and Long.equals is false for an Integer of the same value, so a lookup with an
	 * Integer key finds nothing. The table is raw, so get returns Object and callers cast the
	 * result. Each Hashtable get takes the table's own lock.
	 */
	static Hashtable messagesByCode;
	
	/**
	 * Package-private constructor that accepts a null description. The long in last place tells it
	 * apart from the public constructor.
	 */
	AutomationException(String source, String desc, long code) {
		// Java requires super to run first, so it runs before the null check below. With a null
		// desc, getMessage contains the text null while description becomes an empty string.
		super (xorDecode("")+desc);
		
		//never let the desc be null
		if (desc == null) {desc = "";}
		
		this.source = source;
		// Past the null check, description on this path is never null, so getDescription returns
		// at least an empty string for this constructor and the two that chain to it.
		this.description = desc;
		this.code = code;
	}
	
	AutomationException(long code, String source) {
		// Looks the code up with a boxed Long key, so it matches the table's Long keys. A code
		// with no entry gives null, which the delegate turns into an empty description. For
		// example, code 5 picks ErrorMessages.text5, while code 4 has no entry and gets an empty
		// description.
		this (source, (String) AutomationException.messagesByCode.get(new Long(code)), code);
	}
	
	AutomationException (long code) {
		// The empty source makes toString leave out the source part. The description comes from
		// the table lookup above.
		this (code, "");
	}
	static {
		// Runs once at class initialization, before any constructor or static method of this class
		// can run, so lookups always see the filled table. A put with a key already present would
		// replace the earlier text.
		messagesByCode = new Hashtable();
		// The first entries use small decimal keys, from 5 up to 6118. They take text from
		// ErrorMessages fields named textN, resourceStringN or errorMessageN; in most entries the
		// suffix N is the decimal key itself.
		messagesByCode.put(new Long(5),ErrorMessages.text5);
		messagesByCode.put(new Long(12),ErrorMessages.text12);
		messagesByCode.put(new Long(14),ErrorMessages.text14);
		messagesByCode.put(new Long(32),ErrorMessages.text32);
		messagesByCode.put(new Long(33),ErrorMessages.text33);
		messagesByCode.put(new Long(58),ErrorMessages.text58);
		messagesByCode.put(new Long(59),ErrorMessages.text59);
		messagesByCode.put(new Long(64),ErrorMessages.text64);
		messagesByCode.put(new Long(65),ErrorMessages.text65);
		messagesByCode.put(new Long(67),ErrorMessages.text67);
		messagesByCode.put(new Long(68),ErrorMessages.text68);
		messagesByCode.put(new Long(69),ErrorMessages.text69);
		messagesByCode.put(new Long(70),ErrorMessages.text70);
		messagesByCode.put(new Long(71),ErrorMessages.text71);
		messagesByCode.put(new Long(86),ErrorMessages.text86);
		messagesByCode.put(new Long(89),ErrorMessages.text89);
		messagesByCode.put(new Long(100),ErrorMessages.text100);
		messagesByCode.put(new Long(101),ErrorMessages.text101);
		messagesByCode.put(new Long(102),ErrorMessages.text102);
		messagesByCode.put(new Long(103),ErrorMessages.text103);
		messagesByCode.put(new Long(109),ErrorMessages.text109);
		messagesByCode.put(new Long(111),ErrorMessages.text111);
		messagesByCode.put(new Long(230),ErrorMessages.text230);
		messagesByCode.put(new Long(231),ErrorMessages.text231);
		messagesByCode.put(new Long(232),ErrorMessages.text232);
		messagesByCode.put(new Long(233),ErrorMessages.text233);
		messagesByCode.put(new Long(234),ErrorMessages.text234);
		messagesByCode.put(new Long(240),ErrorMessages.text240);
		messagesByCode.put(new Long(995),ErrorMessages.text995);
		messagesByCode.put(new Long(996),ErrorMessages.text996);
		messagesByCode.put(new Long(997),ErrorMessages.text997);
		messagesByCode.put(new Long(998),ErrorMessages.text998);
		messagesByCode.put(new Long(1001),ErrorMessages.text1001);
		messagesByCode.put(new Long(1056),ErrorMessages.text1056);
		messagesByCode.put(new Long(1057),ErrorMessages.text1057);
		messagesByCode.put(new Long(1058),ErrorMessages.text1058);
		messagesByCode.put(new Long(1059),ErrorMessages.text1059);
		messagesByCode.put(new Long(1060),ErrorMessages.text1060);
		messagesByCode.put(new Long(1061),ErrorMessages.text1061);
		messagesByCode.put(new Long(1062),ErrorMessages.text1062);
		messagesByCode.put(new Long(1064),ErrorMessages.text1064);
		messagesByCode.put(new Long(1067),ErrorMessages.text1067);
		messagesByCode.put(new Long(1069),ErrorMessages.text1069);
		messagesByCode.put(new Long(1070),ErrorMessages.text1070);
		messagesByCode.put(new Long(1114),ErrorMessages.text1114);
		messagesByCode.put(new Long(1115),ErrorMessages.text1115);
		messagesByCode.put(new Long(1150),ErrorMessages.text1150);
		messagesByCode.put(new Long(1151),ErrorMessages.text1151);
		messagesByCode.put(new Long(1152),ErrorMessages.text1152);
		messagesByCode.put(new Long(1153),ErrorMessages.text1153);
		messagesByCode.put(new Long(1154),ErrorMessages.text1154);
		messagesByCode.put(new Long(2202),ErrorMessages.text2202);
		messagesByCode.put(new Long(2250),ErrorMessages.text2250);
		messagesByCode.put(new Long(2401),ErrorMessages.text2401);
		messagesByCode.put(new Long(2402),ErrorMessages.text2402);
		messagesByCode.put(new Long(2404),ErrorMessages.text2404);
		messagesByCode.put(new Long(1200),ErrorMessages.text1200);
		messagesByCode.put(new Long(1201),ErrorMessages.text1201);
		messagesByCode.put(new Long(1203),ErrorMessages.text1203);
		messagesByCode.put(new Long(1204),ErrorMessages.text1204);
		messagesByCode.put(new Long(1205),ErrorMessages.text1205);
		messagesByCode.put(new Long(1206),ErrorMessages.text1206);
		messagesByCode.put(new Long(1209),ErrorMessages.text1209);
		messagesByCode.put(new Long(1210),ErrorMessages.text1210);
		messagesByCode.put(new Long(1211),ErrorMessages.text1211);
		messagesByCode.put(new Long(1212),ErrorMessages.text1212);
		messagesByCode.put(new Long(1213),ErrorMessages.text1213);
		messagesByCode.put(new Long(1214),ErrorMessages.text1214);
		messagesByCode.put(new Long(1216),ErrorMessages.text1216);
		messagesByCode.put(new Long(1217),ErrorMessages.text1217);
		messagesByCode.put(new Long(1218),ErrorMessages.text1218);
		messagesByCode.put(new Long(1219),ErrorMessages.text1219);
		messagesByCode.put(new Long(1220),ErrorMessages.text1220);
		messagesByCode.put(new Long(1221),ErrorMessages.text1221);
		messagesByCode.put(new Long(1222),ErrorMessages.text1222);
		messagesByCode.put(new Long(1223),ErrorMessages.text1223);
		messagesByCode.put(new Long(1225),ErrorMessages.text1225);
		messagesByCode.put(new Long(1226),ErrorMessages.text1226);
		messagesByCode.put(new Long(1228),ErrorMessages.text1228);
		messagesByCode.put(new Long(1229),ErrorMessages.text1229);
		messagesByCode.put(new Long(1230),ErrorMessages.text1230);
		messagesByCode.put(new Long(1231),ErrorMessages.text1231);
		messagesByCode.put(new Long(1232),ErrorMessages.text1232);
		messagesByCode.put(new Long(1233),ErrorMessages.text1233);
		messagesByCode.put(new Long(1234),ErrorMessages.text1234);
		messagesByCode.put(new Long(1235),ErrorMessages.text1235);
		messagesByCode.put(new Long(1236),ErrorMessages.text1236);
		messagesByCode.put(new Long(1237),ErrorMessages.text1237);
		messagesByCode.put(new Long(1238),ErrorMessages.text1238);
		messagesByCode.put(new Long(1239),ErrorMessages.text1239);
		messagesByCode.put(new Long(1240),ErrorMessages.text1240);
		messagesByCode.put(new Long(1241),ErrorMessages.text1241);
		messagesByCode.put(new Long(1242),ErrorMessages.text1242);
		messagesByCode.put(new Long(1243),ErrorMessages.text1243);
		messagesByCode.put(new Long(1244),ErrorMessages.text1244);
		messagesByCode.put(new Long(1245),ErrorMessages.text1245);
		messagesByCode.put(new Long(1300),ErrorMessages.text1300);
		messagesByCode.put(new Long(1301),ErrorMessages.text1301);
		messagesByCode.put(new Long(1302),ErrorMessages.text1302);
		messagesByCode.put(new Long(1303),ErrorMessages.text1303);
		messagesByCode.put(new Long(1304),ErrorMessages.text1304);
		messagesByCode.put(new Long(1305),ErrorMessages.text1305);
		messagesByCode.put(new Long(1306),ErrorMessages.text1306);
		messagesByCode.put(new Long(1307),ErrorMessages.text1307);
		messagesByCode.put(new Long(1308),ErrorMessages.text1308);
		messagesByCode.put(new Long(1309),ErrorMessages.text1309);
		messagesByCode.put(new Long(1310),ErrorMessages.text1310);
		messagesByCode.put(new Long(1311),ErrorMessages.text1311);
		messagesByCode.put(new Long(1312),ErrorMessages.text1312);
		messagesByCode.put(new Long(1313),ErrorMessages.text1313);
		messagesByCode.put(new Long(1314),ErrorMessages.text1314);
		messagesByCode.put(new Long(1315),ErrorMessages.text1315);
		messagesByCode.put(new Long(1316),ErrorMessages.text1316);
		messagesByCode.put(new Long(1317),ErrorMessages.text1317);
		messagesByCode.put(new Long(1318),ErrorMessages.text1318);
		messagesByCode.put(new Long(1319),ErrorMessages.text1319);
		messagesByCode.put(new Long(1320),ErrorMessages.text1320);
		messagesByCode.put(new Long(1321),ErrorMessages.text1321);
		messagesByCode.put(new Long(1322),ErrorMessages.text1322);
		messagesByCode.put(new Long(1323),ErrorMessages.text1323);
		messagesByCode.put(new Long(1324),ErrorMessages.text1324);
		messagesByCode.put(new Long(1325),ErrorMessages.text1325);
		messagesByCode.put(new Long(1326),ErrorMessages.text1326);
		messagesByCode.put(new Long(1327),ErrorMessages.text1327);
		messagesByCode.put(new Long(1328),ErrorMessages.text1328);
		messagesByCode.put(new Long(1329),ErrorMessages.text1329);
		messagesByCode.put(new Long(1330),ErrorMessages.text1330);
		messagesByCode.put(new Long(1331),ErrorMessages.text1331);
		messagesByCode.put(new Long(1332),ErrorMessages.text1332);
		messagesByCode.put(new Long(1333),ErrorMessages.text1333);
		messagesByCode.put(new Long(1334),ErrorMessages.text1334);
		messagesByCode.put(new Long(1335),ErrorMessages.text1335);
		messagesByCode.put(new Long(1336),ErrorMessages.text1336);
		messagesByCode.put(new Long(1337),ErrorMessages.text1337);
		messagesByCode.put(new Long(1338),ErrorMessages.text1338);
		messagesByCode.put(new Long(1340),ErrorMessages.text1340);
		messagesByCode.put(new Long(1341),ErrorMessages.text1341);
		messagesByCode.put(new Long(1342),ErrorMessages.text1342);
		messagesByCode.put(new Long(1343),ErrorMessages.text1343);
		messagesByCode.put(new Long(1344),ErrorMessages.text1344);
		messagesByCode.put(new Long(1345),ErrorMessages.text1345);
		messagesByCode.put(new Long(1346),ErrorMessages.text1346);
		messagesByCode.put(new Long(1347),ErrorMessages.text1347);
		messagesByCode.put(new Long(1348),ErrorMessages.text1348);
		messagesByCode.put(new Long(1349),ErrorMessages.text1349);
		messagesByCode.put(new Long(1350),ErrorMessages.text1350);
		messagesByCode.put(new Long(1351),ErrorMessages.text1351);
		messagesByCode.put(new Long(1352),ErrorMessages.text1352);
		messagesByCode.put(new Long(1353),ErrorMessages.text1353);
		messagesByCode.put(new Long(1354),ErrorMessages.text1354);
		messagesByCode.put(new Long(1355),ErrorMessages.text1355);
		messagesByCode.put(new Long(1356),ErrorMessages.text1356);
		messagesByCode.put(new Long(1357),ErrorMessages.text1357);
		messagesByCode.put(new Long(1358),ErrorMessages.text1358);
		messagesByCode.put(new Long(1359),ErrorMessages.text1359);
		messagesByCode.put(new Long(1360),ErrorMessages.text1360);
		messagesByCode.put(new Long(1361),ErrorMessages.text1361);
		messagesByCode.put(new Long(1362),ErrorMessages.text1362);
		messagesByCode.put(new Long(1363),ErrorMessages.text1363);
		messagesByCode.put(new Long(1364),ErrorMessages.text1364);
		messagesByCode.put(new Long(1365),ErrorMessages.text1365);
		messagesByCode.put(new Long(1366),ErrorMessages.text1366);
		messagesByCode.put(new Long(1367),ErrorMessages.text1367);
		messagesByCode.put(new Long(1368),ErrorMessages.text1368);
		messagesByCode.put(new Long(1369),ErrorMessages.text1369);
		messagesByCode.put(new Long(1370),ErrorMessages.text1370);
		messagesByCode.put(new Long(1371),ErrorMessages.text1371);
		messagesByCode.put(new Long(1372),ErrorMessages.text1372);
		messagesByCode.put(new Long(1373),ErrorMessages.text1373);
		messagesByCode.put(new Long(1374),ErrorMessages.text1374);
		messagesByCode.put(new Long(1375),ErrorMessages.text1375);
		messagesByCode.put(new Long(1376),ErrorMessages.text1376);
		messagesByCode.put(new Long(1377),ErrorMessages.text1377);
		messagesByCode.put(new Long(1378),ErrorMessages.text1378);
		messagesByCode.put(new Long(1379),ErrorMessages.text1379);
		messagesByCode.put(new Long(1380),ErrorMessages.text1380);
		messagesByCode.put(new Long(1381),ErrorMessages.text1381);
		messagesByCode.put(new Long(1382),ErrorMessages.text1382);
		messagesByCode.put(new Long(1383),ErrorMessages.text1383);
		messagesByCode.put(new Long(1384),ErrorMessages.text1384);
		messagesByCode.put(new Long(1385),ErrorMessages.text1385);
		messagesByCode.put(new Long(1386),ErrorMessages.text1386);
		messagesByCode.put(new Long(1387),ErrorMessages.text1387);
		messagesByCode.put(new Long(1388),ErrorMessages.text1388);
		messagesByCode.put(new Long(1389),ErrorMessages.text1389);
		messagesByCode.put(new Long(1390),ErrorMessages.text1390);
		messagesByCode.put(new Long(1391),ErrorMessages.text1391);
		messagesByCode.put(new Long(1392),ErrorMessages.text1392);
		messagesByCode.put(new Long(1393),ErrorMessages.text1393);
		messagesByCode.put(new Long(1394),ErrorMessages.text1394);
		messagesByCode.put(new Long(1395),ErrorMessages.text1395);
		messagesByCode.put(new Long(1459),ErrorMessages.text1459);
		messagesByCode.put(new Long(1460),ErrorMessages.text1460);
		messagesByCode.put(new Long(1700),ErrorMessages.text1700);
		messagesByCode.put(new Long(1701),ErrorMessages.text1701);
		messagesByCode.put(new Long(1702),ErrorMessages.text1702);
		messagesByCode.put(new Long(1703),ErrorMessages.text1703);
		messagesByCode.put(new Long(1704),ErrorMessages.text1704);
		messagesByCode.put(new Long(1705),ErrorMessages.text1705);
		messagesByCode.put(new Long(1706),ErrorMessages.text1706);
		messagesByCode.put(new Long(1707),ErrorMessages.text1707);
		messagesByCode.put(new Long(1708),ErrorMessages.text1708);
		messagesByCode.put(new Long(1709),ErrorMessages.text1709);
		messagesByCode.put(new Long(1710),ErrorMessages.text1710);
		messagesByCode.put(new Long(1711),ErrorMessages.text1711);
		messagesByCode.put(new Long(1712),ErrorMessages.text1712);
		messagesByCode.put(new Long(1713),ErrorMessages.text1713);
		messagesByCode.put(new Long(1714),ErrorMessages.text1714);
		messagesByCode.put(new Long(1715),ErrorMessages.text1715);
		messagesByCode.put(new Long(1716),ErrorMessages.text1716);
		messagesByCode.put(new Long(1717),ErrorMessages.text1717);
		messagesByCode.put(new Long(1718),ErrorMessages.text1718);
		messagesByCode.put(new Long(1719),ErrorMessages.text1719);
		messagesByCode.put(new Long(1720),ErrorMessages.text1720);
		messagesByCode.put(new Long(1721),ErrorMessages.text1721);
		messagesByCode.put(new Long(1722),ErrorMessages.text1722);
		messagesByCode.put(new Long(1723),ErrorMessages.text1723);
		messagesByCode.put(new Long(1724),ErrorMessages.text1724);
		messagesByCode.put(new Long(1725),ErrorMessages.text1725);
		messagesByCode.put(new Long(1726),ErrorMessages.text1726);
		messagesByCode.put(new Long(1727),ErrorMessages.text1727);
		messagesByCode.put(new Long(1728),ErrorMessages.text1728);
		messagesByCode.put(new Long(1730),ErrorMessages.text1730);
		messagesByCode.put(new Long(1732),ErrorMessages.text1732);
		messagesByCode.put(new Long(1733),ErrorMessages.text1733);
		messagesByCode.put(new Long(1734),ErrorMessages.text1734);
		messagesByCode.put(new Long(1735),ErrorMessages.text1735);
		messagesByCode.put(new Long(1736),ErrorMessages.text1736);
		// From 1737 on, the fields use the resourceString prefix. The keys stay decimal, with gaps
		// where a code has no entry; for example 1738 is absent.
		messagesByCode.put(new Long(1737),ErrorMessages.resourceString1737);
		messagesByCode.put(new Long(1739),ErrorMessages.resourceString1739);
		messagesByCode.put(new Long(1740),ErrorMessages.resourceString1740);
		messagesByCode.put(new Long(1741),ErrorMessages.resourceString1741);
		messagesByCode.put(new Long(1742),ErrorMessages.resourceString1742);
		messagesByCode.put(new Long(1743),ErrorMessages.resourceString1743);
		messagesByCode.put(new Long(1744),ErrorMessages.resourceString1744);
		messagesByCode.put(new Long(1745),ErrorMessages.resourceString1745);
		messagesByCode.put(new Long(1746),ErrorMessages.resourceString1746);
		messagesByCode.put(new Long(1747),ErrorMessages.resourceString1747);
		messagesByCode.put(new Long(1748),ErrorMessages.resourceString1748);
		messagesByCode.put(new Long(1749),ErrorMessages.resourceString1749);
		messagesByCode.put(new Long(1750),ErrorMessages.resourceString1750);
		messagesByCode.put(new Long(1751),ErrorMessages.resourceString1751);
		messagesByCode.put(new Long(1752),ErrorMessages.resourceString1752);
		messagesByCode.put(new Long(1753),ErrorMessages.resourceString1753);
		messagesByCode.put(new Long(1754),ErrorMessages.resourceString1753);
		messagesByCode.put(new Long(1755),ErrorMessages.resourceString1755);
		messagesByCode.put(new Long(1756),ErrorMessages.resourceString1756);
		messagesByCode.put(new Long(1757),ErrorMessages.resourceString1757);
		messagesByCode.put(new Long(1758),ErrorMessages.resourceString1758);
		messagesByCode.put(new Long(1759),ErrorMessages.resourceString1759);
		messagesByCode.put(new Long(1760),ErrorMessages.resourceString1760);
		messagesByCode.put(new Long(1761),ErrorMessages.resourceString1761);
		messagesByCode.put(new Long(1762),ErrorMessages.resourceString1762);
		messagesByCode.put(new Long(1763),ErrorMessages.resourceString1763);
		messagesByCode.put(new Long(1764),ErrorMessages.resourceString1764);
		messagesByCode.put(new Long(1765),ErrorMessages.resourceString1765);
		messagesByCode.put(new Long(1766),ErrorMessages.resourceString1766);
		messagesByCode.put(new Long(1767),ErrorMessages.resourceString1767);
		messagesByCode.put(new Long(1768),ErrorMessages.resourceString1768);
		messagesByCode.put(new Long(1769),ErrorMessages.resourceString1769);
		messagesByCode.put(new Long(1770),ErrorMessages.resourceString1770);
		messagesByCode.put(new Long(1771),ErrorMessages.resourceString1771);
		messagesByCode.put(new Long(1772),ErrorMessages.resourceString1772);
		messagesByCode.put(new Long(1773),ErrorMessages.resourceString1773);
		messagesByCode.put(new Long(1774),ErrorMessages.resourceString1774);
		messagesByCode.put(new Long(1775),ErrorMessages.resourceString1775);
		messagesByCode.put(new Long(1777),ErrorMessages.resourceString1777);
		messagesByCode.put(new Long(1778),ErrorMessages.resourceString1778);
		messagesByCode.put(new Long(1779),ErrorMessages.resourceString1779);
		messagesByCode.put(new Long(1780),ErrorMessages.resourceString1780);
		messagesByCode.put(new Long(1781),ErrorMessages.resourceString1781);
		messagesByCode.put(new Long(1782),ErrorMessages.resourceString1782);
		messagesByCode.put(new Long(1783),ErrorMessages.resourceString1783);
		messagesByCode.put(new Long(1784),ErrorMessages.resourceString1784);
		messagesByCode.put(new Long(1785),ErrorMessages.resourceString1785);
		messagesByCode.put(new Long(1786),ErrorMessages.resourceString1786);
		messagesByCode.put(new Long(1787),ErrorMessages.resourceString1787);
		messagesByCode.put(new Long(1788),ErrorMessages.resourceString1788);
		messagesByCode.put(new Long(1789),ErrorMessages.resourceString1789);
		messagesByCode.put(new Long(1790),ErrorMessages.resourceString1790);
		messagesByCode.put(new Long(1791),ErrorMessages.resourceString1791);
		messagesByCode.put(new Long(1792),ErrorMessages.resourceString1792);
		messagesByCode.put(new Long(1793),ErrorMessages.resourceString1793);
		messagesByCode.put(new Long(1794),ErrorMessages.resourceString1794);
		messagesByCode.put(new Long(1795),ErrorMessages.resourceString1795);
		messagesByCode.put(new Long(1796),ErrorMessages.resourceString1796);
		messagesByCode.put(new Long(1797),ErrorMessages.resourceString1797);
		messagesByCode.put(new Long(1798),ErrorMessages.resourceString1798);
		messagesByCode.put(new Long(1799),ErrorMessages.resourceString1799);
		messagesByCode.put(new Long(1800),ErrorMessages.resourceString1800);
		messagesByCode.put(new Long(1801),ErrorMessages.resourceString1801);
		messagesByCode.put(new Long(1802),ErrorMessages.resourceString1802);
		messagesByCode.put(new Long(1803),ErrorMessages.resourceString1803);
		messagesByCode.put(new Long(1804),ErrorMessages.resourceString1804);
		messagesByCode.put(new Long(1805),ErrorMessages.resourceString1805);
		messagesByCode.put(new Long(1806),ErrorMessages.resourceString1806);
		messagesByCode.put(new Long(1807),ErrorMessages.resourceString1807);
		messagesByCode.put(new Long(1808),ErrorMessages.resourceString1808);
		messagesByCode.put(new Long(1809),ErrorMessages.resourceString1809);
		messagesByCode.put(new Long(1810),ErrorMessages.resourceString1810);
		messagesByCode.put(new Long(1811),ErrorMessages.resourceString1811);
		messagesByCode.put(new Long(1812),ErrorMessages.resourceString1812);
		messagesByCode.put(new Long(1813),ErrorMessages.resourceString1813);
		messagesByCode.put(new Long(1814),ErrorMessages.resourceString1814);
		messagesByCode.put(new Long(1815),ErrorMessages.resourceString1815);
		messagesByCode.put(new Long(1816),ErrorMessages.resourceString1816);
		messagesByCode.put(new Long(1817),ErrorMessages.resourceString1817);
		messagesByCode.put(new Long(1818),ErrorMessages.resourceString1818);
		messagesByCode.put(new Long(1819),ErrorMessages.resourceString1819);
		messagesByCode.put(new Long(1820),ErrorMessages.resourceString1820);
		messagesByCode.put(new Long(1821),ErrorMessages.resourceString1821);
		messagesByCode.put(new Long(1822),ErrorMessages.resourceString1822);
		messagesByCode.put(new Long(1823),ErrorMessages.resourceString1823);
		messagesByCode.put(new Long(1824),ErrorMessages.resourceString1824);
		messagesByCode.put(new Long(1825),ErrorMessages.resourceString1825);
		messagesByCode.put(new Long(1826),ErrorMessages.resourceString1826);
		messagesByCode.put(new Long(1827),ErrorMessages.resourceString1827);
		messagesByCode.put(new Long(1828),ErrorMessages.resourceString1828);
		messagesByCode.put(new Long(1829),ErrorMessages.resourceString1829);
		messagesByCode.put(new Long(1830),ErrorMessages.resourceString1830);
		messagesByCode.put(new Long(1831),ErrorMessages.resourceString1831);
		messagesByCode.put(new Long(1832),ErrorMessages.resourceString1832);
		messagesByCode.put(new Long(1898),ErrorMessages.resourceString1898);
		messagesByCode.put(new Long(1899),ErrorMessages.resourceString1899);
		messagesByCode.put(new Long(1900),ErrorMessages.resourceString1900);
		// From 1901 on, the errorMessage prefix is used. 6118 is the last small decimal key.
		messagesByCode.put(new Long(1901),ErrorMessages.errorMessage1901);
		messagesByCode.put(new Long(1902),ErrorMessages.errorMessage1902);
		messagesByCode.put(new Long(1903),ErrorMessages.errorMessage1903);
		messagesByCode.put(new Long(1904),ErrorMessages.errorMessage1904);
		messagesByCode.put(new Long(1905),ErrorMessages.errorMessage1905);
		messagesByCode.put(new Long(1906),ErrorMessages.errorMessage1906);
		messagesByCode.put(new Long(1907),ErrorMessages.errorMessage1907);
		messagesByCode.put(new Long(1908),ErrorMessages.errorMessage1908);
		messagesByCode.put(new Long(1909),ErrorMessages.errorMessage1909);
		messagesByCode.put(new Long(1910),ErrorMessages.errorMessage1910);
		messagesByCode.put(new Long(1911),ErrorMessages.errorMessage1911);
		messagesByCode.put(new Long(1912),ErrorMessages.errorMessage1912);
		messagesByCode.put(new Long(1913),ErrorMessages.errorMessage1913);
		messagesByCode.put(new Long(6118),ErrorMessages.errorMessage6118);
		// From here on, each key is a decimal long whose hex form is the suffix of the field name.
		// For example 2147549183 = 0x80000000 + 0xFFFF, for hresult8000FFFF. The CODE_ constants
		// at the top use the same values, so CODE_0X8000FFFF finds this entry.
		messagesByCode.put(new Long(2147549183L),ErrorMessages.hresult8000FFFF);
		messagesByCode.put(new Long(2147500033L),ErrorMessages.hresult80004001);
		messagesByCode.put(new Long(2147942414L),ErrorMessages.hresult8007000E);
		messagesByCode.put(new Long(2147942487L),ErrorMessages.hresult80070057);
		messagesByCode.put(new Long(2147500034L),ErrorMessages.hresult80004002);
		messagesByCode.put(new Long(2147500035L),ErrorMessages.hresult80004003);
		messagesByCode.put(new Long(2147942406L),ErrorMessages.hresult80070006);
		messagesByCode.put(new Long(2147500036L),ErrorMessages.hresult80004004);
		messagesByCode.put(new Long(2147500037L),ErrorMessages.hresult80004005);
		messagesByCode.put(new Long(2147942405L),ErrorMessages.hresult80070005);
		messagesByCode.put(new Long(2147483649L),ErrorMessages.hresult80000001);
		messagesByCode.put(new Long(2147483650L),ErrorMessages.hresult80000002);
		messagesByCode.put(new Long(2147483651L),ErrorMessages.hresult80000003);
		messagesByCode.put(new Long(2147483652L),ErrorMessages.hresult80000004);
		messagesByCode.put(new Long(2147483653L),ErrorMessages.hresult80000005);
		messagesByCode.put(new Long(2147483654L),ErrorMessages.hresult80000006);
		messagesByCode.put(new Long(2147483655L),ErrorMessages.hresult80000007);
		messagesByCode.put(new Long(2147483656L),ErrorMessages.hresult80000008);
		messagesByCode.put(new Long(2147483657L),ErrorMessages.hresult80000009);
		messagesByCode.put(new Long(2147483658L),ErrorMessages.hresult8000000A);
		messagesByCode.put(new Long(2147500038L),ErrorMessages.hresult80004006);
		messagesByCode.put(new Long(2147500039L),ErrorMessages.hresult80004007);
		messagesByCode.put(new Long(2147500040L),ErrorMessages.hresult80004008);
		messagesByCode.put(new Long(2147500041L),ErrorMessages.hresult80004009);
		messagesByCode.put(new Long(2147500042L),ErrorMessages.hresult8000400A);
		messagesByCode.put(new Long(2147500043L),ErrorMessages.hresult8000400B);
		messagesByCode.put(new Long(2147500044L),ErrorMessages.hresult8000400C);
		messagesByCode.put(new Long(2147500045L),ErrorMessages.hresult8000400D);
		messagesByCode.put(new Long(2147500046L),ErrorMessages.hresult8000400E);
		messagesByCode.put(new Long(2147500047L),ErrorMessages.hresult8000400F);
		messagesByCode.put(new Long(2147500048L),ErrorMessages.hresult80004010);
		messagesByCode.put(new Long(2147500049L),ErrorMessages.hresult80004011);
		messagesByCode.put(new Long(2147500050L),ErrorMessages.hresult80004012);
		messagesByCode.put(new Long(2147500051L),ErrorMessages.hresult80004013);
		messagesByCode.put(new Long(2147500052L),ErrorMessages.hresult80004014);
		messagesByCode.put(new Long(2147500053L),ErrorMessages.hresult80004015);
		messagesByCode.put(new Long(2147500054L),ErrorMessages.hresult80004016);
		messagesByCode.put(new Long(2147500055L),ErrorMessages.hresult80004017);
		messagesByCode.put(new Long(2147500056L),ErrorMessages.hresult80004018);
		messagesByCode.put(new Long(2147500057L),ErrorMessages.hresult80004019);
		messagesByCode.put(new Long(2147500058L),ErrorMessages.hresult8000401A);
		messagesByCode.put(new Long(2147500059L),ErrorMessages.hresult8000401B);
		messagesByCode.put(new Long(2147500060L),ErrorMessages.hresult8000401C);
		messagesByCode.put(new Long(2147500061L),ErrorMessages.hresult8000401D);
		messagesByCode.put(new Long(2147500062L),ErrorMessages.hresult8000401E);
		messagesByCode.put(new Long(2147500063L),ErrorMessages.hresult8000401F);
		messagesByCode.put(new Long(2147500064L),ErrorMessages.hresult80004020);
		messagesByCode.put(new Long(2147500065L),ErrorMessages.hresult80004021);
		// The 0x8004xxxx block starts at 2147745792 = 0x80000000 + 0x40000. Its entry at
		// 2147745801 (0x80040009) is the one CODE_0X80040009 finds.
		messagesByCode.put(new Long(2147745792L),ErrorMessages.hresult80040000);
		messagesByCode.put(new Long(2147745793L),ErrorMessages.hresult80040001);
		messagesByCode.put(new Long(2147745794L),ErrorMessages.hresult80040002);
		messagesByCode.put(new Long(2147745795L),ErrorMessages.hresult80040003);
		messagesByCode.put(new Long(2147745796L),ErrorMessages.hresult80040004);
		messagesByCode.put(new Long(2147745797L),ErrorMessages.hresult80040005);
		messagesByCode.put(new Long(2147745798L),ErrorMessages.hresult80040006);
		messagesByCode.put(new Long(2147745799L),ErrorMessages.hresult80040007);
		messagesByCode.put(new Long(2147745800L),ErrorMessages.hresult80040008);
		messagesByCode.put(new Long(2147745801L),ErrorMessages.hresult80040009);
		messagesByCode.put(new Long(2147745802L),ErrorMessages.hresult8004000A);
		messagesByCode.put(new Long(2147745803L),ErrorMessages.hresult8004000B);
		messagesByCode.put(new Long(2147745804L),ErrorMessages.hresult8004000C);
		messagesByCode.put(new Long(2147745805L),ErrorMessages.hresult8004000D);
		messagesByCode.put(new Long(2147745806L),ErrorMessages.hresult8004000E);
		messagesByCode.put(new Long(2147745807L),ErrorMessages.hresult8004000F);
		messagesByCode.put(new Long(2147745808L),ErrorMessages.hresult80040010);
		messagesByCode.put(new Long(2147745809L),ErrorMessages.hresult80040011);
		messagesByCode.put(new Long(2147745810L),ErrorMessages.hresult80040012);
		messagesByCode.put(new Long(2147745892L),ErrorMessages.hresult80040064);
		messagesByCode.put(new Long(2147745893L),ErrorMessages.hresult80040065);
		messagesByCode.put(new Long(2147745894L),ErrorMessages.hresult80040066);
		messagesByCode.put(new Long(2147745895L),ErrorMessages.hresult80040067);
		messagesByCode.put(new Long(2147745896L),ErrorMessages.hresult80040068);
		messagesByCode.put(new Long(2147745897L),ErrorMessages.hresult80040069);
		messagesByCode.put(new Long(2147745898L),ErrorMessages.hresult8004006A);
		messagesByCode.put(new Long(2147745899L),ErrorMessages.hresult8004006B);
		messagesByCode.put(new Long(2147745900L),ErrorMessages.hresult8004006C);
		messagesByCode.put(new Long(2147745901L),ErrorMessages.hresult8004006D);
		messagesByCode.put(new Long(2147746064L),ErrorMessages.hresult80040110);
		messagesByCode.put(new Long(2147746065L),ErrorMessages.hresult80040111);
		messagesByCode.put(new Long(2147746112L),ErrorMessages.hresult80040140);
		messagesByCode.put(new Long(2147746128L),ErrorMessages.hresult80040150);
		messagesByCode.put(new Long(2147746129L),ErrorMessages.hresult80040151);
		messagesByCode.put(new Long(2147746130L),ErrorMessages.hresult80040152);
		messagesByCode.put(new Long(2147746131L),ErrorMessages.hresult80040153);
		messagesByCode.put(new Long(2147746132L),ErrorMessages.hresult80040154);
		messagesByCode.put(new Long(2147746133L),ErrorMessages.hresult80040155);
		messagesByCode.put(new Long(2147746160L),ErrorMessages.hresult80040170);
		messagesByCode.put(new Long(2147746176L),ErrorMessages.hresult80040180);
		messagesByCode.put(new Long(2147746177L),ErrorMessages.hresult80040181);
		messagesByCode.put(new Long(2147746208L),ErrorMessages.hresult800401A0);
		messagesByCode.put(new Long(2147746209L),ErrorMessages.hresult800401A1);
		messagesByCode.put(new Long(2147746240L),ErrorMessages.hresult800401C0);
		messagesByCode.put(new Long(2147746241L),ErrorMessages.hresult800401C1);
		messagesByCode.put(new Long(2147746242L),ErrorMessages.hresult800401C2);
		messagesByCode.put(new Long(2147746243L),ErrorMessages.hresult800401C3);
		messagesByCode.put(new Long(2147746244L),ErrorMessages.hresult800401C4);
		messagesByCode.put(new Long(2147746245L),ErrorMessages.hresult800401C5);
		messagesByCode.put(new Long(2147746256L),ErrorMessages.hresult800401D0);
		messagesByCode.put(new Long(2147746257L),ErrorMessages.hresult800401D1);
		messagesByCode.put(new Long(2147746258L),ErrorMessages.hresult800401D2);
		messagesByCode.put(new Long(2147746259L),ErrorMessages.hresult800401D3);
		messagesByCode.put(new Long(2147746260L),ErrorMessages.hresult800401D4);
		messagesByCode.put(new Long(2147746272L),ErrorMessages.hresult800401E0);
		messagesByCode.put(new Long(2147746273L),ErrorMessages.hresult800401E1);
		messagesByCode.put(new Long(2147746274L),ErrorMessages.hresult800401E2);
		messagesByCode.put(new Long(2147746275L),ErrorMessages.hresult800401E3);
		messagesByCode.put(new Long(2147746276L),ErrorMessages.hresult800401E4);
		messagesByCode.put(new Long(2147746277L),ErrorMessages.hresult800401E5);
		messagesByCode.put(new Long(2147746278L),ErrorMessages.hresult800401E6);
		messagesByCode.put(new Long(2147746279L),ErrorMessages.hresult800401E7);
		messagesByCode.put(new Long(2147746280L),ErrorMessages.hresult800401E8);
		messagesByCode.put(new Long(2147746281L),ErrorMessages.hresult800401E9);
		messagesByCode.put(new Long(2147746282L),ErrorMessages.hresult800401EA);
		messagesByCode.put(new Long(2147746283L),ErrorMessages.hresult800401EB);
		messagesByCode.put(new Long(2147746284L),ErrorMessages.hresult800401EC);
		messagesByCode.put(new Long(2147746285L),ErrorMessages.hresult800401ED);
		messagesByCode.put(new Long(2147746286L),ErrorMessages.hresult800401EE);
		messagesByCode.put(new Long(2147746287L),ErrorMessages.hresult800401EF);
		messagesByCode.put(new Long(2147746288L),ErrorMessages.hresult800401F0);
		messagesByCode.put(new Long(2147746289L),ErrorMessages.hresult800401F1);
		messagesByCode.put(new Long(2147746290L),ErrorMessages.hresult800401F2);
		messagesByCode.put(new Long(2147746291L),ErrorMessages.hresult800401F3);
		messagesByCode.put(new Long(2147746292L),ErrorMessages.hresult800401F4);
		messagesByCode.put(new Long(2147746293L),ErrorMessages.hresult800401F5);
		messagesByCode.put(new Long(2147746294L),ErrorMessages.hresult800401F6);
		messagesByCode.put(new Long(2147746295L),ErrorMessages.hresult800401F7);
		messagesByCode.put(new Long(2147746296L),ErrorMessages.hresult800401F8);
		messagesByCode.put(new Long(2147746297L),ErrorMessages.hresult800401F9);
		messagesByCode.put(new Long(2147746298L),ErrorMessages.hresult800401FA);
		messagesByCode.put(new Long(2147746299L),ErrorMessages.hresult800401FB);
		messagesByCode.put(new Long(2147746300L),ErrorMessages.hresult800401FC);
		messagesByCode.put(new Long(2147746301L),ErrorMessages.hresult800401FD);
		messagesByCode.put(new Long(2147746302L),ErrorMessages.hresult800401FE);
		messagesByCode.put(new Long(2147746303L),ErrorMessages.hresult800401FF);
		// These keys have the top bit clear (262144 = 0x00040000 and up), so they would fit in an
		// int. Lookups must still use Long keys.
		messagesByCode.put(new Long(262144),ErrorMessages.hresult00040000);
		messagesByCode.put(new Long(262145),ErrorMessages.hresult00040001);
		messagesByCode.put(new Long(262146),ErrorMessages.hresult00040002);
		messagesByCode.put(new Long(262400),ErrorMessages.hresult00040100);
		messagesByCode.put(new Long(262401),ErrorMessages.hresult00040101);
		messagesByCode.put(new Long(262402),ErrorMessages.hresult00040102);
		messagesByCode.put(new Long(262448),ErrorMessages.hresult00040130);
		messagesByCode.put(new Long(262464),ErrorMessages.hresult00040140);
		messagesByCode.put(new Long(262512),ErrorMessages.hresult00040170);
		messagesByCode.put(new Long(262513),ErrorMessages.hresult00040171);
		messagesByCode.put(new Long(262514),ErrorMessages.hresult00040172);
		messagesByCode.put(new Long(262528),ErrorMessages.hresult00040180);
		messagesByCode.put(new Long(262529),ErrorMessages.hresult00040181);
		messagesByCode.put(new Long(262530),ErrorMessages.hresult00040182);
		messagesByCode.put(new Long(262560),ErrorMessages.hresult000401A0);
		messagesByCode.put(new Long(262592),ErrorMessages.hresult000401C0);
		messagesByCode.put(new Long(262626),ErrorMessages.hresult000401E2);
		messagesByCode.put(new Long(262628),ErrorMessages.hresult000401E4);
		messagesByCode.put(new Long(262629),ErrorMessages.hresult000401E5);
		messagesByCode.put(new Long(262630),ErrorMessages.hresult000401E6);
		messagesByCode.put(new Long(262631),ErrorMessages.hresult000401E7);
		// The 0x8008xxxx block: 2148007937 = 0x80080001. After 0x80080009 the next key is
		// 2148007952 = 0x80080010, so keys 0x8008000A to 0x8008000F are absent.
		messagesByCode.put(new Long(2148007937L),ErrorMessages.hresult80080001);
		messagesByCode.put(new Long(2148007938L),ErrorMessages.hresult80080002);
		messagesByCode.put(new Long(2148007939L),ErrorMessages.hresult80080003);
		messagesByCode.put(new Long(2148007940L),ErrorMessages.hresult80080004);
		messagesByCode.put(new Long(2148007941L),ErrorMessages.hresult80080005);
		messagesByCode.put(new Long(2148007942L),ErrorMessages.hresult80080006);
		messagesByCode.put(new Long(2148007943L),ErrorMessages.hresult80080007);
		messagesByCode.put(new Long(2148007944L),ErrorMessages.hresult80080008);
		messagesByCode.put(new Long(2148007945L),ErrorMessages.hresult80080009);
		messagesByCode.put(new Long(2148007952L),ErrorMessages.hresult80080010);
		messagesByCode.put(new Long(2148007953L),ErrorMessages.hresult80080011);
		// 524306 = 0x80000 + 18 = 0x00080012, another key with the top bit clear.
		messagesByCode.put(new Long(524306),ErrorMessages.hresult00080012);
		// The 0x8002xxxx block holds the values of CODE_0X80020004 through CODE_0X8002000B.
		// 2147614722 (0x80020002) is absent, so the single-argument constructors give that code an
		// empty description.
		messagesByCode.put(new Long(2147614721L),ErrorMessages.hresult80020001);
		messagesByCode.put(new Long(2147614723L),ErrorMessages.hresult80020003);
		messagesByCode.put(new Long(2147614724L),ErrorMessages.hresult80020004);
		messagesByCode.put(new Long(2147614725L),ErrorMessages.hresult80020005);
		messagesByCode.put(new Long(2147614726L),ErrorMessages.hresult80020006);
		messagesByCode.put(new Long(2147614727L),ErrorMessages.hresult80020007);
		messagesByCode.put(new Long(2147614728L),ErrorMessages.hresult80020008);
		messagesByCode.put(new Long(2147614729L),ErrorMessages.hresult80020009);
		messagesByCode.put(new Long(2147614730L),ErrorMessages.hresult8002000A);
		messagesByCode.put(new Long(2147614731L),ErrorMessages.hresult8002000B);
		messagesByCode.put(new Long(2147614732L),ErrorMessages.hresult8002000C);
		messagesByCode.put(new Long(2147614733L),ErrorMessages.hresult8002000D);
		messagesByCode.put(new Long(2147614734L),ErrorMessages.hresult8002000E);
		messagesByCode.put(new Long(2147614735L),ErrorMessages.hresult8002000F);
		messagesByCode.put(new Long(2147614736L),ErrorMessages.hresult80020010);
		messagesByCode.put(new Long(2147614737L),ErrorMessages.hresult80020011);
		messagesByCode.put(new Long(2147647510L),ErrorMessages.hresult80028016);
		messagesByCode.put(new Long(2147647512L),ErrorMessages.hresult80028018);
		messagesByCode.put(new Long(2147647513L),ErrorMessages.hresult80028019);
		messagesByCode.put(new Long(2147647516L),ErrorMessages.hresult8002801C);
		messagesByCode.put(new Long(2147647517L),ErrorMessages.hresult8002801D);
		messagesByCode.put(new Long(2147647527L),ErrorMessages.hresult80028027);
		messagesByCode.put(new Long(2147647528L),ErrorMessages.hresult80028028);
		messagesByCode.put(new Long(2147647529L),ErrorMessages.hresult80028029);
		messagesByCode.put(new Long(2147647530L),ErrorMessages.hresult8002802A);
		messagesByCode.put(new Long(2147647531L),ErrorMessages.hresult8002802B);
		messagesByCode.put(new Long(2147647532L),ErrorMessages.hresult8002802C);
		messagesByCode.put(new Long(2147647533L),ErrorMessages.hresult8002802D);
		messagesByCode.put(new Long(2147647534L),ErrorMessages.hresult8002802E);
		messagesByCode.put(new Long(2147647535L),ErrorMessages.hresult8002802F);
		messagesByCode.put(new Long(2147649725L),ErrorMessages.hresult800288BD);
		messagesByCode.put(new Long(2147649733L),ErrorMessages.hresult800288C5);
		messagesByCode.put(new Long(2147649734L),ErrorMessages.hresult800288C6);
		messagesByCode.put(new Long(2147649743L),ErrorMessages.hresult800288CF);
		messagesByCode.put(new Long(2147650720L),ErrorMessages.hresult80028CA0);
		messagesByCode.put(new Long(2147650721L),ErrorMessages.hresult80028CA1);
		messagesByCode.put(new Long(2147650722L),ErrorMessages.hresult80028CA2);
		messagesByCode.put(new Long(2147650723L),ErrorMessages.hresult80028CA3);
		messagesByCode.put(new Long(2147654730L),ErrorMessages.hresult80029C4A);
		messagesByCode.put(new Long(2147654787L),ErrorMessages.hresult80029C83);
		messagesByCode.put(new Long(2147654788L),ErrorMessages.hresult80029C84);
		// The 0x8001xxxx block starts at 2147549185 = 0x80010001 and runs in two stretches,
		// 0x80010001 to 0x80010012 and 0x80010100 to 0x8001011D.
		messagesByCode.put(new Long(2147549185L),ErrorMessages.hresult80010001);
		messagesByCode.put(new Long(2147549186L),ErrorMessages.hresult80010002);
		messagesByCode.put(new Long(2147549187L),ErrorMessages.hresult80010003);
		messagesByCode.put(new Long(2147549188L),ErrorMessages.hresult80010004);
		messagesByCode.put(new Long(2147549189L),ErrorMessages.hresult80010005);
		messagesByCode.put(new Long(2147549190L),ErrorMessages.hresult80010006);
		messagesByCode.put(new Long(2147549191L),ErrorMessages.hresult80010007);
		messagesByCode.put(new Long(2147549192L),ErrorMessages.hresult80010008);
		messagesByCode.put(new Long(2147549193L),ErrorMessages.hresult80010009);
		messagesByCode.put(new Long(2147549194L),ErrorMessages.hresult8001000A);
		messagesByCode.put(new Long(2147549195L),ErrorMessages.hresult8001000B);
		messagesByCode.put(new Long(2147549196L),ErrorMessages.hresult8001000C);
		messagesByCode.put(new Long(2147549197L),ErrorMessages.hresult8001000D);
		messagesByCode.put(new Long(2147549198L),ErrorMessages.hresult8001000E);
		messagesByCode.put(new Long(2147549199L),ErrorMessages.hresult8001000F);
		messagesByCode.put(new Long(2147549200L),ErrorMessages.hresult80010010);
		messagesByCode.put(new Long(2147549201L),ErrorMessages.hresult80010011);
		messagesByCode.put(new Long(2147549202L),ErrorMessages.hresult80010012);
		messagesByCode.put(new Long(2147549440L),ErrorMessages.hresult80010100);
		messagesByCode.put(new Long(2147549441L),ErrorMessages.hresult80010101);
		messagesByCode.put(new Long(2147549442L),ErrorMessages.hresult80010102);
		messagesByCode.put(new Long(2147549443L),ErrorMessages.hresult80010103);
		messagesByCode.put(new Long(2147549444L),ErrorMessages.hresult80010104);
		messagesByCode.put(new Long(2147549445L),ErrorMessages.hresult80010105);
		messagesByCode.put(new Long(2147549446L),ErrorMessages.hresult80010106);
		messagesByCode.put(new Long(2147549447L),ErrorMessages.hresult80010107);
		messagesByCode.put(new Long(2147549448L),ErrorMessages.hresult80010108);
		messagesByCode.put(new Long(2147549449L),ErrorMessages.hresult80010109);
		messagesByCode.put(new Long(2147549450L),ErrorMessages.hresult8001010A);
		messagesByCode.put(new Long(2147549451L),ErrorMessages.hresult8001010B);
		messagesByCode.put(new Long(2147549452L),ErrorMessages.hresult8001010C);
		messagesByCode.put(new Long(2147549453L),ErrorMessages.hresult8001010D);
		messagesByCode.put(new Long(2147549454L),ErrorMessages.hresult8001010E);
		messagesByCode.put(new Long(2147549455L),ErrorMessages.hresult8001010F);
		messagesByCode.put(new Long(2147549456L),ErrorMessages.hresult80010110);
		messagesByCode.put(new Long(2147549457L),ErrorMessages.hresult80010111);
		messagesByCode.put(new Long(2147549458L),ErrorMessages.hresult80010112);
		messagesByCode.put(new Long(2147549459L),ErrorMessages.hresult80010113);
		messagesByCode.put(new Long(2147549460L),ErrorMessages.hresult80010114);
		messagesByCode.put(new Long(2147549461L),ErrorMessages.hresult80010115);
		messagesByCode.put(new Long(2147549462L),ErrorMessages.hresult80010116);
		messagesByCode.put(new Long(2147549463L),ErrorMessages.hresult80010117);
		messagesByCode.put(new Long(2147549464L),ErrorMessages.hresult80010118);
		messagesByCode.put(new Long(2147549465L),ErrorMessages.hresult80010119);
		messagesByCode.put(new Long(2147549466L),ErrorMessages.hresult8001011A);
		messagesByCode.put(new Long(2147549467L),ErrorMessages.hresult8001011B);
		messagesByCode.put(new Long(2147549468L),ErrorMessages.hresult8001011C);
		messagesByCode.put(new Long(2147549469L),ErrorMessages.hresult8001011D);
		// 2147614719 is 0x8001FFFF, one below 0x80020000. It is the value of CODE_0X8001FFFF.
		messagesByCode.put(new Long(2147614719L),ErrorMessages.hresult8001FFFF);
		// The 0x8009xxxx block: 2148073473 = 0x80000000 + 0x90001, continuing one by one up to
		// 0x80090021 = 2148073505.
		messagesByCode.put(new Long(2148073473L),ErrorMessages.hresult80090001);
		messagesByCode.put(new Long(2148073474L),ErrorMessages.hresult80090002);
		messagesByCode.put(new Long(2148073475L),ErrorMessages.hresult80090003);
		messagesByCode.put(new Long(2148073476L),ErrorMessages.hresult80090004);
		messagesByCode.put(new Long(2148073477L),ErrorMessages.hresult80090005);
		messagesByCode.put(new Long(2148073478L),ErrorMessages.hresult80090006);
		messagesByCode.put(new Long(2148073479L),ErrorMessages.hresult80090007);
		messagesByCode.put(new Long(2148073480L),ErrorMessages.hresult80090008);
		messagesByCode.put(new Long(2148073481L),ErrorMessages.hresult80090009);
		messagesByCode.put(new Long(2148073482L),ErrorMessages.hresult8009000A);
		messagesByCode.put(new Long(2148073483L),ErrorMessages.hresult8009000B);
		messagesByCode.put(new Long(2148073484L),ErrorMessages.hresult8009000C);
		messagesByCode.put(new Long(2148073485L),ErrorMessages.hresult8009000D);
		messagesByCode.put(new Long(2148073486L),ErrorMessages.hresult8009000E);
		messagesByCode.put(new Long(2148073487L),ErrorMessages.hresult8009000F);
		messagesByCode.put(new Long(2148073488L),ErrorMessages.hresult80090010);
		messagesByCode.put(new Long(2148073489L),ErrorMessages.hresult80090011);
		messagesByCode.put(new Long(2148073490L),ErrorMessages.hresult80090012);
		messagesByCode.put(new Long(2148073491L),ErrorMessages.hresult80090013);
		messagesByCode.put(new Long(2148073492L),ErrorMessages.hresult80090014);
		messagesByCode.put(new Long(2148073493L),ErrorMessages.hresult80090015);
		messagesByCode.put(new Long(2148073494L),ErrorMessages.hresult80090016);
		messagesByCode.put(new Long(2148073495L),ErrorMessages.hresult80090017);
		messagesByCode.put(new Long(2148073496L),ErrorMessages.hresult80090018);
		messagesByCode.put(new Long(2148073497L),ErrorMessages.hresult80090019);
		messagesByCode.put(new Long(2148073498L),ErrorMessages.hresult8009001A);
		messagesByCode.put(new Long(2148073499L),ErrorMessages.hresult8009001B);
		messagesByCode.put(new Long(2148073500L),ErrorMessages.hresult8009001C);
		messagesByCode.put(new Long(2148073501L),ErrorMessages.hresult8009001D);
		messagesByCode.put(new Long(2148073502L),ErrorMessages.hresult8009001E);
		messagesByCode.put(new Long(2148073503L),ErrorMessages.hresult8009001F);
		messagesByCode.put(new Long(2148073504L),ErrorMessages.hresult80090020);
		messagesByCode.put(new Long(2148073505L),ErrorMessages.hresult80090021);
		// The 0x800Bxxxx block starts at 2148204545 = 0x800B0001. A second stretch starts at
		// 2148204800 = 0x800B0100, which is 255 higher.
		messagesByCode.put(new Long(2148204545L),ErrorMessages.hresult800B0001);
		messagesByCode.put(new Long(2148204546L),ErrorMessages.hresult800B0002);
		messagesByCode.put(new Long(2148204547L),ErrorMessages.hresult800B0003);
		messagesByCode.put(new Long(2148204548L),ErrorMessages.hresult800B0004);
		messagesByCode.put(new Long(2148204549L),ErrorMessages.hresult800B0005);
		messagesByCode.put(new Long(2148204550L),ErrorMessages.hresult800B0006);
		messagesByCode.put(new Long(2148204551L),ErrorMessages.hresult800B0007);
		messagesByCode.put(new Long(2148204552L),ErrorMessages.hresult800B0008);
		messagesByCode.put(new Long(2148204553L),ErrorMessages.hresult800B0009);
		messagesByCode.put(new Long(2148204554L),ErrorMessages.hresult800B000A);
		messagesByCode.put(new Long(2148204555L),ErrorMessages.hresult800B000B);
		messagesByCode.put(new Long(2148204800L),ErrorMessages.hresult800B0100);
		messagesByCode.put(new Long(2148204801L),ErrorMessages.hresult800B0101);
		messagesByCode.put(new Long(2148204802L),ErrorMessages.hresult800B0102);
		messagesByCode.put(new Long(2148204803L),ErrorMessages.hresult800B0103);
		messagesByCode.put(new Long(2148204804L),ErrorMessages.hresult800B0104);
		messagesByCode.put(new Long(2148204805L),ErrorMessages.hresult800B0105);
		messagesByCode.put(new Long(2148204806L),ErrorMessages.hresult800B0106);
		messagesByCode.put(new Long(2148204807L),ErrorMessages.hresult800B0107);
		messagesByCode.put(new Long(2148204808L),ErrorMessages.hresult800B0108);
		messagesByCode.put(new Long(2148204809L),ErrorMessages.hresult800B0109);
		messagesByCode.put(new Long(2148204810L),ErrorMessages.hresult800B010A);
		// The last ten entries, keys 2147803138 to 2147803168 (0x8004E002 to 0x8004E020), take
		// their text from xorDecode at class load, not from ErrorMessages. Their stored value is
		// whatever xorDecode returns for its argument.
		messagesByCode.put(new Long(2147803138L),xorDecode(""));
		messagesByCode.put(new Long(2147803139L),xorDecode(""));
		messagesByCode.put(new Long(2147803140L),xorDecode(""));
		messagesByCode.put(new Long(2147803141L),xorDecode(""));
		messagesByCode.put(new Long(2147803143L),xorDecode(""));
		messagesByCode.put(new Long(2147803148L),xorDecode(""));
		messagesByCode.put(new Long(2147803149L),xorDecode(""));
		messagesByCode.put(new Long(2147803150L),xorDecode(""));
		messagesByCode.put(new Long(2147803151L),xorDecode(""));
		messagesByCode.put(new Long(2147803168L),xorDecode(""));
	}
	
	/**
	 * XORs each char with a repeating five-position mask and returns a new string of the same
	 * length; the argument itself is left unchanged. XOR is its own inverse, so applying the
	 * method twice gives back the original text, and the same method both encodes and decodes. A
	 * null argument throws a NullPointerException at toCharArray.
	 */
	private static String xorDecode(String text) {
		int len;
		int mask;
		char data[];
		data = text.toCharArray();
		len = data.length;
		for (int i =0; i<len; i++) {
			// The mask depends only on the index modulo 5: positions 0 to 4 use 126, 90, 39, 50
			// and 95, then the cycle repeats, so position 7 uses 39. For example, 'A' (65) at
			// position 0 becomes 65 ^ 126 = 63, which is '?', and 63 ^ 126 gives 65 back.
			switch (i % 5) {
			case 0: mask = 126; break;
			case 1: mask = 90; break;
			case 2: mask = 39; break;
			case 3: mask = 50; break;
			default: mask = 95; break;
			}
			// Every mask is below 128, so only the low seven bits of a char change. A char in the
			// ASCII range stays in it, and the higher bits of other chars are kept. The cast is
			// needed because ^ on two chars yields an int.
			data[i] = (char) (data[i] ^ mask);
		}
		// Builds a fresh String from the changed array. toCharArray returned a copy, so the
		// caller's string is untouched.
		return new String(data);
	}
	
}
