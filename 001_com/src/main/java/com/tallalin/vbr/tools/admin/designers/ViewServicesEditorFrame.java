/*
 * Internal frame that hosts a ViewServicesEditor for one view services config and exposes it as an
 * IDesigner. Its title carries the config name and is refreshed through updateFromObject. On
 * closing, canClose asks the editor to update its data and always allows the close.
 */
package com.tallalin.vbr.tools.admin.designers;

import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.ViewServicesConfig;
import com.tallalin.vbr.tools.admin.IDesigner;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * ViewServices editor frame.  Just a wrapper around the editor.
 *
 */
public class ViewServicesEditorFrame  extends JInternalFrame implements IDesigner
{
  private ViewServicesConfig _viewServices;
  private ViewServicesEditor _viewServicesEditor;

  public ViewServicesEditorFrame(ViewServicesConfig viewServices, ConfigurationTree configTree) {
    _viewServices     = viewServices;
    _viewServicesEditor = new ViewServicesEditor(_viewServices, configTree);

    setSize(500,375);
    setClosable(true);
    setMaximizable(true);
    setIconifiable(true);
    setTitle("View Services Designer - " + _viewServices.getName());
    setResizable(true);

    // When the frame is closing, canClose runs so the editor gets its updateData call; its return
    // value is not used to stop the close.
    addInternalFrameListener(new InternalFrameAdapter(){
      public void internalFrameClosing(InternalFrameEvent e){
        canClose();
      }
    });

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(_viewServicesEditor, BorderLayout.CENTER);
    
    setVisible(true);
  }

  public void updateCaption(){
    setTitle("ViewServices Designer - " + _viewServices.getName()); 
  }
  
  public IContainable getDesignerObject() {
    return _viewServices;
  }

  public void setActive() {
    toFront();
    try {
      // setSelected can be vetoed; a veto is ignored and the frame stays in front.
      setSelected(true);
    }
    catch (Exception ex) {
    }
    return ;
  }

  public boolean canClose() {
    // The editor is told to update before the close is accepted.
    _viewServicesEditor.updateData();
    return true;
  }

  public void closeDesigner() {
    dispose();
  }

  public void resetGlassPane() {
  }

  /**
   * Refreshes only the caption, from the current config name.
   */
  public void updateFromObject() {
    updateCaption();
  }
}
