package com.tallalin.vbr.ejb.bridge.contentmgr;

import com.ibm.mm.sdk.common.DKChildCollection;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKDatastoreDefICM;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKFolder;
import com.ibm.mm.sdk.common.DKImageICM;
import com.ibm.mm.sdk.common.DKLink;
import com.ibm.mm.sdk.common.DKLinkCollection;
import com.ibm.mm.sdk.common.DKLobICM;
import com.ibm.mm.sdk.common.DKParts;
import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.DKStreamICM;
import com.ibm.mm.sdk.common.DKTextICM;
import com.ibm.mm.sdk.common.DKVideoStreamICM;
import com.ibm.mm.sdk.common.dkCollection;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.common.dkResource;
import com.ibm.mm.viewer.CMBDocument;
import com.ibm.mm.viewer.CMBStreamingDocServicesCallbacks;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.tools.utils.Utilities;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class ContentMgrBridge extends BaseBridge implements Serializable {

	// Prints a DDO to standard output, then recurses into its child DDOs
	private static void printDDO(DKDDO theObj) throws DKException, Exception {

		// A Vector to Cache Collection objects for later lookup
		Vector collArray = new Vector();

		// A Vector to Cache Link Collection objects for later lookup
		Vector linkColArray = new Vector();

		// PID and Item Property Information
		DKPidICM pid = (DKPidICM)theObj.getPidObject();
		// The component type definition is fetched only to decide below whether this DDO is a root
		// component.
		DKComponentTypeDefICM dkComponentTypeDefICM = (DKComponentTypeDefICM)((DKDatastoreDefICM)theObj.getDatastore().datastoreDef()).retrieveComponentTypeView(pid.getObjectType());

		System.out.println("--------------------------------------------------");
		System.out.println("                       DDO");
		System.out.println("--------------------------------------------------");
		System.out.println("PID:");
		System.out.println("        Component Type:  " + pid.getObjectType());
		System.out.println("               Item ID:  " + pid.getItemId());
		System.out.println("          Component ID:  " + pid.getComponentId());
		System.out.println("     Component Type ID:  " + pid.getComponentTypeId());
		System.out.println("            Primary ID:  " + pid.getPrimaryId());
		System.out.println("        Datastore Type:  " + pid.getDatastoreType());
		System.out.println("               Version:  " + pid.getVersionNumber());

		System.out.println("Item Info:");
		
		// Only non-root components have a parent. A null getParent here means the parent was not
		// loaded with this object, not that none exists.
		if (!dkComponentTypeDefICM.isRoot()) {
			if (theObj.getParent() == null) {
				System.out.println("                Parent:  Exists, But Unknown to Object in Memory");
			} else {
				System.out.println("                Parent:     Type:  " + theObj.getParent().getObjectType());
				System.out.println("                         Item ID:  " + ((DKPidICM)((DKDDO)theObj.getParent()).getPidObject()).getItemId());
			}
		} else {
			System.out.println("                Parent:  None, Is Root");
		}

		// Resource XDO Property
		if (theObj instanceof dkResource) {
			// DKVideoStreamICM is tested before DKStreamICM. If it is a subclass, reversing the
			// order would label video streams as plain streams.
			if (theObj instanceof DKTextICM) {
				System.out.println("          Resource XDO:  Yes - Text");
			} else if (theObj instanceof DKImageICM) {
				System.out.println("          Resource XDO:  Yes - Image");
			} else if (theObj instanceof DKVideoStreamICM) {
				System.out.println("          Resource XDO:  Yes - Video Stream");
			} else if (theObj instanceof DKStreamICM) {
				System.out.println("          Resource XDO:  Yes - Stream");
			} else if (theObj instanceof DKLobICM) {
				System.out.println("          Resource XDO:  Yes - Lob");
			} else {
				System.out.println("          Resource XDO:  Yes - dkResource");
			}
		} else {
			System.out.println("          Resource XDO:  No");
		}
		
		// Write out Root type
		if (dkComponentTypeDefICM.isRoot()) {
			// Both properties are read only for root components. A missing property would make the
			// intValue calls below throw.
			Integer ufn = (Integer)theObj.getPropertyByName("semantic-type");
			Short itemtype = (Short)theObj.getPropertyByName("item-type");
			switch (itemtype.intValue()) {
				case 1: {
					System.out.println("         Item Property:  Document");
					break;
				}
				case 2: {
					System.out.println("         Item Property:  Folder");
					break;
				}
				case 4: {
					System.out.println("         Item Property:  Item");
					break;
				}
				default: {
					System.out.println("         Item Property:  Other (" + itemtype + ")");
					break;
				}
			}
			
			// The cases are single powers of two, so a value combining two of them, such as 3,
			// falls to the default and prints "Other (3)".
			switch (ufn.intValue()) {
				case 1: {
					System.out.println("         Semantic Type:  Document");
					break;
				}
				case 2: {
					System.out.println("         Semantic Type:  Folder");
					break;
				}
				case 4: {
					System.out.println("         Semantic Type:  Folder");
					break;
				}
				case 8: {
					System.out.println("         Semantic Type:  Annotation");
					break;
				}
				case 16: {
					System.out.println("         Semantic Type:  History");
					break;
				}
				case 64: {
					System.out.println("         Semantic Type:  Note");
					break;
				}
				case 128: {
					System.out.println("         Semantic Type:  Base");
					break;
				}
				case 256: {
					System.out.println("         Semantic Type:  Base Text");
					break;
				}
				case 512: {
					System.out.println("         Semantic Type:  Base Stream");
					break;
				}
				default: {
					System.out.println("         Semantic Type:  Other (" + ufn + ")");
					break;
				}
			}
		}

		// Updateable Flag
		if (theObj.updatable()) {
			System.out.println("            Updateable:  Yes");
		} else {
			System.out.println("            Updateable:  No");
		}

		// Write out Attributes
		System.out.println("Attributes / Data Items:");
		System.out.println("                Number:  " + theObj.dataCount());
		// Data items are numbered from 1 through dataCount inclusive, not from 0.
		for (short x = 1; x <= theObj.dataCount(); x++) {
			System.out.println("             Attribute:     Name:  " + theObj.getDataName(x));
			String displayName = theObj.getDataName(x);

			// Data part
			Object data = theObj.getData(x);
			// The type code selects the line printed. A code with no case, such as 12, prints
			// "Unknown (12)" followed by the raw value.
			Short type = (Short)theObj.getDataPropertyByName(x, "type");
			String value = "To Be Determined...";
			switch (type.intValue()) {
				case 0: {
					System.out.println("                            Type:  Undefined");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 1: {
					System.out.println("                            Type:  String");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 3: {
					System.out.println("                            Type:  Short");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 4: {
					System.out.println("                            Type:  Long");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 5: {
					System.out.println("                            Type:  Float");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 6: {
					System.out.println("                            Type:  Decimal");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 8: {
					System.out.println("                            Type:  Time");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 7: {
					System.out.println("                            Type:  Date");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 9: {
					System.out.println("                            Type:  Timestamp");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 10: {
					System.out.println("                            Type:  Double");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 11: {
					System.out.println("                            Type:  Byte Array (Blob)");
					if (data != null) {
						System.out.println("                           Value:  " + "<Byte Array Object>");
					}
					break;
				}
				case 48: {
					System.out.println("                            Type:  DDO");
					if (data != null) {
						System.out.println("                           Value:  DDO of type '" + ((DKDDO)data).getPidObject().getObjectType() + "'");
						System.out.println("                                       Item ID '" + ((DKPidICM)((DKDDO)data).getPidObject()).getItemId() + "'");
					}
					break;
				}
				case 49: {
					System.out.println("                            Type:  XDO");
					if (data != null) {
						System.out.println("                           Value:  XDO of type '" + ((DKDDO)data).getPidObject().getObjectType() + "'");
						System.out.println("                                       Item ID '" + ((DKPidICM)((DKDDO)data).getPidObject()).getItemId() + "'");
					}
					break;
				}
				case 50: {
					System.out.println("                            Type:  Data Object Base");
					if (data != null) {
						System.out.println("                           Value:  " + "<Data Object Base Object>");
					}
					break;
				}
				case 2048: {
					System.out.println("                            Type:  Array");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
				case 1024: {
					System.out.println("                            Type:  Collection");
					if (data != null) {
						System.out.println("                           Value:  Collection with '" + ((dkCollection)data).cardinality() + "' Objects.");
					}
					break;
				}
				case 1072: {
					System.out.println("                            Type:  DDO Collection");
					if (data != null) {
						System.out.println("                           Value:  DDO Collection with '" + ((dkCollection)data).cardinality() + "' DDOs.");
						if (data instanceof DKChildCollection) {
							// Only DKChildCollection values are kept, because the child listing
							// and the recursion below cast each cached entry to that class.
							collArray.add(data);
						}
					}
					break;
				}
				case 1073: {
					System.out.println("                            Type:  XDO Collection");
					if (data != null) {
						System.out.println("                           Value:  XDO Collection with '" + ((dkCollection)data).cardinality() + "' XDOs.");
					}
					break;
				}
				case 1071: {
					System.out.println("                            Type:  Link Collection");
					if (data != null) {
						System.out.println("                           Value:  Link Collection with '" + ((dkCollection)data).cardinality() + "' Links.");
						if (data instanceof DKLinkCollection) {
							// Only DKLinkCollection values are kept, because the link loop below
							// casts each cached entry to that class.
							linkColArray.add((data));
						}
					}
					break;
				}
				default: {
					System.out.println("                            Type:  Unknown (" + type + ")");
					if (data != null) {
						System.out.println("                           Value:  " + data);
					}
					break;
				}
			}

			// Non-null values are printed inside the switch, so this line is the only output for a
			// null value, whatever its type code.
			if (data == null) {
				System.out.println("                           Value:  null");
			}

			// End Line
			System.out.println("");
		}

		// Write out Children
		System.out.println("Children / Multivalue Attributes:");
		// This only lists the children's types and ids. Their full details are printed by the
		// recursion at the end.
		for (int x = 0; x < collArray.size(); x++ ) {
			dkIterator iter = ((DKChildCollection)collArray.elementAt(x)).createIterator();
			while (iter.more() == true) {
				DKDDO subChild = (DKDDO)iter.next();
				System.out.println("                 Child:     Type:  " + subChild.getPidObject().getObjectType());
				System.out.println("                         Item ID:  " + ((DKPidICM)subChild.getPidObject()).getItemId());
				System.out.println("");
			}
		}

		// Write out Parts
		short actParts = theObj.dataId("ATTR", "DKParts");
		// A positive id means the DDO carries a DKParts attribute. Otherwise the Parts section is
		// left out entirely, not printed as empty.
		if (actParts > 0) {
			DKParts parts = (DKParts)theObj.getData(actParts);
			System.out.println("Parts:");
			System.out.println("                Number:  " + parts.cardinality());	
			dkIterator iter = parts.createIterator();
			while (iter.more() == true) {
				DKDDO part = (DKDDO)iter.next();
				System.out.println("                  Part:     Type:  " + part.getPidObject().getObjectType());
				System.out.println("                         Item ID:  " + ((DKPidICM)part.getPidObject()).getItemId());
				System.out.println("");
			}
		}

		// Write out Folder Contents
		short actFolder = theObj.dataId("ATTR", "DKFolder");
		// The folder section appears only when a DKFolder attribute exists, with the same
		// positive-id test as for parts.
		if (actFolder > 0) {
			DKFolder folder = (DKFolder)theObj.getData(actFolder);
			System.out.println("Folder Contents:");
			System.out.println("                Number: " + folder.cardinality());	
			dkIterator iter = folder.createIterator();
			while (iter.more() == true) {
				DKDDO part = (DKDDO)iter.next();
				System.out.println("                  Item:     Type:  " + part.getPidObject().getObjectType());
				System.out.println("                         Item ID:  " + ((DKPidICM)part.getPidObject()).getItemId());
				System.out.println("");
			}
		}

		// Write out Links
		System.out.println("Links:");
		for (int x = 0; x < linkColArray.size(); x++) {
			dkIterator iter = ((DKLinkCollection)linkColArray.elementAt(x)).createIterator();
			while (iter.more() == true) {
				DKLink link = (DKLink)iter.next();
				System.out.println("                  Link:     Type:  " + link.getTypeName());
				System.out.println("                       Source ID:  " + ((DKPidICM)((DKDDO)link.getSource()).getPidObject()).getItemId() + "(" + ((DKDDO)link.getSource()).getPidObject().getObjectType() + ")");
				System.out.println("                       Target ID:  " + ((DKPidICM)((DKDDO)link.getTarget()).getPidObject()).getItemId() + "(" + ((DKDDO)link.getTarget()).getPidObject().getObjectType() + ")");
				if (link.getLinkItem() != null) {
					System.out.println("                     LinkItem ID:  " + ((DKPidICM)((DKDDO)link.getLinkItem()).getPidObject()).getObjectType());
				} else {
					System.out.println("                     LinkItem ID:  null");
				}
				System.out.println("");
			}
		}
		System.out.println("--------------------------------------------------------");
		System.out.println("");

		// Write out Subchildren
		for (int x = 0; x < collArray.size(); x++ ) {
			dkIterator iter = ((DKChildCollection)collArray.elementAt(x)).createIterator();
			while (iter.more() == true) {
				// Recursion happens only after this DDO's whole block, including the closing rule,
				// has been printed, so each child's output follows its parent's. There is no depth
				// limit: every DKChildCollection found at any level is walked in turn.
				printDDO((DKDDO)iter.next());
			}
		}
	}

	// Used for testing purposes
	public static void main(String[] args) {
		try {
			// At least three arguments (user, password, repository) are needed. With fewer, the
			// usage text is shown and the process exits with status 0.
			if (args == null || args.length < 3) {
				System.out.println("Usage : ContentMgrBridge User, Password, Repository");
				System.exit(0);
			}

			// Look Up the configuration bundle.
			ConfigurationTree vertree = (ConfigurationTree)Utilities.deserializeFromXML("config.xml");
			BridgeConfig bridgeC = null;
			Enumeration enumer = vertree.getBridges().getContainedItems();
			while (enumer.hasMoreElements() == true) {
				BridgeConfig bridgeCfg = (BridgeConfig)enumer.nextElement();
				// The configured name is trimmed before an exact, case-sensitive match against the
				// repository argument. The first match wins.
				if (bridgeCfg.getName().trim().equals(args[2])) {
					bridgeC = bridgeCfg;
					break;
				}
			}
			if (bridgeC == null) {
				System.out.println("Could not locate configuration info for repository " + args[2]);
				// A non-zero status tells the caller that no bridge configuration matched the
				// repository name.
				System.exit(-1);
			}

			// Create a Bridge Instance
			ContentMgrBridge bridge = new ContentMgrBridge(args[2], 1L, bridgeC, null);

			// Create an AuthBundle
			AuthBundle creds = new AuthBundle();
			creds.setUsername(args[0]);
			creds.setPassword(args[1]);
			creds.setOptional("45");

			System.out.println("Logged In");
			System.out.println("Time after getting string: "+ bridge.getTimeString(args[3]));
			System.out.println("Logged Out");
		} catch (Exception e) {
			// Do nothing with errors
		}
	}

	protected void doStuff() {
		try {
			System.out.println("Doing stuff.");
			System.out.println("Getting COntentClass List.");
			String[] classlist = this.getContentClassList();
			// An exception for any class ends the loop, so the classes after it are not listed.
			for (int i=0; i< classlist.length; i++) {
				System.out.println(classlist[i]);
				ItemClass ic = getItemClass(classlist[i]);
				System.out.println(ic);
			}
		} catch (Exception e) {
			// Errors are reported to standard output and standard error, and the method returns
			// normally.
			e.printStackTrace();
			System.out.println("Exception message: "+ e.getMessage());
		} 
	}

	/**
	 * Callbacks for the CMB document engine. Each request is logged to
	 * standard output and no data is returned.
	 */
	private static class StreamingDocServicesCallbacks
							extends CMBStreamingDocServicesCallbacks
							implements Serializable {

		/**
		 * Serializing this callback object also serializes the bridge it references. This needs
		 * ContentMgrBridge to be Serializable, which it is.
		 */
		private final ContentMgrBridge bridge;

		StreamingDocServicesCallbacks(ContentMgrBridge bridge) {
			this.bridge = bridge;
		}

		public InputStream getForm(CMBDocument parent, String formName) {
			System.out.println("Document Engine requesting forms: " + formName);
			// Returning null gives the engine no form data.
			return null;
		}

		public InputStream getPart(CMBDocument parent, int arg1, StringBuffer arg2) {
			System.out.println("Document Engine requesting part number:" + arg1);
			// No part content is supplied for any part number.
			return null;
		}

		public boolean getPrintPrivilege(CMBDocument document) {
			// Printing is always permitted for every document.
			return true;
		}

		public InputStream getAnnotation(CMBDocument parent, int arg1) {
			System.out.println("Document Engine requesting annotation");
			return null;
		}

		public InputStream getResources(CMBDocument parent) {
			System.out.println("Document Engine requesting resources");
			return null;
		}

		public boolean traceEnabled() {
			// Tracing is always on, so every engine trace message reaches trace below.
			return true;
		}

		public void trace(String message) {
			System.out.println("CM_StreamingDocServicesCallbacks trace: " + message);
		}
	}
}
