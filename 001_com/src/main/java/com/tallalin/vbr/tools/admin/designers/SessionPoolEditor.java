/*
 * Builds an internal-frame editor for a session pool's per-connector login limits, shown as a
 * table whose first column holds parameter labels and each further column holds one
 * LoginPoolConfig from the pool. createDesigner wraps everything in SPFrame, which hosts SPPanel;
 * the panel owns an SPTable and an SPTableModel and wires a right-click popup that adds or removes
 * connector columns through the model. Edits typed into a cell go through setValueAt, which parses
 * an integer and hands it to conditionallyUpdate, where reflection sets the property and rolls it
 * back if the config then reports a validation message. Row labels and tooltips come from one
 * shared SPToolTipHelper.
 */
package com.tallalin.vbr.tools.admin.designers;

import com.tallalin.vbr.client.session.LoginPoolConfig;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.SessionPoolConfig;
import com.tallalin.vbr.tools.admin.IDesigner;
import com.tallalin.vbr.tools.utils.ActionFactory;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

/**
 * Session pool configuration editor.
 */
public class SessionPoolEditor
{
  /**
   * Row labels used when the properties resource cannot be loaded; its length also fixes the row
   * count, so its order must match the row switches in getValueAt and setValueAt (index 0 is
   * maximum total logins, 6 is relative logout cost).
   */
  protected static final String [] DEFAULT_ROW_DESCRIPTIONS = {
    "Maximum total logins",
    "Maximum logins per user ID",
    "Maximum maintained logins",
    "Minimum maintained logins",
    "Inactive login timeout (ms)",
    "Relative login cost",
    "Relative logout cost"
  };

  protected static final Logger _log = Logger.getLogger(SessionPoolEditor.class);
  /**
   * Shared by every table and model here and built when the class loads, so the properties
   * resource is read once.
   */
  protected static final SPToolTipHelper _toolTipHelper = new SPToolTipHelper();

  /**
   * The returned frame is already visible, because the SPFrame constructor calls setVisible.
   */
  public static IDesigner createDesigner(SessionPoolConfig sessionPool, ConfigurationTree tree) {
    return new SPFrame(sessionPool, tree);
  }

  /**
   * Sets one property on a login pool config through its getX and setX methods, found by name, and
   * returns null on success or an error text. The old value is read first so that, if
   * getValidationMessage reports a problem after the set, the setter runs again with it and the
   * config is left as before. For example, propName MaximumLogins calls getMaximumLogins, then
   * setMaximumLogins(newVal). getDeclaredMethod only sees methods declared on the runtime class
   * itself, so an accessor it cannot find ends up in the catch.
   */
  private static String conditionallyUpdate(LoginPoolConfig obj, String propName, Class propType, Object newVal) {
    String err = null;
    Object oldVal = null;
    Class  clazz = obj.getClass();
    try {
      oldVal = clazz.getDeclaredMethod("get" + propName, null).invoke(obj, null);
      clazz.getDeclaredMethod("set" + propName, propType).invoke(obj, newVal);
      // A non-null validation message is both the return value and the trigger for restoring the
      // old value.
      if ((err = obj.getValidationMessage()) != null) {
       clazz.getDeclaredMethod("set" + propName, propType).invoke(obj, oldVal);
      }
    }
    catch (Exception e){
      // Reflection failures are returned as text rather than thrown, so setValueAt shows them in
      // its warning dialog.
      err =  "Could not update login pool configuration: " + e.getMessage();
      _log.error("Could not update login pool configuration.",e);
    }
    return err;
  }

