/*
 * Client-side RMI stub that turns each call on IRMIBridgeProxy into a remote call through the
 * RemoteRef held in the inherited ref field. When the class loads, a static check looks for
 * RemoteRef's four-argument invoke(Remote, Method, Object[], long) and for every interface method.
 * If all are found, useNewInvoke is set and each method sends its reflected Method, its boxed
 * arguments and its own long key in one invoke. Otherwise each method calls newCall with its
 * position in the operations array, writes its arguments to the call's stream in parameter order,
 * invokes, reads any reply and calls done. Every method ends in the same catch chain:
 * RuntimeException, RemoteException and VeniceBridgeException pass through, and any other checked
 * exception is wrapped in UnexpectedException.
 */
package com.tallalin.vbr.ejb.bridge.rmibridge;

import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.FileItemException;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidFinderException;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemDeletionException;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.Rendition;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.SecurityUpdateException;
import com.tallalin.vbr.client.UnfileItemException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.UpdatePasswordException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.LoggingInfo;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Final RemoteStub that implements IRMIBridgeProxy purely by forwarding. Its only per-instance
 * state is the inherited ref. Everything else is static and written once, in the static
 * initializer, before any instance can be used.
 */
public final class RMIBridgeProxyImpl_Stub extends RemoteStub implements IRMIBridgeProxy, Remote {
  /**
   * Operation table for the newCall path. Each method hard-codes its own index into this array, so
   * entry 0 must stay adhocRouteWorkItem and entry 54 must stay updateWorkItem. Entries are sorted
   * by method name. Inserting or reordering an entry shifts every later index, and calls then
   * reach the wrong operation unless every newCall index and the remote side change with it. Array
   * return types are written with [] after the parameter list, as in createWorkItem and
   * getNativeContent.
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
   * Interface-level key for the newCall path. Each newCall passes the same value as a literal
   * instead of reading this field, so changing this field alone changes nothing on the wire; the
   * literals would all have to change with it.
   */
  private static final long interfaceHash = -6325005959649734364L;
  
  /**
   * RemoteStub is serializable through RemoteObject, and stubs are passed between JVMs by value.
   * This value therefore has to agree between the stub class on the sending side and on the
   * receiving side, or deserialization of the stub fails.
   */
  private static final long serialVersionUID = 2;
  
  /**
   * Selects one of the two call paths for every method of every instance. It is written only in
   * the static initializer: true once the probe and all 55 lookups succeed, and false if any of
   * them throws NoSuchMethodException.
   */
  private static boolean useNewInvoke;
  /**
   * One reflected interface method per remote operation; each numeric suffix equals that method's
   * index into operations. These fields are read only when useNewInvoke is true. If the
   * initializer falls back part way through, the later ones stay null, but the fallback path never
   * reads them.
   */
  private static java.lang.reflect.Method $method_adhocRouteWorkItem_0;
  private static java.lang.reflect.Method $method_cancelCheckout_1;
  private static java.lang.reflect.Method $method_checkin_2;
  private static java.lang.reflect.Method $method_checkout_3;
  private static java.lang.reflect.Method $method_completeWorkItem_4;
  private static java.lang.reflect.Method $method_createItem_5;
  private static java.lang.reflect.Method $method_createRenditionRequest_6;
  private static java.lang.reflect.Method $method_createWorkItem_7;
  private static java.lang.reflect.Method $method_customAction_8;
  private static java.lang.reflect.Method $method_deleteItem_9;
  private static java.lang.reflect.Method $method_deleteRendition_10;
  private static java.lang.reflect.Method $method_deleteWorkItem_11;
  private static java.lang.reflect.Method $method_executeFinder_12;
  private static java.lang.reflect.Method $method_executeQuery_13;
  private static java.lang.reflect.Method $method_fileItem_14;
  private static java.lang.reflect.Method $method_freeResources_15;
  private static java.lang.reflect.Method $method_getAnnotations_16;
  private static java.lang.reflect.Method $method_getConfig_17;
  private static java.lang.reflect.Method $method_getFolderContents_18;
  private static java.lang.reflect.Method $method_getFoldersFiledIn_19;
  private static java.lang.reflect.Method $method_getGlobalItemClass_20;
  private static java.lang.reflect.Method $method_getGroupList_21;
  private static java.lang.reflect.Method $method_getItemClass_22;
  private static java.lang.reflect.Method $method_getItemClassList_23;
  private static java.lang.reflect.Method $method_getMultiPartNativeContent_24;
  private static java.lang.reflect.Method $method_getNativeContent_25;
  private static java.lang.reflect.Method $method_getNativeContentURL_26;
  private static java.lang.reflect.Method $method_getPropertyDescriptions_27;
  private static java.lang.reflect.Method $method_getQueueContents_28;
  private static java.lang.reflect.Method $method_getQueueGroupList_29;
  private static java.lang.reflect.Method $method_getQueueUserList_30;
  private static java.lang.reflect.Method $method_getRenditionNativeContent_31;
  private static java.lang.reflect.Method $method_getRenditionNativeContentURL_32;
  private static java.lang.reflect.Method $method_getRenditionTypes_33;
  private static java.lang.reflect.Method $method_getRenditions_34;
  private static java.lang.reflect.Method $method_getRepoItem_35;
  private static java.lang.reflect.Method $method_getRootFolder_36;
  private static java.lang.reflect.Method $method_getRootWorkQueue_37;
  private static java.lang.reflect.Method $method_getUserList_38;
  private static java.lang.reflect.Method $method_getWorkItemHistory_39;
  private static java.lang.reflect.Method $method_isLoggedOn_40;
  private static java.lang.reflect.Method $method_lockWorkItem_41;
  private static java.lang.reflect.Method $method_logoff_42;
  private static java.lang.reflect.Method $method_logon_43;
  private static java.lang.reflect.Method $method_reassignWorkItem_44;
  private static java.lang.reflect.Method $method_resetLoggingInfo_45;
  private static java.lang.reflect.Method $method_resumeWorkItem_46;
  private static java.lang.reflect.Method $method_suspendWorkItem_47;
  private static java.lang.reflect.Method $method_unfileItem_48;
  private static java.lang.reflect.Method $method_unlockWorkItem_49;
  private static java.lang.reflect.Method $method_update_50;
  private static java.lang.reflect.Method $method_updateLoggingInfo_51;
  private static java.lang.reflect.Method $method_updatePassword_52;
  private static java.lang.reflect.Method $method_updateSecurity_53;
  private static java.lang.reflect.Method $method_updateWorkItem_54;
  
