/*
 * Receives remote calls on the server side and turns each one into a direct call on an
 * RMIBridgeProxyImpl. dispatch first settles which method is meant. When the operation number is
 * negative it maps the method hash to a number; otherwise it keeps the number and checks the
 * interface hash. It then reads that method's arguments from the call's input stream in signature
 * order, releases the input stream, invokes the server method, and writes any return value to the
 * result stream. The operations table, the hash mapping and the switch cases share one numbering,
 * so index n, opnum n and case n always name the same method.
 */
package com.tallalin.vbr.ejb.bridge.rmibridge;

import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.Rendition;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.LoggingInfo;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Holds no instance fields; everything dispatch needs lives in locals or in the two static
 * constants, so one instance keeps no state between calls and each call's arguments stay separate
 * from every other call's.
 */
public final class RMIBridgeProxyImpl_Skel
    implements Skeleton
{
    /**
     * Method signatures in opnum order, which here is alphabetical by method name. The return type
     * comes before the name, and a trailing [] after the parameter list marks an array return, so
     * createWorkItem returns RepoItemHandle[] and getNativeContent returns byte[]. Inserting,
     * removing or reordering an entry shifts every later opnum, and the hash mapping and case
     * labels in dispatch would then have to shift with it.
     */
    private static final Operation[] operations = {
	new Operation("void adhocRouteWorkItem(com.tallalin.vbr.client.RepoItemHandle, com.tallalin.vbr.client.RepoItemHandle, java.lang.String)"),
	new Operation("void cancelCheckout(java.lang.String)"),
	new Operation("java.lang.String checkin(com.tallalin.vbr.client.Content)"),
	new Operation("void checkout(java.lang.String)"),
	new Operation("void completeWorkItem(com.tallalin.vbr.client.wf.WorkItem)"),
	new Operation("java.lang.String createItem(com.tallalin.vbr.client.IContent, java.lang.String)"),
	new Operation("void createRenditionRequest(java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("com.tallalin.vbr.client.RepoItemHandle createWorkItem(com.tallalin.vbr.client.wf.WorkItem)[]"),
	new Operation("java.io.Serializable customAction(java.io.Serializable)"),
	new Operation("void deleteItem(com.tallalin.vbr.client.IContent)"),
	new Operation("void deleteRendition(java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("void deleteWorkItem(com.tallalin.vbr.client.RepoItemHandle)"),
	new Operation("com.tallalin.vbr.client.QueryResults executeFinder(com.tallalin.vbr.client.ItemFinder)"),
	new Operation("com.tallalin.vbr.client.QueryResults executeQuery(com.tallalin.vbr.client.Query)"),
	new Operation("void fileItem(java.lang.String, com.tallalin.vbr.client.IContent)"),
	new Operation("void freeResources()"),
	new Operation("com.tallalin.vbr.client.Annotation getAnnotations(java.lang.String, java.lang.String)[]"),
	new Operation("com.tallalin.vbr.configuration.BridgeConfig getConfig()"),
	new Operation("com.tallalin.vbr.client.IContent getFolderContents(java.lang.String, boolean)[]"),
	new Operation("java.lang.String getFoldersFiledIn(com.tallalin.vbr.client.IContent)[]"),
	new Operation("com.tallalin.vbr.client.ItemClass getGlobalItemClass(int)"),
	new Operation("java.lang.String getGroupList()[]"),
	new Operation("com.tallalin.vbr.client.ItemClass getItemClass(java.lang.String)"),
	new Operation("java.lang.String getItemClassList(int)[]"),
	new Operation("com.tallalin.vbr.client.ContentZip getMultiPartNativeContent(java.lang.String, java.lang.String)"),
	new Operation("byte getNativeContent(java.lang.String, java.lang.String, int)[]"),
	new Operation("java.lang.String getNativeContentURL(com.tallalin.vbr.client.RepoItemHandle, int, java.lang.String, java.lang.String)"),
	new Operation("com.tallalin.vbr.client.PropertyDescription getPropertyDescriptions(java.lang.String, java.lang.String, int)[]"),
	new Operation("com.tallalin.vbr.client.RepoItem getQueueContents(com.tallalin.vbr.client.RepoItemHandle, boolean)[]"),
	new Operation("java.lang.String getQueueGroupList(com.tallalin.vbr.client.RepoItemHandle)[]"),
	new Operation("java.lang.String getQueueUserList(com.tallalin.vbr.client.RepoItemHandle)[]"),
	new Operation("byte getRenditionNativeContent(java.lang.String, java.lang.String, java.lang.String, int)[]"),
	new Operation("java.lang.String getRenditionNativeContentURL(java.lang.String, java.lang.String, java.lang.String, int)"),
	new Operation("java.lang.String getRenditionTypes()[]"),
	new Operation("com.tallalin.vbr.client.Rendition getRenditions(java.lang.String, java.lang.String)[]"),
	new Operation("com.tallalin.vbr.client.RepoItem getRepoItem(com.tallalin.vbr.client.RepoItemHandle)"),
	new Operation("com.tallalin.vbr.client.Folder getRootFolder()"),
	new Operation("com.tallalin.vbr.client.wf.WorkQueue getRootWorkQueue()"),
	new Operation("java.lang.String getUserList()[]"),
	new Operation("java.lang.String getWorkItemHistory(com.tallalin.vbr.client.RepoItemHandle)[]"),
	new Operation("boolean isLoggedOn()"),
	new Operation("void lockWorkItem(com.tallalin.vbr.client.RepoItemHandle)"),
	new Operation("void logoff()"),
	new Operation("void logon(com.tallalin.vbr.client.auth.AuthBundle)"),
	new Operation("void reassignWorkItem(com.tallalin.vbr.client.RepoItemHandle, java.lang.String)"),
	new Operation("void resetLoggingInfo()"),
	new Operation("void resumeWorkItem(com.tallalin.vbr.client.RepoItemHandle)"),
	new Operation("void suspendWorkItem(com.tallalin.vbr.client.RepoItemHandle)"),
	new Operation("void unfileItem(java.lang.String, com.tallalin.vbr.client.IContent)"),
	new Operation("void unlockWorkItem(com.tallalin.vbr.client.RepoItemHandle)"),
	new Operation("java.lang.String update(com.tallalin.vbr.client.IContent)"),
	new Operation("void updateLoggingInfo(com.tallalin.vbr.configuration.LoggingInfo)"),
	new Operation("boolean updatePassword(com.tallalin.vbr.client.auth.AuthBundle)"),
	new Operation("void updateSecurity(com.tallalin.vbr.client.IContent)"),
	new Operation("void updateWorkItem(com.tallalin.vbr.client.wf.WorkItem)")
    };
    
    /**
     * Checked against the incoming hash only when the caller supplies a non-negative operation
     * number. A caller whose method set differs sends another value and gets
     * SkeletonMismatchException, rather than having its number run whatever method sits at that
     * index here.
     */
    private static final long interfaceHash = -6325005959649734364L;
    
    /**
     * obj must be an RMIBridgeProxyImpl, or the cast below throws ClassCastException. Stream
     * failures while reading arguments become UnmarshalException, and failures while writing the
     * result become MarshalException; both keep the original IOException as the cause. Exceptions
     * thrown by the server method itself are not caught here. They leave dispatch unchanged, after
     * the input stream has already been released and before any result stream is opened.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the method is named only by hash. Each constant below picks the index
	// of one operations entry. For example, a hash of -8433608245250411249L sets opnum to 13, so
	// case 13 reads a Query, calls executeQuery and writes back its QueryResults.
	if (opnum < 0) {
	    // Maps to opnum 0, the adhocRouteWorkItem case, which reads three arguments.
	    if (hash == -3840556952197987725L) {
		opnum = 0;
	    } else if (hash == -2323757939082334075L) {
		opnum = 1;
	    } else if (hash == -1468129010552966926L) {
		opnum = 2;
	    } else if (hash == 5329996083137940590L) {
		opnum = 3;
	    } else if (hash == 2598058376345947918L) {
		opnum = 4;
	    } else if (hash == -464988181950736014L) {
		opnum = 5;
	    } else if (hash == -178561545951021793L) {
		opnum = 6;
	    } else if (hash == -6542878946338862872L) {
		opnum = 7;
	    } else if (hash == -2802914695845103703L) {
		opnum = 8;
	    } else if (hash == 395951127904546541L) {
		opnum = 9;
	    } else if (hash == 6360355420020710548L) {
		opnum = 10;
	    } else if (hash == 924553201618575729L) {
		opnum = 11;
	    } else if (hash == -8808659746261433987L) {
		opnum = 12;
	    } else if (hash == -8433608245250411249L) {
		opnum = 13;
	    } else if (hash == -5663314149263105203L) {
		opnum = 14;
	    } else if (hash == -3102990485313449788L) {
		// Maps to opnum 15, freeResources, one of the cases that reads no arguments at all.
		opnum = 15;
	    } else if (hash == 8352706741113795086L) {
		opnum = 16;
	    } else if (hash == 2878533622117844711L) {
		opnum = 17;
	    } else if (hash == 9154388519710674606L) {
		opnum = 18;
	    } else if (hash == -5711818100334665822L) {
		opnum = 19;
	    } else if (hash == 1927132654288707905L) {
		opnum = 20;
	    } else if (hash == -3198406589425908011L) {
		opnum = 21;
	    } else if (hash == 1809645399953801986L) {
		opnum = 22;
	    } else if (hash == 3719372310143559043L) {
		opnum = 23;
	    } else if (hash == 170160257664129959L) {
		opnum = 24;
	    } else if (hash == -5999538607502487706L) {
		opnum = 25;
	    } else if (hash == -3638042650596770888L) {
		opnum = 26;
	    } else if (hash == 1760453770098704804L) {
		opnum = 27;
	    } else if (hash == 5332922125396514189L) {
		opnum = 28;
	    } else if (hash == -6746481880171560333L) {
		opnum = 29;
	    } else if (hash == 4204810572726081711L) {
		opnum = 30;
	    } else if (hash == 3035247132604677998L) {
		opnum = 31;
	    } else if (hash == -1092694806595910496L) {
		opnum = 32;
	    } else if (hash == 7309970247465267886L) {
		opnum = 33;
	    } else if (hash == 2908201135959942005L) {
		opnum = 34;
	    } else if (hash == 8770754867596883089L) {
		opnum = 35;
	    } else if (hash == -5735094003936564153L) {
		opnum = 36;
	    } else if (hash == 9003296073310183122L) {
		opnum = 37;
	    } else if (hash == -112370462069715843L) {
		opnum = 38;
	    } else if (hash == 2216162627547729233L) {
		opnum = 39;
	    } else if (hash == 1007806228300868405L) {
		// Maps to opnum 40, isLoggedOn, whose boolean result is written as a primitive rather than
		// an object.
		opnum = 40;
	    } else if (hash == -84343330492291389L) {
		opnum = 41;
	    } else if (hash == 9108702593057026131L) {
		opnum = 42;
	    } else if (hash == 52043866757377911L) {
		// Maps to opnum 43, logon, which reads a single AuthBundle.
		opnum = 43;
	    } else if (hash == -9141529530378911763L) {
		opnum = 44;
	    } else if (hash == -5963708349212614879L) {
		opnum = 45;
	    } else if (hash == -4329540694365556735L) {
		opnum = 46;
	    } else if (hash == 7647754532839875691L) {
		opnum = 47;
	    } else if (hash == -4300919912157391784L) {
		opnum = 48;
	    } else if (hash == 3752986042073540693L) {
		opnum = 49;
	    } else if (hash == 3906976891789679421L) {
		opnum = 50;
	    } else if (hash == -4134682160202387001L) {
		opnum = 51;
	    } else if (hash == -4938638867960689391L) {
		opnum = 52;
	    } else if (hash == -3110065256968040107L) {
		opnum = 53;
	    } else if (hash == 7361605557446692176L) {
		// Maps to opnum 54, the last valid number and the last entry of operations.
		opnum = 54;
	    } else {
		// An unknown hash fails here, before obj is cast or any argument is read, so nothing on
		// the server object runs.
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // With an explicit number, only the interface hash is verified at this point; whether the
	    // number falls in 0..54 is left to the switch default.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	// The cast happens once, after opnum is settled, and every case below calls through this
	// reference.
	RMIBridgeProxyImpl server = (RMIBridgeProxyImpl) obj;
	// Every case follows the same three phases: read the arguments, then call the server, then
	// open the result stream. Each case ends with break, so only one method runs per call.
	switch (opnum) {
	// Arguments are read in signature order: the first RepoItemHandle, then the second, then the
	// String. Swapping two reads would pass the handles into the wrong parameters without any
	// error, since both have the same type.
	case 0:
	{
	    RepoItemHandle $param_RepoItemHandle_1;
	    RepoItemHandle $param_RepoItemHandle_2;
	    java.lang.String $param_String_3;
	    try {
		// The argument stream is obtained inside the try, so a failure to obtain it is also
		// reported as an unmarshalling error.
		ObjectInput in = call.getInputStream();
		$param_RepoItemHandle_1 =
		    (RepoItemHandle) in.readObject();
		$param_RepoItemHandle_2 =
		    (RepoItemHandle) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		// Runs whether reading succeeds or fails, so the input stream is always released before
		// the server method runs or before the unmarshalling exception leaves dispatch.
		call.releaseInputStream();
	    }
	    // Reached only when all three arguments were read. If adhocRouteWorkItem throws,
	    // getResultStream below is never reached, and the exception propagates out of dispatch.
	    server.adhocRouteWorkItem($param_RepoItemHandle_1,
				      $param_RepoItemHandle_2, $param_String_3);
	    try {
		// Opening the result stream with true marks a normal return. For a void method nothing
		// more is written, so this call alone completes the reply.
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		// A failure to open the result stream is reported as MarshalException. It wraps the
		// IOException and is distinct from the UnmarshalException used on the argument side.
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one String and calls cancelCheckout; a void method, so the reply carries no value.
	case 1:
	{
	    java.lang.String $param_String_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The String reaches cancelCheckout exactly as deserialized; no check on it is made here.
	    server.cancelCheckout($param_String_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads a Content, the concrete class rather than IContent as in other cases, so a stream
	// holding any other IContent type fails the cast below with ClassCastException, not
	// UnmarshalException.
	case 2:
	{
	    Content $param_Content_1;
	    try {
		ObjectInput in = call.getInputStream();
		// The cast sits outside the two catch clauses' exception types, so a wrong object type
		// escapes dispatch as ClassCastException after the finally block releases the stream.
		$param_Content_1 = (Content) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    // checkin runs before the result stream exists, so an exception from it is never preceded
	    // by a normal-return reply.
	    java.lang.String $result = server.checkin($param_Content_1);
	    try {
		// Unlike the void cases, the stream returned here is kept and used to send the String
		// result.
		ObjectOutput out = call.getResultStream(true);
		// The String result is written as an object, so it goes through serialization like any
		// other reference value.
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one String and calls checkout; no result is written back.
	case 3:
	{
	    java.lang.String $param_String_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.checkout($param_String_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one WorkItem and calls completeWorkItem; a void reply follows.
	case 4:
	{
	    WorkItem $param_WorkItem_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_WorkItem_1 = (WorkItem) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.completeWorkItem($param_WorkItem_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads an IContent first and then a String. This is the reverse of fileItem and unfileItem,
	// which take the String first, so the order must follow each signature exactly.
	case 5:
	{
	    IContent $param_IContent_1;
	    java.lang.String $param_String_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_IContent_1 = (IContent) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The String returned by createItem is what the caller receives; it is written below only
	    // after this call returns normally.
	    java.lang.String $result =
		server.createItem($param_IContent_1, $param_String_2);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads three Strings in order and calls createRenditionRequest. Three arguments of one type
	// mean a reordering here would go unnoticed at runtime.
	case 6:
	{
	    java.lang.String $param_String_1;
	    java.lang.String $param_String_2;
	    java.lang.String $param_String_3;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.createRenditionRequest($param_String_1, $param_String_2,
					  $param_String_3);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one WorkItem and returns an array of RepoItemHandle.
	case 7:
	{
	    WorkItem $param_WorkItem_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_WorkItem_1 = (WorkItem) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The RepoItemHandle array is passed back as a single object, so its length and elements
	    // travel together in one writeObject.
	    RepoItemHandle[] $result = server.createWorkItem($param_WorkItem_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// The argument and the result of customAction may be any Serializable. The cast below checks
	// only that interface, so any serializable object the stream holds is passed on unchanged.
	case 8:
	{
	    java.io.Serializable $param_Serializable_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_Serializable_1 = (java.io.Serializable) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Whatever customAction returns is serialized back as is; its concrete class must also be
	    // loadable by the caller to be read there.
	    java.io.Serializable $result =
		server.customAction($param_Serializable_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one IContent and calls deleteItem; void reply.
	case 9:
	{
	    IContent $param_IContent_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_IContent_1 = (IContent) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.deleteItem($param_IContent_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads three Strings and calls deleteRendition. The argument layout is the same as
	// createRenditionRequest, but the two are told apart only by opnum.
	case 10:
	{
	    java.lang.String $param_String_1;
	    java.lang.String $param_String_2;
	    java.lang.String $param_String_3;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.deleteRendition($param_String_1, $param_String_2,
				   $param_String_3);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one RepoItemHandle and calls deleteWorkItem; void reply.
	case 11:
	{
	    RepoItemHandle $param_RepoItemHandle_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_RepoItemHandle_1 =
		    (RepoItemHandle) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.deleteWorkItem($param_RepoItemHandle_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads an ItemFinder and returns QueryResults, the same result type that executeQuery in case
	// 13 produces.
	case 12:
	{
	    ItemFinder $param_ItemFinder_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_ItemFinder_1 = (ItemFinder) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The QueryResults object is produced entirely by the server; this case only forwards it.
	    QueryResults $result = server.executeFinder($param_ItemFinder_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads a Query and returns QueryResults; this is the case reached through the worked hash
	// example above.
	case 13:
	{
	    Query $param_Query_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_Query_1 = (Query) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    QueryResults $result = server.executeQuery($param_Query_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads the String before the IContent, matching fileItem's parameter order, which differs
	// from createItem in case 5.
	case 14:
	{
	    java.lang.String $param_String_1;
	    IContent $param_IContent_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_IContent_2 = (IContent) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.fileItem($param_String_1, $param_IContent_2);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// freeResources takes no arguments, so the input stream is released at once without being
	// opened or read. No unmarshalling try block is needed.
	case 15:
	{
	    call.releaseInputStream();
	    server.freeResources();
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads two Strings and returns an Annotation array.
	case 16:
	{
	    java.lang.String $param_String_1;
	    java.lang.String $param_String_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    Annotation[] $result =
		server.getAnnotations($param_String_1, $param_String_2);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// No arguments are read; the input stream is released, and the BridgeConfig returned by
	// getConfig is serialized back.
	case 17:
	{
	    call.releaseInputStream();
	    BridgeConfig $result = server.getConfig();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// The String is read as an object, but the boolean is read with readBoolean as a raw
	// primitive. The sender must write a primitive boolean in that position, or the read consumes
	// the wrong bytes.
	case 18:
	{
	    java.lang.String $param_String_1;
	    boolean $param_boolean_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_boolean_2 = in.readBoolean();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The IContent array from getFolderContents is written back whole as one object.
	    IContent[] $result =
		server.getFolderContents($param_String_1, $param_boolean_2);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one IContent and returns the String array produced by getFoldersFiledIn.
	case 19:
	{
	    IContent $param_IContent_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_IContent_1 = (IContent) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    java.lang.String[] $result = server.getFoldersFiledIn($param_IContent_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Only an int is read. readInt cannot raise ClassNotFoundException, so this case catches
	// IOException alone, and the finally block still releases the stream.
	case 20:
	{
	    int $param_int_1;
	    try {
		ObjectInput in = call.getInputStream();
		// The int is read as a primitive, so it carries no object header; an int of any value,
		// negative included, is passed through unchecked.
		$param_int_1 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    ItemClass $result = server.getGlobalItemClass($param_int_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// No arguments are read; getGroupList's String array is the whole reply.
	case 21:
	{
	    call.releaseInputStream();
	    java.lang.String[] $result = server.getGroupList();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one String and returns a single ItemClass, unlike case 20, which selects an ItemClass
	// by int.
	case 22:
	{
	    java.lang.String $param_String_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    ItemClass $result = server.getItemClass($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Like case 20, only a primitive int is read, so the ClassNotFoundException clause is absent;
	// the String array result is written as one object.
	case 23:
	{
	    int $param_int_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    java.lang.String[] $result = server.getItemClassList($param_int_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads two Strings and returns a single ContentZip from getMultiPartNativeContent.
	case 24:
	{
	    java.lang.String $param_String_1;
	    java.lang.String $param_String_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    ContentZip $result =
		server.getMultiPartNativeContent($param_String_1, $param_String_2);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads two Strings as objects and then an int as a primitive; the int must come last in the
	// stream.
	case 25:
	{
	    java.lang.String $param_String_1;
	    java.lang.String $param_String_2;
	    int $param_int_3;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_int_3 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The byte array result is sent with writeObject as one array object, not written byte by
	    // byte.
	    byte[] $result =
		server.getNativeContent($param_String_1, $param_String_2,
					$param_int_3);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// The order is a RepoItemHandle object, a primitive int, then two String objects. The
	// primitive sits between object reads, so the sender's order must match exactly for the later
	// Strings to read correctly.
	case 26:
	{
	    RepoItemHandle $param_RepoItemHandle_1;
	    int $param_int_2;
	    java.lang.String $param_String_3;
	    java.lang.String $param_String_4;
	    try {
		ObjectInput in = call.getInputStream();
		$param_RepoItemHandle_1 =
		    (RepoItemHandle) in.readObject();
		$param_int_2 = in.readInt();
		$param_String_3 = (java.lang.String) in.readObject();
		$param_String_4 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Four arguments go to getNativeContentURL in the order they were read, and its String
	    // result is the only value returned.
	    java.lang.String $result =
		server.getNativeContentURL($param_RepoItemHandle_1,
					   $param_int_2, $param_String_3,
					   $param_String_4);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads two Strings and a trailing primitive int, the same layout as case 25, and returns a
	// PropertyDescription array.
	case 27:
	{
	    java.lang.String $param_String_1;
	    java.lang.String $param_String_2;
	    int $param_int_3;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_int_3 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    PropertyDescription[] $result =
		server.getPropertyDescriptions($param_String_1, $param_String_2,
					       $param_int_3);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads a RepoItemHandle object and then a primitive boolean, the same object-then-primitive
	// pattern as case 18; returns a RepoItem array.
	case 28:
	{
	    RepoItemHandle $param_RepoItemHandle_1;
	    boolean $param_boolean_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_RepoItemHandle_1 =
		    (RepoItemHandle) in.readObject();
		$param_boolean_2 = in.readBoolean();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    RepoItem[] $result =
		server.getQueueContents($param_RepoItemHandle_1,
					$param_boolean_2);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one RepoItemHandle and returns the String array from getQueueGroupList.
	case 29:
	{
	    RepoItemHandle $param_RepoItemHandle_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_RepoItemHandle_1 =
		    (RepoItemHandle) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    java.lang.String[] $result =
		server.getQueueGroupList($param_RepoItemHandle_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Has the same argument layout as case 29 but calls getQueueUserList; only the opnum tells the
	// two apart.
	case 30:
	{
	    RepoItemHandle $param_RepoItemHandle_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_RepoItemHandle_1 =
		    (RepoItemHandle) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    java.lang.String[] $result =
		server.getQueueUserList($param_RepoItemHandle_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads three Strings and then a primitive int, and returns a byte array. Case 32 has the same
	// argument layout and returns a String instead.
	case 31:
	{
	    java.lang.String $param_String_1;
	    java.lang.String $param_String_2;
	    java.lang.String $param_String_3;
	    int $param_int_4;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
		$param_int_4 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    // All four values are passed in read order; the byte array result is written below as a
	    // single object.
	    byte[] $result =
		server.getRenditionNativeContent($param_String_1,
						 $param_String_2,
						 $param_String_3, $param_int_4);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads the same three Strings and int as case 31, but the result of
	// getRenditionNativeContentURL is a single String.
	case 32:
	{
	    java.lang.String $param_String_1;
	    java.lang.String $param_String_2;
	    java.lang.String $param_String_3;
	    int $param_int_4;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
		$param_int_4 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    java.lang.String $result =
		server.getRenditionNativeContentURL($param_String_1,
						    $param_String_2,
						    $param_String_3,
						    $param_int_4);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// No arguments are read; the input stream is released first, and getRenditionTypes' String
	// array is returned.
	case 33:
	{
	    call.releaseInputStream();
	    java.lang.String[] $result = server.getRenditionTypes();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads two Strings and returns a Rendition array, with the same argument layout as
	// getAnnotations in case 16.
	case 34:
	{
	    java.lang.String $param_String_1;
	    java.lang.String $param_String_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    Rendition[] $result =
		server.getRenditions($param_String_1, $param_String_2);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one RepoItemHandle and returns the single RepoItem from getRepoItem. Case 28 returns
	// an array of RepoItem instead.
	case 35:
	{
	    RepoItemHandle $param_RepoItemHandle_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_RepoItemHandle_1 =
		    (RepoItemHandle) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    RepoItem $result = server.getRepoItem($param_RepoItemHandle_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// No arguments are read; the Folder from getRootFolder is serialized back.
	case 36:
	{
	    call.releaseInputStream();
	    Folder $result = server.getRootFolder();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// No arguments are read; the WorkQueue from getRootWorkQueue is serialized back.
	case 37:
	{
	    call.releaseInputStream();
	    WorkQueue $result = server.getRootWorkQueue();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// No arguments are read; the reply is the String array from getUserList.
	case 38:
	{
	    call.releaseInputStream();
	    java.lang.String[] $result = server.getUserList();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one RepoItemHandle and returns the String array from getWorkItemHistory.
	case 39:
	{
	    RepoItemHandle $param_RepoItemHandle_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_RepoItemHandle_1 =
		    (RepoItemHandle) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    java.lang.String[] $result =
		server.getWorkItemHistory($param_RepoItemHandle_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// No arguments are read. The boolean result goes out through writeBoolean as a raw primitive,
	// so the caller must read it with a primitive read, not as an object.
	case 40:
	{
	    call.releaseInputStream();
	    boolean $result = server.isLoggedOn();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one RepoItemHandle and calls lockWorkItem; void reply.
	case 41:
	{
	    RepoItemHandle $param_RepoItemHandle_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_RepoItemHandle_1 =
		    (RepoItemHandle) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.lockWorkItem($param_RepoItemHandle_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// No arguments are read; logoff runs after the input stream is released, and an empty normal
	// reply follows.
	case 42:
	{
	    call.releaseInputStream();
	    server.logoff();
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one AuthBundle and passes it straight to logon; no result is written.
	case 43:
	{
	    AuthBundle $param_AuthBundle_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_AuthBundle_1 = (AuthBundle) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.logon($param_AuthBundle_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads a RepoItemHandle and then a String, and calls reassignWorkItem; void reply.
	case 44:
	{
	    RepoItemHandle $param_RepoItemHandle_1;
	    java.lang.String $param_String_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_RepoItemHandle_1 =
		    (RepoItemHandle) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.reassignWorkItem($param_RepoItemHandle_1, $param_String_2);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// No arguments are read; resetLoggingInfo runs and an empty normal reply follows.
	case 45:
	{
	    call.releaseInputStream();
	    server.resetLoggingInfo();
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one RepoItemHandle and calls resumeWorkItem, the counterpart of suspendWorkItem in
	// case 47; void reply.
	case 46:
	{
	    RepoItemHandle $param_RepoItemHandle_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_RepoItemHandle_1 =
		    (RepoItemHandle) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.resumeWorkItem($param_RepoItemHandle_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one RepoItemHandle and calls suspendWorkItem; void reply.
	case 47:
	{
	    RepoItemHandle $param_RepoItemHandle_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_RepoItemHandle_1 =
		    (RepoItemHandle) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.suspendWorkItem($param_RepoItemHandle_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads a String and then an IContent, the same order as fileItem in case 14, and calls
	// unfileItem.
	case 48:
	{
	    java.lang.String $param_String_1;
	    IContent $param_IContent_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_IContent_2 = (IContent) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.unfileItem($param_String_1, $param_IContent_2);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one RepoItemHandle and calls unlockWorkItem, the counterpart of lockWorkItem in case
	// 41; void reply.
	case 49:
	{
	    RepoItemHandle $param_RepoItemHandle_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_RepoItemHandle_1 =
		    (RepoItemHandle) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.unlockWorkItem($param_RepoItemHandle_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one IContent and returns the String that update produces. It has the same shape as
	// checkin, but it accepts any IContent rather than only Content.
	case 50:
	{
	    IContent $param_IContent_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_IContent_1 = (IContent) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    java.lang.String $result = server.update($param_IContent_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one LoggingInfo and passes it to updateLoggingInfo; void reply.
	case 51:
	{
	    LoggingInfo $param_LoggingInfo_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_LoggingInfo_1 = (LoggingInfo) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.updateLoggingInfo($param_LoggingInfo_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one AuthBundle; the boolean from updatePassword is returned as a primitive, like
	// isLoggedOn in case 40.
	case 52:
	{
	    AuthBundle $param_AuthBundle_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_AuthBundle_1 = (AuthBundle) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.updatePassword($param_AuthBundle_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		// The boolean is written with writeBoolean, so the reply holds a raw primitive rather than
		// a serialized object.
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one IContent and calls updateSecurity; void reply.
	case 53:
	{
	    IContent $param_IContent_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_IContent_1 = (IContent) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.updateSecurity($param_IContent_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reads one WorkItem and calls updateWorkItem. This is the highest valid opnum, matching the
	// last entry in operations.
	case 54:
	{
	    WorkItem $param_WorkItem_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_WorkItem_1 = (WorkItem) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.updateWorkItem($param_WorkItem_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	// Reached only when the caller supplied a number outside 0..54, because every hash handled
	// above maps into that range. No argument has been read and the input stream has not been
	// released at this point.
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }
    
    /**
     * Returns a copy of the array so that callers cannot replace entries in the shared static
     * table. The copy is shallow, so the Operation objects themselves are shared.
     */
    public Operation[] getOperations() { return (Operation[]) operations.clone(); }
}