  /**
   * Maps a table row index to its label and tooltip using the keys row.N.label and row.N.tooltip.
   */
  protected static class SPToolTipHelper
  {
    protected final Properties _props = new Properties();
    public SPToolTipHelper() {
      try {
        // A missing resource makes getResourceAsStream return null, so load throws and the catch
        // below supplies the defaults.
        _props.load(SessionPoolEditor.class.getResourceAsStream("SessionPoolEditor.properties"));
        for (Iterator iter = _props.entrySet().iterator(); iter.hasNext(); ){
          Map.Entry entry = (Map.Entry)iter.next();
          String    val = (String)entry.getValue();
          // Each '|' in a value becomes a line break, so a multi-line tooltip can be written on
          // one properties line.
          entry.setValue(val.replace('|', '\n'));
        }
      }
      catch (Exception e) {
        _log.error("Properties file 'SessionPoolEditor.properties' not found.  Using default labels.");
        // The fallback uses the same text for both the label and the tooltip of each row.
        for (int i = 0; i < DEFAULT_ROW_DESCRIPTIONS.length; i++) {
          _props.setProperty("row." + i + ".label",   DEFAULT_ROW_DESCRIPTIONS[i]);
          _props.setProperty("row." + i + ".tooltip", DEFAULT_ROW_DESCRIPTIONS[i]);
        }
      }
    }

    protected String getLabel(int rowIdx) {
      String propName = "row." + rowIdx + ".label";
      return _props.getProperty(propName);
    }

    protected String getToolTip(int rowIdx) {
      String propName = "row." + rowIdx + ".tooltip";
      return _props.getProperty(propName);
    }
  }

  /**
   * Rows are the seven fixed parameters. Column 0 holds the labels, and every other column c shows
   * the LoginPoolConfig at list index c - 1, in list order.
   */
  protected static class SPTableModel extends AbstractTableModel
  {
    protected final SessionPoolConfig _sessionPool;
    protected final JTable  _table;
    /**
     * Maps persistent ID to BridgeConfig, so a login config's repository ID can be turned into a
     * display name.
     */
    protected final Map _bridgeConfigs = new HashMap();
    public SPTableModel(JTable table, SessionPoolConfig sessionPool, ConfigurationTree tree) {
      _table = table;
      _sessionPool = sessionPool;
      // Captures the bridges present at construction; addBridge records any bridge added later.
      for (Enumeration en = tree.getBridges().getContainedItems(); en.hasMoreElements(); ){
        BridgeConfig config = (BridgeConfig)en.nextElement();
        _bridgeConfigs.put(config.getPersistentID(), config);
      }
    }

    protected List loginConfigs() {
      return _sessionPool.getLoginPoolConfigs();
    }

    /**
     * Compares repository IDs with the persistent ID; triggerPopup uses this to offer only bridges
     * not yet in the pool.
     */
    public boolean contains(BridgeConfig bridgeConfig) {
      boolean result = false;
      String  id = bridgeConfig.getPersistentID();
      for (Iterator iter = loginConfigs().iterator(); iter.hasNext(); ){
        LoginPoolConfig config = (LoginPoolConfig)iter.next();
        if (config.getRepositoryID().equals(id)){
          return true;
        }
      }
      return result;
    }

    public int getColumnCount() {
      int result = loginConfigs().size();
      // With no configs it still reports two columns, the labels plus a placeholder: 0 configs
      // gives 2, 3 configs gives 4.
      return (result == 0) ? 2 : result + 1;
    }

    /**
     * Appends a fresh LoginPoolConfig keyed by the bridge's persistent ID, so it becomes the last
     * column, then fires a structure change so the table rebuilds its columns.
     */
    public void addBridge(BridgeConfig bridgeConfig) {
      String id = bridgeConfig.getPersistentID();
      LoginPoolConfig config = new LoginPoolConfig(id);
      loginConfigs().add(config);
      _bridgeConfigs.put(id, bridgeConfig);
      fireTableStructureChanged();
    }

    /**
     * One name per config in column order, falling back to the raw repository ID when its bridge
     * is unknown; the remove menu is built from these.
     */
    public List getBridgeNames() {
      List result = new ArrayList(loginConfigs().size());
      for (Iterator iter = loginConfigs().iterator(); iter.hasNext(); ){
        LoginPoolConfig config   = (LoginPoolConfig)iter.next();
        String          id       = config.getRepositoryID();
        BridgeConfig    bridgeCfg = (BridgeConfig)_bridgeConfigs.get(id);
        String  name = (bridgeCfg == null) ? id : bridgeCfg.getName();
        result.add(name);
      }
      return result;
    }

