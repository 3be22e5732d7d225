/*
 * Combines six service launchers into one composite service started from main(). init()
 * initializes each child with the same properties and gathers their missing parameters before the
 * base init() runs doInit(). doInit() records in _canRun which children are ready. doStart() and
 * doStop() then call the hooks of those ready children only, in array order.
 */
package com.tallalin.vbr.service;

import com.tallalin.vbr.client.session.SessionPoolServerLauncher;
import com.tallalin.vbr.configuration.server.ConfigurationServerLauncher;
import com.tallalin.vbr.ejb.access.mqa.MultiQueryAgentFactoryLauncher;
import com.tallalin.vbr.ejb.bridge.rmibridge.RMIBridgeFactoryLauncher;
import com.tallalin.vbr.log.LogServerLauncher;
import com.tallalin.vbr.sso.server.SSOServerLauncher;

import java.util.Properties;

public class VeniceBridgeServicesLauncher extends AbstractLauncher {

  private static final VeniceBridgeServicesLauncher _instance = new VeniceBridgeServicesLauncher();

  public static VeniceBridgeServicesLauncher instance() {
    return _instance;
  }

  AbstractLauncher[] _launchers = {
    ConfigurationServerLauncher.instance(),
    LogServerLauncher.instance(),
    MultiQueryAgentFactoryLauncher.instance(),
    RMIBridgeFactoryLauncher.instance(),
    SessionPoolServerLauncher.instance(),
    SSOServerLauncher.instance()
  };
  /**
   * Parallel to _launchers: _canRun[i] holds whether _launchers[i] reported ready during doInit().
   */
  boolean[] _canRun = new boolean[_launchers.length];

  protected VeniceBridgeServicesLauncher() {
    super("VeniceBridge Services");
  }

  public static void main(String[] args) throws Exception {
    AbstractLauncher.run(args, instance());
  }

  /**
   * Children must be initialized before super.init(), because super.init() calls doInit(), which
   * reads each child's getIsReady().
   */
  public void init(Properties props) {
    for (int i = 0; i < _launchers.length; i++) {
      _launchers[i].init(props);
      _missingParameters.addAll(_launchers[i].getMissingParameters());
    }
    super.init(props);
  }

  protected boolean doInit() {
    _log.debug("Initializing " + getName());
    boolean canRun = false;
    for (int i = 0; i < _launchers.length; i++) {
      _canRun[i] = _launchers[i].getIsReady();
      // The composite can run if at least one child is ready, e.g. readiness false, true, false,
      // false, false, false gives true, and only the second child is then started.
      canRun = canRun || _canRun[i];
    }
    _log.debug(
      "Done initializing " + getName() + ".  Can run? " + canRun);
    return canRun;
  }

  /**
   * Calls each child's doStart() directly rather than start(), so the children's own status and
   * registry handling are bypassed. A failing child does not stop the rest; the first exception is
   * rethrown afterwards, which makes the base start() set status ERROR.
   */
  public void doStart() throws Exception {
    _log.info("Starting " + getName() + ".");
    Exception first = null;

    for (int i = 0; i < _launchers.length; i++) {
      if (_canRun[i]) {
        try {
          _launchers[i].doStart();
        } catch (Exception e) {
          if (first == null) {
            first = e;
          }
        }
      }
    }
    if (first != null) {
      throw first;
    }
    _log.info(getName() + " started.");
  }

  /**
   * Follows the same pattern as doStart(): every ready child is stopped, and the first exception
   * is rethrown after the loop.
   */
  public void doStop() throws Exception {
    Exception first = null;
    for (int i = 0; i < _launchers.length; i++) {
      if (_canRun[i]) {
        try {
          _launchers[i].doStop();
        } catch (Exception e) {
          if (first == null) {
            first = e;
          }
        }
      }
    }
    if (first != null) {
      throw first;
    }
    _log.info(getName() + " stopped.");
  }
}