  static {
    // The probe and the lookups share one try block, so a single NoSuchMethodException from any of
    // them puts every method on the newCall path, not just the one whose lookup failed.
    try {
      // classForName reports a missing class as NoClassDefFoundError. That is an Error, which the
      // NoSuchMethodException catch below does not handle, so it aborts class initialization
      // instead of selecting the fallback.
      java.lang.Class<?> cl = classForName("java.rmi.server.RemoteRef");
      // Only whether this lookup succeeds matters; the returned Method is thrown away. If
      // RemoteRef has no such invoke, getMethod throws and control jumps to the catch while
      // useNewInvoke still holds its default false.
      cl.getMethod("invoke", new java.lang.Class<?>[]{
        classForName("java.rmi.Remote"), 
        classForName("java.lang.reflect.Method"),
        classForName("[Ljava.lang.Object;"),
        long.class
      });
      // The flag is set before the interface lookups, and the catch resets it. A lookup failure
      // after this point therefore still ends with false rather than leaving the flag true with
      // null Method fields.
      useNewInvoke = true;
      // The methods are looked up on the remote interface rather than on this stub, so each Method
      // object carries the interface's declaration. That object is what the reflective invoke
      // later hands to the remote reference.
      Class<?> thisClass = classForName("com.tallalin.vbr.ejb.bridge.rmibridge.IRMIBridgeProxy");
      // Each parameter class list must match the interface in both type and order. Here that is
      // two RepoItemHandle classes and then String, mirroring the three writeObject calls in
      // adhocRouteWorkItem's fallback path.
      $method_adhocRouteWorkItem_0 = thisClass.getMethod("adhocRouteWorkItem", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.RepoItemHandle"), classForName("com.tallalin.vbr.client.RepoItemHandle"), classForName("java.lang.String")});
      $method_cancelCheckout_1 = thisClass.getMethod("cancelCheckout", new java.lang.Class<?>[]{classForName("java.lang.String")});
      $method_checkin_2 = thisClass.getMethod("checkin", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.Content")});
      $method_checkout_3 = thisClass.getMethod("checkout", new java.lang.Class<?>[]{classForName("java.lang.String")});
      $method_completeWorkItem_4 = thisClass.getMethod("completeWorkItem", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.wf.WorkItem")});
      $method_createItem_5 = thisClass.getMethod("createItem", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.IContent"), classForName("java.lang.String")});
      $method_createRenditionRequest_6 = thisClass.getMethod("createRenditionRequest", new java.lang.Class<?>[]{classForName("java.lang.String"), classForName("java.lang.String"), classForName("java.lang.String")});
      $method_createWorkItem_7 = thisClass.getMethod("createWorkItem", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.wf.WorkItem")});
      $method_customAction_8 = thisClass.getMethod("customAction", new java.lang.Class<?>[]{classForName("java.io.Serializable")});
      $method_deleteItem_9 = thisClass.getMethod("deleteItem", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.IContent")});
      $method_deleteRendition_10 = thisClass.getMethod("deleteRendition", new java.lang.Class<?>[]{classForName("java.lang.String"), classForName("java.lang.String"), classForName("java.lang.String")});
      $method_deleteWorkItem_11 = thisClass.getMethod("deleteWorkItem", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.RepoItemHandle")});
      $method_executeFinder_12 = thisClass.getMethod("executeFinder", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.ItemFinder")});
      $method_executeQuery_13 = thisClass.getMethod("executeQuery", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.Query")});
      $method_fileItem_14 = thisClass.getMethod("fileItem", new java.lang.Class<?>[]{classForName("java.lang.String"), classForName("com.tallalin.vbr.client.IContent")});
      // Methods without parameters are looked up with an empty type array. Their invoke calls pass
      // a null argument array rather than an empty one.
      $method_freeResources_15 = thisClass.getMethod("freeResources", new java.lang.Class<?>[]{});
      $method_getAnnotations_16 = thisClass.getMethod("getAnnotations", new java.lang.Class<?>[]{classForName("java.lang.String"), classForName("java.lang.String")});
      $method_getConfig_17 = thisClass.getMethod("getConfig", new java.lang.Class<?>[]{});
      // Primitive parameters are given as the literals boolean.class and int.class because
      // Class.forName cannot load a primitive type by name. The matching invoke calls box these
      // values with new Boolean and new Integer.
      $method_getFolderContents_18 = thisClass.getMethod("getFolderContents", new java.lang.Class<?>[]{classForName("java.lang.String"), boolean.class});
      $method_getFoldersFiledIn_19 = thisClass.getMethod("getFoldersFiledIn", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.IContent")});
      // An int parameter keeps the primitive class here. A lookup with Integer instead would not
      // match the interface method and would push every method onto the fallback path.
      $method_getGlobalItemClass_20 = thisClass.getMethod("getGlobalItemClass", new java.lang.Class<?>[]{int.class});
      $method_getGroupList_21 = thisClass.getMethod("getGroupList", new java.lang.Class<?>[]{});
      $method_getItemClass_22 = thisClass.getMethod("getItemClass", new java.lang.Class<?>[]{classForName("java.lang.String")});
      $method_getItemClassList_23 = thisClass.getMethod("getItemClassList", new java.lang.Class<?>[]{int.class});
      $method_getMultiPartNativeContent_24 = thisClass.getMethod("getMultiPartNativeContent", new java.lang.Class<?>[]{classForName("java.lang.String"), classForName("java.lang.String")});
      $method_getNativeContent_25 = thisClass.getMethod("getNativeContent", new java.lang.Class<?>[]{classForName("java.lang.String"), classForName("java.lang.String"), int.class});
      $method_getNativeContentURL_26 = thisClass.getMethod("getNativeContentURL", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.RepoItemHandle"), int.class, classForName("java.lang.String"), classForName("java.lang.String")});
      $method_getPropertyDescriptions_27 = thisClass.getMethod("getPropertyDescriptions", new java.lang.Class<?>[]{classForName("java.lang.String"), classForName("java.lang.String"), int.class});
      $method_getQueueContents_28 = thisClass.getMethod("getQueueContents", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.RepoItemHandle"), boolean.class});
      $method_getQueueGroupList_29 = thisClass.getMethod("getQueueGroupList", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.RepoItemHandle")});
      $method_getQueueUserList_30 = thisClass.getMethod("getQueueUserList", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.RepoItemHandle")});
      $method_getRenditionNativeContent_31 = thisClass.getMethod("getRenditionNativeContent", new java.lang.Class<?>[]{classForName("java.lang.String"), classForName("java.lang.String"), classForName("java.lang.String"), int.class});
      $method_getRenditionNativeContentURL_32 = thisClass.getMethod("getRenditionNativeContentURL", new java.lang.Class<?>[]{classForName("java.lang.String"), classForName("java.lang.String"), classForName("java.lang.String"), int.class});
      $method_getRenditionTypes_33 = thisClass.getMethod("getRenditionTypes", new java.lang.Class<?>[]{});
      $method_getRenditions_34 = thisClass.getMethod("getRenditions", new java.lang.Class<?>[]{classForName("java.lang.String"), classForName("java.lang.String")});
      $method_getRepoItem_35 = thisClass.getMethod("getRepoItem", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.RepoItemHandle")});
      $method_getRootFolder_36 = thisClass.getMethod("getRootFolder", new java.lang.Class<?>[]{});
      $method_getRootWorkQueue_37 = thisClass.getMethod("getRootWorkQueue", new java.lang.Class<?>[]{});
      $method_getUserList_38 = thisClass.getMethod("getUserList", new java.lang.Class<?>[]{});
      $method_getWorkItemHistory_39 = thisClass.getMethod("getWorkItemHistory", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.RepoItemHandle")});
      $method_isLoggedOn_40 = thisClass.getMethod("isLoggedOn", new java.lang.Class<?>[]{});
      $method_lockWorkItem_41 = thisClass.getMethod("lockWorkItem", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.RepoItemHandle")});
      $method_logoff_42 = thisClass.getMethod("logoff", new java.lang.Class<?>[]{});
      $method_logon_43 = thisClass.getMethod("logon", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.auth.AuthBundle")});
      $method_reassignWorkItem_44 = thisClass.getMethod("reassignWorkItem", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.RepoItemHandle"), classForName("java.lang.String")});
      $method_resetLoggingInfo_45 = thisClass.getMethod("resetLoggingInfo", new java.lang.Class<?>[]{});
      $method_resumeWorkItem_46 = thisClass.getMethod("resumeWorkItem", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.RepoItemHandle")});
      $method_suspendWorkItem_47 = thisClass.getMethod("suspendWorkItem", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.RepoItemHandle")});
      $method_unfileItem_48 = thisClass.getMethod("unfileItem", new java.lang.Class<?>[]{classForName("java.lang.String"), classForName("com.tallalin.vbr.client.IContent")});
      $method_unlockWorkItem_49 = thisClass.getMethod("unlockWorkItem", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.RepoItemHandle")});
      $method_update_50 = thisClass.getMethod("update", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.IContent")});
      $method_updateLoggingInfo_51 = thisClass.getMethod("updateLoggingInfo", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.configuration.LoggingInfo")});
      $method_updatePassword_52 = thisClass.getMethod("updatePassword", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.auth.AuthBundle")});
      $method_updateSecurity_53 = thisClass.getMethod("updateSecurity", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.IContent")});
      // This is the last of the 55 lookups, one per operations entry, so each $method field from
      // _0 to _54 is assigned when no exception occurs.
      $method_updateWorkItem_54 = thisClass.getMethod("updateWorkItem", new java.lang.Class<?>[]{classForName("com.tallalin.vbr.client.wf.WorkItem")});
    } catch (NoSuchMethodException noSuchMethodException) {
      // Reached when RemoteRef lacks the reflective invoke or an interface method with the listed
      // signature does not exist. From then on, every call builds a RemoteCall by index instead.
      useNewInvoke = false;
    } 
  }
  
  /**
   * Leaves ref unset. Calling any remote method on an instance whose ref was never set fails at
   * this.ref with a NullPointerException, which the first catch rethrows unchanged.
   */
  public RMIBridgeProxyImpl_Stub() {}
  
  public RMIBridgeProxyImpl_Stub(RemoteRef remoteRef) {
    // Stores the remote reference in RemoteStub's protected ref field. Every method of this class
    // dispatches through that field, so this is the usual way to get a working stub.
    super(remoteRef);
  }
  
  /**
   * Sends two handles and a comment and expects no reply value. On the fallback path this is
   * operation index 0, and the arguments go on the wire as itemHandle, targetHandle, comment. That
   * order has to match the order in which the remote side reads them, since both handles share a
   * type and a swap would not be caught by a type check.
   */
  public void adhocRouteWorkItem(RepoItemHandle itemHandle, RepoItemHandle targetHandle, String comment) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      // The branch depends only on the static flag fixed when the class loads, so every call on
      // every instance takes the same path.
      if (useNewInvoke) {
        // Passes this stub as the Remote target. invoke returns an Object, which is ignored
        // because the method is void. The long literal is this method's own key and stays paired
        // with $method_adhocRouteWorkItem_0.
        this.ref.invoke((Remote)this, $method_adhocRouteWorkItem_0, new Object[] { itemHandle, targetHandle, comment }, -3840556952197987725L);
      } else {
        // Index 0 selects operations[0], whose signature text names this method. The long literal
        // is the same value held in interfaceHash.
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 0, -6325005959649734364L);
        try {
          // The output stream belongs to this RemoteCall. Everything written here travels as the
          // argument list of this one call.
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(itemHandle);
          objectOutput.writeObject(targetHandle);
          objectOutput.writeObject(comment);
        } catch (IOException ioException) {
          // Any IOException while writing arguments becomes MarshalException. That is a
          // RemoteException subclass, so the catch below lets it through unchanged rather than
          // wrapping it.
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        // Sends the marshalled call and waits for the remote side to finish. A void method has no
        // reply to read, so done follows directly.
        this.ref.invoke(remoteCall);
        // done runs only if invoke returns normally. If invoke throws, control leaves through the
        // catch chain without reaching this line.
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      // For example, a checked exception from the call that extends neither RemoteException nor
      // VeniceBridgeException reaches the caller as UnexpectedException, with the original
      // exception as its cause.
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one item id and expects no reply. On the fallback path this is operation index 1. No
   * argument check happens here: whatever itemId holds, including null, is handed to the stream or
   * to invoke.
   */
  public void cancelCheckout(String itemId) throws CancelCheckoutException, ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        // itemId travels in a one-element argument array. The key differs from every other
        // method's and must stay paired with $method_cancelCheckout_1's signature.
        this.ref.invoke((Remote)this, $method_cancelCheckout_1, new Object[] { itemId }, -2323757939082334075L);
      } else {
        // Index 1 must stay in step with the position of "void cancelCheckout(java.lang.String)"
        // in operations.
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 1, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(itemId);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a Content and returns the String produced remotely. Unlike the void methods, the
   * fallback path must read a reply. It opens the call's input stream after invoke and calls done
   * in a finally block so the call is released on every exit.
   */
  public String checkin(Content content) throws CheckinException, ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    // Declared outside the try but assigned only while the reply is read on the fallback path. The
    // reflective path never touches it.
    ObjectInput objectInput;
    try {
      // The reflective invoke returns Object, and the cast to String happens here. A reply of
      // another type surfaces as ClassCastException, which the first catch clause rethrows
      // unchanged.
      if (useNewInvoke)
        return 
          (String)this.ref.invoke((Remote)this, $method_checkin_2, new Object[] { content }, -1468129010552966926L); 
      // Index 2 points at the checkin entry, whose parameter type is Content rather than IContent.
      // That matches the single writeObject below.
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 2, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(content);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      // Remote-side exceptions come back out of this call before any reply is read, so the reading
      // block below runs only after a normal return.
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // The reply is the single object the remote side wrote. Reading it and casting it in one
        // step means a wrong type fails here, inside the try whose finally still calls done.
        return (String)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        // ClassNotFoundException is a checked exception that would otherwise fall through to the
        // generic clause and be wrapped. Turning it into UnmarshalException keeps it a
        // RemoteException.
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        // Runs on every exit from the reading block, including unmarshal failures, so the
        // RemoteCall is always handed back once a reply was expected.
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same shape as cancelCheckout, with one string argument and no reply, but with operation index
   * 3 and its own key. Mixing up the two indices would run the other operation with the same
   * argument.
   */
  public void checkout(String itemId) throws CheckoutException, ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        // Kept apart from cancelCheckout only by the Method object and this key; the argument
        // array is identical.
        this.ref.invoke((Remote)this, $method_checkout_3, new Object[] { itemId }, 5329996083137940590L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 3, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(itemId);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Wraps Class.forName so the static initializer can use it inline. A missing class becomes
   * NoClassDefFoundError with the original message, an unchecked Error, so the caller needs no
   * ClassNotFoundException handling.
   */
  private static Class<?> classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException classNotFoundException) {
      // Only the message is carried over, not the cause. The stack trace therefore starts at this
      // line rather than inside Class.forName.
      throw new NoClassDefFoundError(classNotFoundException.getMessage());
    } 
  }
  
  /**
   * Sends a whole WorkItem as one object argument at operation index 4, with no reply. writeObject
   * serializes the object graph it reaches. If writing throws IOException, the caller gets
   * MarshalException before anything is sent.
   */
  public void completeWorkItem(WorkItem workItem) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        // The WorkItem goes into the argument array as is, and the remote reference handles its
        // marshalling on this path.
        this.ref.invoke((Remote)this, $method_completeWorkItem_4, new Object[] { workItem }, 2598058376345947918L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 4, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(workItem);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends content and then folderId and returns the String the remote side produces. On the
   * fallback path this is operation index 5. The write order, content first, is the reverse of
   * fileItem and unfileItem, which take the folder id first.
   */
  public String createItem(IContent content, String folderId) throws ItemCreationException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      // Both arguments are objects, so no boxing is needed. The array order must match the
      // parameter order of $method_createItem_5.
      if (useNewInvoke)
        return 
          (String)this.ref.invoke((Remote)this, $method_createItem_5, new Object[] { content, folderId }, -464988181950736014L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 5, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        // Content is written before folderId. The remote side reads in parameter order, so these
        // two lines must not be swapped.
        objectOutput.writeObject(content);
        objectOutput.writeObject(folderId);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // The cast to String matches the operations entry's return type. The finally block below
        // releases the call whether or not the cast succeeds.
        return (String)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends item id, version and rendition type, all strings, with no reply, at operation index 6.
   * Since all three share a type, only this write order tells them apart on the remote side.
   */
  public void createRenditionRequest(String itemId, String version, String renditionType) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_createRenditionRequest_6, new Object[] { itemId, version, renditionType }, -178561545951021793L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 6, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          // The three writes follow the parameter order itemId, version, renditionType and must
          // stay in that order.
          objectOutput.writeObject(itemId);
          objectOutput.writeObject(version);
          objectOutput.writeObject(renditionType);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a WorkItem and returns an array of handles. The operations entry records the array
   * return by placing [] after its parameter list, and index 7 selects that entry on the fallback
   * path.
   */
  public RepoItemHandle[] createWorkItem(WorkItem workItem) throws ItemCreationException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      // The reply is cast to RepoItemHandle[]. A reply that is an array of a different element
      // type fails here with ClassCastException.
      if (useNewInvoke)
        return 
          (RepoItemHandle[])this.ref.invoke((Remote)this, $method_createWorkItem_7, new Object[] { workItem }, -6542878946338862872L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 7, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(workItem);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // readObject restores the whole array in one call. Its length is whatever the remote side
        // sent, and nothing here checks it.
        return (RepoItemHandle[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Passes an arbitrary Serializable request and returns a Serializable reply at operation index
   * 8. The reply is cast only to Serializable, so the caller must downcast it to whatever type the
   * remote side actually returns.
   */
  public Serializable customAction(Serializable request) throws VeniceBridgeException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      // Because the parameter type is Serializable, the request's runtime class decides what gets
      // marshalled. That class must be loadable on the remote side.
      if (useNewInvoke)
        return 
          (Serializable)this.ref.invoke((Remote)this, $method_customAction_8, new Object[] { request }, -2802914695845103703L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 8, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(request);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // The only check on the reply is the Serializable cast. Any serializable object passes it.
        return (Serializable)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one IContent for deletion at operation index 9, with no reply. The object is sent whole
   * rather than as an id, so all of its serializable state crosses the wire.
   */
  public void deleteItem(IContent content) throws ItemDeletionException, ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        // The key and the Method object select deleteItem; the IContent rides alone in the
        // argument array.
        this.ref.invoke((Remote)this, $method_deleteItem_9, new Object[] { content }, 395951127904546541L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 9, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(content);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends item id, version and rendition type at operation index 10, with no reply. The argument
   * list is the same as createRenditionRequest's, so the two differ on the wire only by index and
   * key.
   */
  public void deleteRendition(String itemId, String version, String renditionType) throws ItemDeletionException, ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, VersionNotFoundException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_deleteRendition_10, new Object[] { itemId, version, renditionType }, 6360355420020710548L);
      } else {
        // Index 10, not 6: with identical argument types, a wrong index here would still marshal
        // cleanly and run the other operation.
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 10, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(itemId);
          objectOutput.writeObject(version);
          objectOutput.writeObject(renditionType);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one handle at operation index 11, with no reply. It is one of several handle-only work
   * item operations, such as lock, unlock, resume and suspend, that differ only in index and key.
   */
  public void deleteWorkItem(RepoItemHandle itemHandle) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_deleteWorkItem_11, new Object[] { itemHandle }, 924553201618575729L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 11, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(itemHandle);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends an ItemFinder and returns QueryResults at operation index 12. executeQuery shares this
   * shape but takes a Query.
   */
  public QueryResults executeFinder(ItemFinder finder) throws InvalidFinderException, NotLoggedOnException, PermissionDeniedException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (QueryResults)this.ref.invoke((Remote)this, $method_executeFinder_12, new Object[] { finder }, -8808659746261433987L); 
      // Index 12 selects the executeFinder entry. The argument is written with writeObject, so its
      // runtime class, not just ItemFinder, is what gets serialized.
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 12, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(finder);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        return (QueryResults)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a Query and returns QueryResults at operation index 13. Its declared exceptions include
   * UnsupportedActionException, which executeFinder's do not. Both still pass through the shared
   * catch chain the same way.
   */
  public QueryResults executeQuery(Query query) throws InvalidQueryException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (QueryResults)this.ref.invoke((Remote)this, $method_executeQuery_13, new Object[] { query }, -8433608245250411249L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 13, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(query);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // The reply cast is the same as in executeFinder; only the index and key set the two
        // apart.
        return (QueryResults)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends folderId and then content at operation index 14, with no reply. The folder id comes
   * first here, the opposite of createItem's order, so copying argument writes between these
   * methods needs care.
   */
  public void fileItem(String folderId, IContent content) throws FileItemException, ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_fileItem_14, new Object[] { folderId, content }, -5663314149263105203L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 14, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          // The folder id is written first, then the content, matching the parameter order of
          // $method_fileItem_14.
          objectOutput.writeObject(folderId);
          objectOutput.writeObject(content);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Forwards a call with no arguments and no reply at operation index 15. On the fallback path the
   * output stream is never opened, because there is nothing to write.
   */
  public void freeResources() throws VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        // A null argument array stands for "no arguments" on the reflective path; the other
        // no-argument methods do the same.
        this.ref.invoke((Remote)this, $method_freeResources_15, (Object[])null, -3102990485313449788L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 15, -6325005959649734364L);
        // invoke is called right after newCall because no argument block sits between them; done
        // then releases the call.
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends item id and version and returns an Annotation array at operation index 16. Its declared
   * exceptions include VersionNotFoundException, which is relevant only because a version string
   * is part of the request.
   */
  public Annotation[] getAnnotations(String itemId, String version) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, VersionNotFoundException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (Annotation[])this.ref.invoke((Remote)this, $method_getAnnotations_16, new Object[] { itemId, version }, 8352706741113795086L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 16, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(itemId);
        objectOutput.writeObject(version);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // The reply is cast to Annotation[]. A null reply passes the cast and reaches the caller
        // as null.
        return (Annotation[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Fetches a BridgeConfig with no arguments at operation index 17. objectInput is declared inside
   * the reading block here, unlike most reply-returning methods, which only changes its scope.
   */
  public BridgeConfig getConfig() throws VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke)
        return 
          (BridgeConfig)this.ref.invoke((Remote)this, $method_getConfig_17, (Object[])null, 2878533622117844711L); 
      // With no arguments, the call goes straight from newCall to invoke, and the reply is the
      // only data read back.
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 17, -6325005959649734364L);
      this.ref.invoke(remoteCall);
      try {
        ObjectInput objectInput = remoteCall.getInputStream();
        // Whatever configuration object the remote side serialized arrives here as a BridgeConfig,
        // and this is the only point where its type is checked.
        return (BridgeConfig)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a folder id and a boolean and returns an IContent array at operation index 18. The
   * boolean is the only primitive argument in this method, and the two paths handle it
   * differently: boxed on one and written raw on the other.
   */
  public IContent[] getFolderContents(String folderId, boolean recursive) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      // The primitive recursive is boxed with new Boolean because invoke takes an Object array;
      // the lookup above used boolean.class for it.
      if (useNewInvoke)
        return 
          (IContent[])this.ref.invoke((Remote)this, $method_getFolderContents_18, new Object[] { folderId, new Boolean(recursive) }, 9154388519710674606L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 18, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(folderId);
        // On the fallback path the boolean is written as a raw primitive with writeBoolean, not as
        // an object. The remote side must read it with readBoolean at this position.
        objectOutput.writeBoolean(recursive);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        return (IContent[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one IContent and returns a String array at operation index 19. It is the read-only
   * counterpart of fileItem and unfileItem, taking the item rather than a folder id.
   */
  public String[] getFoldersFiledIn(IContent content) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (String[])this.ref.invoke((Remote)this, $method_getFoldersFiledIn_19, new Object[] { content }, -5711818100334665822L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 19, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(content);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // The reply is cast to String[]; an empty array and null are both passed to the caller
        // without inspection.
        return (String[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one int and returns an ItemClass at operation index 20. The int is boxed with new
   * Integer on the reflective path and written with writeInt on the fallback path.
   */
  public ItemClass getGlobalItemClass(int classType) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      // new Integer(classType) boxes the primitive to fit the Object array; the Method looked up
      // with int.class unboxes it on the receiving side.
      if (useNewInvoke)
        return 
          (ItemClass)this.ref.invoke((Remote)this, $method_getGlobalItemClass_20, new Object[] { new Integer(classType) }, 1927132654288707905L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 20, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        // writeInt puts four raw bytes on the stream, not an Integer object. Changing this to
        // writeObject would break agreement with a remote side that reads an int here.
        objectOutput.writeInt(classType);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        return (ItemClass)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Fetches a String array with no arguments at operation index 21. It has the same call shape as
   * getUserList and getRenditionTypes, each distinguished only by index and key.
   */
  public String[] getGroupList() throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (String[])this.ref.invoke((Remote)this, $method_getGroupList_21, (Object[])null, -3198406589425908011L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 21, -6325005959649734364L);
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        return (String[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a class name string and returns an ItemClass at operation index 22. It is the
   * string-keyed sibling of getGlobalItemClass, which takes an int instead.
   */
  public ItemClass getItemClass(String className) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (ItemClass)this.ref.invoke((Remote)this, $method_getItemClass_22, new Object[] { className }, 1809645399953801986L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 22, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        // A single string argument goes out with writeObject. Any value, including null or an
        // empty string, is sent without a check here.
        objectOutput.writeObject(className);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        return (ItemClass)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends an int and returns a String array at operation index 23. The int travels exactly as in
   * getGlobalItemClass, boxed on one path and written with writeInt on the other.
   */
  public String[] getItemClassList(int classType) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (String[])this.ref.invoke((Remote)this, $method_getItemClassList_23, new Object[] { new Integer(classType) }, 3719372310143559043L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 23, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        // Raw int write; it must agree with the int.class lookup used for
        // $method_getItemClassList_23.
        objectOutput.writeInt(classType);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        return (String[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends item id and version and returns one ContentZip at operation index 24, where
   * getNativeContent returns raw bytes for a single index.
   */
  public ContentZip getMultiPartNativeContent(String itemId, String version) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, VersionNotFoundException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (ContentZip)this.ref.invoke((Remote)this, $method_getMultiPartNativeContent_24, new Object[] { itemId, version }, 170160257664129959L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 24, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(itemId);
        objectOutput.writeObject(version);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // The ContentZip is restored from the reply in one readObject. Its classes must be
        // loadable on this side, or ClassNotFoundException turns into UnmarshalException.
        return (ContentZip)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends item id, version and an int index and returns the content as one byte array at operation
   * index 25. The whole array is read in one readObject call, so the full content is held in
   * memory at once.
   */
  public byte[] getNativeContent(String itemId, String version, int index) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, VeniceBridgeException, VersionNotFoundException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (byte[])this.ref.invoke((Remote)this, $method_getNativeContent_25, new Object[] { itemId, version, new Integer(index) }, -5999538607502487706L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 25, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(itemId);
        objectOutput.writeObject(version);
        // The int follows the two strings on the stream. The remote side must read object, object,
        // int in that order.
        objectOutput.writeInt(index);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // A byte array is an object on the stream, so it is read with readObject and cast, unlike
        // the primitive int argument written above.
        return (byte[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a handle, an int, and two strings and returns a String at operation index 26. This is
   * the one method where a primitive sits between object arguments, so the wire order is object,
   * int, object, object.
   */
  public String getNativeContentURL(RepoItemHandle itemHandle, int index, String version, String contentType) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, VeniceBridgeException, VersionNotFoundException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (String)this.ref.invoke((Remote)this, $method_getNativeContentURL_26, new Object[] { itemHandle, new Integer(index), version, contentType }, -3638042650596770888L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 26, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(itemHandle);
        // writeInt comes between the handle and the two strings. Moving it to the end, as in
        // getNativeContent, would misalign every later read on the remote side.
        objectOutput.writeInt(index);
        objectOutput.writeObject(version);
        objectOutput.writeObject(contentType);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        return (String)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends item id, version and an int kind and returns a PropertyDescription array at operation
   * index 27. The arguments have the same layout as getNativeContent: two objects, then a raw int.
   */
  public PropertyDescription[] getPropertyDescriptions(String itemId, String version, int kind) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, VeniceBridgeException, VersionNotFoundException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (PropertyDescription[])this.ref.invoke((Remote)this, $method_getPropertyDescriptions_27, new Object[] { itemId, version, new Integer(kind) }, 1760453770098704804L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 27, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(itemId);
        objectOutput.writeObject(version);
        // The int is written last, after the two strings, in line with parameter order.
        objectOutput.writeInt(kind);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        return (PropertyDescription[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a queue handle and a boolean and returns a RepoItem array at operation index 28. The
   * boolean is handled like getFolderContents' flag: new Boolean on the reflective path,
   * writeBoolean on the fallback path.
   */
  public RepoItem[] getQueueContents(RepoItemHandle queueHandle, boolean recursive) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (RepoItem[])this.ref.invoke((Remote)this, $method_getQueueContents_28, new Object[] { queueHandle, new Boolean(recursive) }, 5332922125396514189L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 28, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(queueHandle);
        // A raw boolean follows the handle object; the remote side has to read an object and then
        // a boolean.
        objectOutput.writeBoolean(recursive);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        return (RepoItem[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a queue handle and returns a String array at operation index 29. getQueueUserList has
   * the same types but index 30 and its own key.
   */
  public String[] getQueueGroupList(RepoItemHandle queueHandle) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (String[])this.ref.invoke((Remote)this, $method_getQueueGroupList_29, new Object[] { queueHandle }, -6746481880171560333L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 29, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(queueHandle);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // The returned names are passed to the caller as is, with no copying or filtering here.
        return (String[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same argument and return types as getQueueGroupList, at operation index 30. Only the index,
   * the key and the Method object route it to a different remote method.
   */
  public String[] getQueueUserList(RepoItemHandle queueHandle) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (String[])this.ref.invoke((Remote)this, $method_getQueueUserList_30, new Object[] { queueHandle }, 4204810572726081711L); 
      // Index 30 must stay next to 29; swapping them would silently return the other list, since
      // the types match.
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 30, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(queueHandle);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        return (String[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends item id, version, rendition type and an int index and returns bytes at operation index
   * 31. getRenditionNativeContentURL takes exactly the same arguments but returns a String.
   */
  public byte[] getRenditionNativeContent(String itemId, String version, String renditionType, int index) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, VersionNotFoundException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (byte[])this.ref.invoke((Remote)this, $method_getRenditionNativeContent_31, new Object[] { itemId, version, renditionType, new Integer(index) }, 3035247132604677998L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 31, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(itemId);
        objectOutput.writeObject(version);
        objectOutput.writeObject(renditionType);
        // The int index goes last, after all three strings.
        objectOutput.writeInt(index);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // As with getNativeContent, the whole rendition content arrives as one byte array from a
        // single readObject.
        return (byte[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same four arguments as getRenditionNativeContent, at operation index 32, but the reply is cast
   * to String instead of byte[]. The shared argument layout means only index 32 and the key choose
   * this method.
   */
  public String getRenditionNativeContentURL(String itemId, String version, String renditionType, int index) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, VersionNotFoundException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (String)this.ref.invoke((Remote)this, $method_getRenditionNativeContentURL_32, new Object[] { itemId, version, renditionType, new Integer(index) }, -1092694806595910496L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 32, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(itemId);
        objectOutput.writeObject(version);
        objectOutput.writeObject(renditionType);
        // The raw int is written last, exactly as for index 31.
        objectOutput.writeInt(index);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        return (String)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Fetches a String array with no arguments at operation index 33, so nothing is written before
   * invoke.
   */
  public String[] getRenditionTypes() throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (String[])this.ref.invoke((Remote)this, $method_getRenditionTypes_33, (Object[])null, 7309970247465267886L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 33, -6325005959649734364L);
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // The reply is the only data on the stream, so a single readObject consumes it.
        return (String[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends item id and version and returns a Rendition array at operation index 34. Its arguments
   * match getAnnotations at index 16; only the return type and index differ.
   */
  public Rendition[] getRenditions(String itemId, String version) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, VersionNotFoundException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (Rendition[])this.ref.invoke((Remote)this, $method_getRenditions_34, new Object[] { itemId, version }, 2908201135959942005L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 34, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(itemId);
        objectOutput.writeObject(version);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // The cast to Rendition[] is the only type check on the reply.
        return (Rendition[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one handle and returns one RepoItem at operation index 35. Unlike getQueueContents, it
   * returns a single item and takes no flag.
   */
  public RepoItem getRepoItem(RepoItemHandle itemHandle) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, VeniceBridgeException, VersionNotFoundException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (RepoItem)this.ref.invoke((Remote)this, $method_getRepoItem_35, new Object[] { itemHandle }, 8770754867596883089L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 35, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(itemHandle);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // A single object reply is cast to RepoItem; null passes the cast unchanged.
        return (RepoItem)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Fetches the root Folder with no arguments at operation index 36; getRootWorkQueue has the same
   * shape for the work queue tree.
   */
  public Folder getRootFolder() throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (Folder)this.ref.invoke((Remote)this, $method_getRootFolder_36, (Object[])null, -5735094003936564153L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 36, -6325005959649734364L);
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // The reply is cast to Folder, a concrete class rather than the IContent interface used
        // elsewhere.
        return (Folder)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Fetches the root WorkQueue with no arguments at operation index 37. The type comes from the
   * client.wf package, which must be loadable on this side for the reply to unmarshal.
   */
  public WorkQueue getRootWorkQueue() throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (WorkQueue)this.ref.invoke((Remote)this, $method_getRootWorkQueue_37, (Object[])null, 9003296073310183122L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 37, -6325005959649734364L);
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        return (WorkQueue)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Fetches a String array with no arguments at operation index 38, the same call shape as
   * getGroupList at index 21.
   */
  public String[] getUserList() throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (String[])this.ref.invoke((Remote)this, $method_getUserList_38, (Object[])null, -112370462069715843L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 38, -6325005959649734364L);
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        return (String[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a handle and returns a String array at operation index 39. Each element is whatever the
   * remote side put in the array, unparsed here.
   */
  public String[] getWorkItemHistory(RepoItemHandle itemHandle) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (String[])this.ref.invoke((Remote)this, $method_getWorkItemHistory_39, new Object[] { itemHandle }, 2216162627547729233L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 39, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(itemHandle);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        return (String[])objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Asks the remote side for a boolean with no arguments at operation index 40. The reply is boxed
   * on one path and raw on the other, so each path unwraps it differently.
   */
  public boolean isLoggedOn() throws VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      // The reflective invoke returns the result as a Boolean object, which is unboxed here. A
      // null result would throw NullPointerException, which the first catch passes through.
      if (useNewInvoke)
        return 
          ((Boolean)this.ref.invoke((Remote)this, $method_isLoggedOn_40, (Object[])null, 1007806228300868405L)).booleanValue(); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 40, -6325005959649734364L);
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // readBoolean reads a raw primitive and cannot throw ClassNotFoundException. That is why
        // this reading block catches only IOException.
        return objectInput.readBoolean();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } finally {
        // The call is released here, even though the reply is a single boolean.
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one handle at operation index 41, with no reply. unlockWorkItem at index 49 has the same
   * argument type.
   */
  public void lockWorkItem(RepoItemHandle itemHandle) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_lockWorkItem_41, new Object[] { itemHandle }, -84343330492291389L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 41, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(itemHandle);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a no-argument call at operation index 42, with no reply. Its only declared exception
   * besides the base types is NotLoggedOnException, which passes through only if it is a
   * VeniceBridgeException, a RemoteException or unchecked.
   */
  public void logoff() throws NotLoggedOnException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_logoff_42, (Object[])null, 9108702593057026131L);
      } else {
        // With nothing to write, the fallback path is just newCall, invoke and done.
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 42, -6325005959649734364L);
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends an AuthBundle at operation index 43, with no reply. The whole bundle is serialized onto
   * the call stream with writeObject, so everything it contains crosses the wire with it.
   */
  public void logon(AuthBundle authBundle) throws LogonException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        // The AuthBundle is the only element of the argument array.
        this.ref.invoke((Remote)this, $method_logon_43, new Object[] { authBundle }, 52043866757377911L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 43, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(authBundle);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a handle and a user name string at operation index 44, with no reply. The handle is
   * written first, matching the parameter order.
   */
  public void reassignWorkItem(RepoItemHandle itemHandle, String userName) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_reassignWorkItem_44, new Object[] { itemHandle, userName }, -9141529530378911763L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 44, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(itemHandle);
          // The name follows the handle. No check on it happens before it is sent.
          objectOutput.writeObject(userName);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a no-argument call at operation index 45, with no reply. It pairs with updateLoggingInfo
   * at index 51, which sends a LoggingInfo.
   */
  public void resetLoggingInfo() throws UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_resetLoggingInfo_45, (Object[])null, -5963708349212614879L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 45, -6325005959649734364L);
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one handle at operation index 46, with no reply. suspendWorkItem at index 47 takes the
   * same argument.
   */
  public void resumeWorkItem(RepoItemHandle itemHandle) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_resumeWorkItem_46, new Object[] { itemHandle }, -4329540694365556735L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 46, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(itemHandle);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one handle at operation index 47, with no reply. The only thing separating it from
   * resumeWorkItem is this index and its key.
   */
  public void suspendWorkItem(RepoItemHandle itemHandle) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_suspendWorkItem_47, new Object[] { itemHandle }, 7647754532839875691L);
      } else {
        // Index 47; an off-by-one here would send the same handle to resumeWorkItem or unfileItem.
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 47, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(itemHandle);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends folderId and then content at operation index 48, with no reply. The argument order is
   * the same as fileItem's, and its declared exceptions include UnfileItemException.
   */
  public void unfileItem(String folderId, IContent content) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnfileItemException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_unfileItem_48, new Object[] { folderId, content }, -4300919912157391784L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 48, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          // The folder id goes first, then the content, as in fileItem.
          objectOutput.writeObject(folderId);
          objectOutput.writeObject(content);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one handle at operation index 49, with no reply. It is the counterpart of lockWorkItem
   * at index 41.
   */
  public void unlockWorkItem(RepoItemHandle itemHandle) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_unlockWorkItem_49, new Object[] { itemHandle }, 3752986042073540693L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 49, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(itemHandle);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one IContent and returns a String at operation index 50. The flow is the same as
   * checkin, but the parameter type is the IContent interface rather than Content.
   */
  public String update(IContent content) throws ItemNotFoundException, ItemUpdateException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      if (useNewInvoke)
        return 
          (String)this.ref.invoke((Remote)this, $method_update_50, new Object[] { content }, 3906976891789679421L); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 50, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(content);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // The String reply is read and cast before done runs in the finally below.
        return (String)objectInput.readObject();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } catch (ClassNotFoundException classNotFoundException) {
        throw new UnmarshalException("error unmarshalling return", classNotFoundException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a LoggingInfo at operation index 51, with no reply. Its declared exceptions are only
   * UnsupportedActionException and the two base types.
   */
  public void updateLoggingInfo(LoggingInfo loggingInfo) throws UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_updateLoggingInfo_51, new Object[] { loggingInfo }, -4134682160202387001L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 51, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          // The LoggingInfo object is serialized whole, and an IOException here turns into
          // MarshalException.
          objectOutput.writeObject(loggingInfo);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends an AuthBundle and returns a boolean at operation index 52. It unwraps the reply like
   * isLoggedOn does: unboxing on the reflective path, readBoolean on the fallback path.
   */
  public boolean updatePassword(AuthBundle authBundle) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, UpdatePasswordException, VeniceBridgeException, RemoteException {
    ObjectInput objectInput;
    try {
      // The Boolean result of invoke is unboxed with booleanValue, as in isLoggedOn.
      if (useNewInvoke)
        return 
          ((Boolean)this.ref.invoke((Remote)this, $method_updatePassword_52, new Object[] { authBundle }, -4938638867960689391L)).booleanValue(); 
      RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 52, -6325005959649734364L);
      try {
        ObjectOutput objectOutput = remoteCall.getOutputStream();
        objectOutput.writeObject(authBundle);
      } catch (IOException ioException) {
        throw new MarshalException("error marshalling arguments", ioException);
      } 
      this.ref.invoke(remoteCall);
      try {
        objectInput = remoteCall.getInputStream();
        // Raw boolean read; no ClassNotFoundException is possible here, so only IOException is
        // mapped to UnmarshalException.
        return objectInput.readBoolean();
      } catch (IOException ioException) {
        throw new UnmarshalException("error unmarshalling return", ioException);
      } finally {
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one IContent at operation index 53, with no reply. The whole object is serialized, as in
   * deleteItem and update, rather than just an identifier.
   */
  public void updateSecurity(IContent content) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, SecurityUpdateException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_updateSecurity_53, new Object[] { content }, -3110065256968040107L);
      } else {
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 53, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(content);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a WorkItem at operation index 54, the last of the 55 entries in operations. A new
   * operation added after it in name order would take index 55. An operation whose name sorts
   * earlier would force every later index to move.
   */
  public void updateWorkItem(WorkItem workItem) throws ItemNotFoundException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException {
    try {
      if (useNewInvoke) {
        this.ref.invoke((Remote)this, $method_updateWorkItem_54, new Object[] { workItem }, 7361605557446692176L);
      } else {
        // Index 54 is the final slot of operations; the method key on the reflective path stays
        // paired with $method_updateWorkItem_54.
        RemoteCall remoteCall = this.ref.newCall((RemoteObject)this, operations, 54, -6325005959649734364L);
        try {
          ObjectOutput objectOutput = remoteCall.getOutputStream();
          objectOutput.writeObject(workItem);
        } catch (IOException ioException) {
          throw new MarshalException("error marshalling arguments", ioException);
        } 
        this.ref.invoke(remoteCall);
        this.ref.done(remoteCall);
      } 
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (VeniceBridgeException veniceBridgeException) {
      throw veniceBridgeException;
    } catch (Exception exception) {
      // Closes the last use of the shared pattern. A checked exception of any type other than the
      // two pass-through bases reaches the caller only as the cause of UnexpectedException.
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
}