    /**
     * Removes every config whose repository ID or bridge name equals the given text, so two
     * bridges that share a name both go.
     */
    public void removeBridge(String bridgeName) {
      for (Iterator iter = loginConfigs().iterator(); iter.hasNext(); ){
        String          id       = ((LoginPoolConfig)iter.next()).getRepositoryID();
        BridgeConfig    bridgeCfg = (BridgeConfig)_bridgeConfigs.get(id);
        if (id.equals(bridgeName) || (bridgeCfg != null && bridgeCfg.getName().equals(bridgeName))) {
          // Removing through the iterator keeps the loop valid while the list shrinks.
          iter.remove();
        }
      }
      fireTableStructureChanged();
    }

    public void removeBridge(int column) {
      // Column 0 is the label column, and columns past the list are ignored; column 2 removes list
      // entry 1.
      if (column == 0 || column > loginConfigs().size()) {
       return;
      }
      loginConfigs().remove(column - 1);
      fireTableStructureChanged();
    }

    public int getRowCount() {
      return DEFAULT_ROW_DESCRIPTIONS.length;
    }

    public String getColumnName(int column) {
      // Covers any column past the list, including the extra column reported when the pool is
      // empty.
      if (column < 0 || column > loginConfigs().size()) {
        return "(Right click to add a connector...)";
      }
      String result = null;
      if (column == 0){
        result = "Parameters";
      }
      else {
        LoginPoolConfig config = (LoginPoolConfig)loginConfigs().get(column - 1);
        String repositoryID = config.getRepositoryID();
        BridgeConfig bridgeConfig = (BridgeConfig)_bridgeConfigs.get(repositoryID);
        if (bridgeConfig == null) {
          // A config whose ID matches no known bridge stays as a column, labelled as deleted.
          result = "Bridge " + repositoryID + " (Deleted)";
        }
        else {
          result = bridgeConfig.getName();
        }
      }
      return result;
    }

    /**
     * Column 0 returns the row label; other columns return that config's getter for the row, as a
     * string for the text editor.
     */
    public Object getValueAt(int row, int column) {
      if (row < 0 || row >= DEFAULT_ROW_DESCRIPTIONS.length) {
       return "";
      }

      if (column < 0 || column > loginConfigs().size()) {
        return "";
      }

      if (column == 0) {
        return _toolTipHelper.getLabel(row);
      }

      LoginPoolConfig config = (LoginPoolConfig)loginConfigs().get(column - 1);
      long result = 0;

      switch (row) {
        case 0:
          result = config.getMaximumLogins();
          break;
        case 1:
          result = config.getMaximumLoginsPerUser();
          break;
        case 2:
          result = config.getMaximumInactiveLogins();
          break;
        case 3:
          result = config.getMinimumLogins();
          break;
        case 4:
          result = config.getInactiveLoginTimoutMs();
          break;
        case 5:
          result = config.getRelativeLoginCost();
          break;
        case 6:
          result = config.getRelativeLogoutCost();
          break;
      }
      return Long.toString(result);
    }

    /**
     * Only real config columns are editable, not the label column or the empty-pool placeholder.
     */
    public boolean isCellEditable(int row, int column) {
      return (column > 0 && column <= loginConfigs().size());
    }

    /**
     * Parses the typed text, writes it through conditionallyUpdate to the property for this row,
     * and shows any error in a warning dialog. The cell is refreshed either way, so a rejected
     * value is redrawn from the restored config value.
     */
    public void setValueAt(Object aValue, int row, int column) {
      int newValue = 0, oldValue = 0;
      if (row < 0 || row >= DEFAULT_ROW_DESCRIPTIONS.length) {
       return;
      }

      if (column < 1 || column > loginConfigs().size()) {
       return;
      }

      try {
        // Every row, including the long timeout in row 4, is parsed as an int here and is widened
        // in the switch below.
        newValue = Integer.parseInt(aValue.toString());
      }
      catch (NumberFormatException e) {
        // Input such as "12a" returns here and leaves the config untouched.
        JOptionPane.showMessageDialog(Utilities.getFrame(_table), "The entered value must be an integer", "Error", JOptionPane.ERROR_MESSAGE);
        return;
      }

      String err = null;
      LoginPoolConfig config = (LoginPoolConfig)loginConfigs().get(column - 1);
      switch (row) {
        case 0:
          // Property names must match the LoginPoolConfig accessor suffixes and follow the same
          // row order as getValueAt.
          err = conditionallyUpdate(config, "MaximumLogins", Integer.TYPE, new Integer(newValue));
          break;
        case 1:
          err = conditionallyUpdate(config, "MaximumLoginsPerUser", Integer.TYPE, new Integer(newValue));
          break;
        case 2:
          err = conditionallyUpdate(config, "MaximumInactiveLogins", Integer.TYPE, new Integer(newValue));
          break;
        case 3:
          err = conditionallyUpdate(config, "MinimumLogins", Integer.TYPE, new Integer(newValue));
          break;
        case 4:
          err = conditionallyUpdate(config, "InactiveLoginTimoutMs", Long.TYPE, new Long(newValue));
          break;
        case 5:
          err = conditionallyUpdate(config, "RelativeLoginCost", Integer.TYPE, new Integer(newValue));
          break;
        case 6:
          err = conditionallyUpdate(config, "RelativeLogoutCost", Integer.TYPE, new Integer(newValue));
          break;
      }

      // An empty message is treated like success.
      if (err != null && err.length() > 0) {
       JOptionPane.showMessageDialog(Utilities.getFrame(_table), err, "Warning", JOptionPane.WARNING_MESSAGE);
      }
      fireTableCellUpdated(row, column);
    }
  }

  /**
   * Shows a per-row tooltip from the shared helper and selects all text when an editor opens, so
   * typing replaces the old number.
   */
  protected static class SPTable extends JTable
  {
    public SPTable(){
      super();
    }

    public String getToolTipText(MouseEvent e) {
      Point p = e.getPoint();
      int rowIdx = rowAtPoint(p);
      // Below the last row rowAtPoint gives -1, which looks up row.-1.tooltip; a missing key
      // yields null and Swing then shows no tooltip.
      return _toolTipHelper.getToolTip(rowIdx);
    }

    public Component prepareEditor(TableCellEditor editor, int row, int column) {
      Component comp = super.prepareEditor(editor, row, column);
      if (comp instanceof JTextField) {
        JTextField  text = (JTextField)comp;
        text.selectAll();
      }
      return comp;
    }
  }

  /**
   * Holds the table in a scroll pane and builds the connector popup from the current tree and
   * model.
   */
  protected static class SPPanel extends JPanel
  {
    SessionPoolConfig     _sessionPool;
    ConfigurationTree _configTree;

    JTable              _table;
    Vector              _colEditors = new Vector();
    SPTableModel        _model;

    public SPPanel(SessionPoolConfig sessionPool, ConfigurationTree configTree) {
      super(new BorderLayout());

      _sessionPool          = sessionPool;
      _configTree           = configTree;
      _table                = new SPTable();
      _model                = new SPTableModel(_table, _sessionPool, _configTree);

      JScrollPane sp = new JScrollPane(_table);
      add(sp, BorderLayout.CENTER);

      _table.getTableHeader().setReorderingAllowed(false);
      _table.setColumnSelectionAllowed(true);
      // Columns are recreated from the model on each structure change, which is how addBridge and
      // removeBridge make columns appear and vanish.
      _table.setAutoCreateColumnsFromModel(true);
      _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _table.setModel(_model);
      _model.addTableModelListener(_table);

      // The popup trigger comes on press on some platforms and on release on others, so both
      // handlers check it.
      MouseListener l = new MouseAdapter(){
        public void mouseReleased(MouseEvent e){
          if (e.isPopupTrigger()){
            triggerPopup(e);
          }
        }
        public void mousePressed(MouseEvent e){
          if (e.isPopupTrigger()){
            triggerPopup(e);
          }
        }
      };
      // Registered on the panel, the table, the header and the scroll pane, so a right click
      // anywhere, including empty space below the rows, opens the menu.
      addMouseListener(l);
      _table.addMouseListener(l);
      _table.getTableHeader().addMouseListener(l);
      sp.addMouseListener(l);
    }

    /**
     * Rebuilds the menu on every trigger so that it matches the current columns. The add submenu
     * lists each bridge not yet in the pool, preceded by an All Connectors entry and a separator
     * once the first such bridge is found, and is disabled when none remain. The remove submenu
     * appears only when the pool has at least one config.
     */
    public void triggerPopup(MouseEvent me) {
      JPopupMenu     menu = new JPopupMenu();
      JMenu          addMenu;
      JMenu          removeMenu;
      boolean        added = false;

      addMenu = new JMenu("Add Connector");
      for (Enumeration en = _configTree.getBridges().getContainedItems(); en.hasMoreElements(); ){
        // Declared final so that the action below can capture it.
        final BridgeConfig bridge = (BridgeConfig)en.nextElement();
        if (!_model.contains(bridge)) {
          if (!added) {
            added = true;
            addMenu.add(ActionFactory.createGenericAction("All Connectors", null, new ActionListener(){
                public void actionPerformed(ActionEvent ev){
                  // Re-reads the tree and checks contains again at click time, so it adds whatever
                  // is missing at that moment.
                  for (Enumeration en2 = _configTree.getBridges().getContainedItems(); en2.hasMoreElements(); ){
                    BridgeConfig bridge2 = (BridgeConfig)en2.nextElement();
                    if (!_model.contains(bridge2)){
                      _model.addBridge(bridge2);
                    }
                  }
                }
            }));
            addMenu.addSeparator();
          }
          addMenu.add(ActionFactory.createGenericAction(bridge.getName(), null, new ActionListener(){
              public void actionPerformed(ActionEvent ev){
                _model.addBridge(bridge);
              }
          }));
        }
      }
      if (!added) {
        addMenu.setEnabled(false);
      }
      menu.add(addMenu);

      List bridgeNames = _model.getBridgeNames();
      if (!bridgeNames.isEmpty()) {
        removeMenu = new JMenu("Remove Connector");
        for (Iterator iter = bridgeNames.iterator(); iter.hasNext(); ){
          final String bridgeName = (String)iter.next();
          removeMenu.add(ActionFactory.createGenericAction(bridgeName, null, new ActionListener(){
              public void actionPerformed(ActionEvent ev){
                _model.removeBridge(bridgeName);
              }
          }));
        }
        menu.add(removeMenu);
      }
      // Placed at the click point, relative to whichever component received the event.
      menu.show(me.getComponent(), me.getX(), me.getY());
    }
  }

  /**
   * IDesigner frame for a session pool; canClose always allows closing, and updateFromObject
   * refreshes only the title.
   */
  protected static class SPFrame  extends JInternalFrame implements IDesigner
  {
    private final SessionPoolConfig _sessionPool;
    private final SPPanel       _panel;

    public SPFrame(SessionPoolConfig sessionPool, ConfigurationTree tree) {
      _sessionPool = sessionPool;

      setSize(500,375);
      setClosable(true);
      setMaximizable(true);
      setIconifiable(true);
      setResizable(true);

      _panel = new SPPanel(sessionPool, tree);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(_panel, BorderLayout.CENTER);

      // Sets the title from the pool name before the frame is shown.
      updateFromObject();

      setVisible(true);
    }

    public IContainable getDesignerObject() {
      return _sessionPool;
    }

    public void setActive() {
      toFront();
      try {
        setSelected(true);
      } catch (Exception ex) { }
      return ;
    }

    public boolean canClose() {
      return true;
    }

    public void closeDesigner() {
      dispose();
      return ;
    }

    public void resetGlassPane() {
    }

    public void updateFromObject() {
      setTitle("Session Pool Configuration - " + _sessionPool.getName());
    }
  }
}
