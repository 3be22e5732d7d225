package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.tools.admin.beans.BeanInfoManager;
import com.tallalin.vbr.tools.admin.beans.ExtendedPropertyDescriptor;
import com.tallalin.vbr.tools.admin.beans.IExtendedPropertyEditor;
import com.tallalin.vbr.tools.propsheet.PSComponent;
import com.tallalin.vbr.tools.propsheet.PSDefaultProp;
import com.tallalin.vbr.tools.propsheet.PSPropSheet;
import com.tallalin.vbr.tools.propsheet.PSTriggerListener;
import com.tallalin.vbr.tools.utils.IComparable;
import com.tallalin.vbr.tools.utils.QuickSort;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.PropertyVetoException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that shows the selected object's readable, non-hidden, non-expert bean properties in a
 * PSPropSheet and passes edits on to registered listeners.
 */
public class PropertySheet
    extends JPanel
{
  private PSPropSheet _propsheet;
  private Object _currentObject = null;
  private BeanComponent _currentComponent = null;

  private Vector _propertyChgListeners = new Vector();

  /**
   * Constructor
   */
  public PropertySheet()
  {
    setLayout( new BorderLayout() );
    add( _propsheet = new PSPropSheet() );

    _propsheet.setDefaultEditing( false );
    _propsheet.getTable().addMouseListener( new MouseAdapter()
      {
        public void mousePressed( MouseEvent evt )
        {
          // Clicking the table turns off the administrator's edit options.
          Administrator.getInstance().enableEditOptions( false, false, false,
              false );
        }
      } );
  }

  /**
   * Constructor
   *
   * @param obj The object whose properties should be displayed within this
   * propertysheet.
   */
  public PropertySheet( Object obj )
  {
    this();
    setSelectedObject( obj );
  }

  public Object getSelectedObject()
  {
    return _currentObject;
  }

  public BeanInfo getBeanInfo()
  {
    return (_currentComponent != null) ? _currentComponent.getBeanInfo() : null;
  }

  public void setSelectedObject( Object obj )
  {
    setSelectedObject( obj, null );
  }

  /**
   * Every call builds a new BeanComponent. A null object gives an empty sheet with no BeanInfo.
   * propChgListener may be null, and then only the sheet's own listeners are told of changes.
   */
  public void setSelectedObject( Object obj, PropertyChangeListener propChgListener )
  {
    _currentObject = obj;
    _currentComponent = new BeanComponent( obj, propChgListener );
    _propsheet.setComponent( _currentComponent );
    _propsheet.updateContents();
  }

  // We are notified that one of the properties of our current
  // selected bean object has been changed.
  protected void propertyChange( PropertyChangeEvent evt )
  {
    // Listeners are called in the order they were added, then the sheet contents are updated.
    for( Enumeration e = _propertyChgListeners.elements(); e.
        hasMoreElements(); )
    {
      ( (PropertyChangeListener) e.nextElement() ).propertyChange( evt );
    }
    _propsheet.updateContents();
  }

  public void addPropertyChangeListener( PropertyChangeListener l )
  {
    // Duplicates are not checked, so a listener added twice is called twice per change.
    _propertyChgListeners.addElement( l );
  }

  /**
   * Holds one BeanProperty row per displayable property of one bean and relays edits from any row
   * to the other rows and to listeners.
   */
  class BeanComponent
      extends PSComponent
  {
    private PropertyDescriptor[] properties = new PropertyDescriptor[ 0 ];
    BeanInfo _beaninfo = null;
    PropertyChangeListener _objChangeListener = null;

    private String[] _searchPath = new String[]
        {
        DEFAULT_BEANINFO_PACKAGE
    };

    Vector _beanProperties = new Vector();

    public BeanComponent( Object bean, PropertyChangeListener objChangeListener )
    {
      // Hang onto our client's property change listener (if non-null)
      // so that we can forward property change events on to them.
      _objChangeListener = objChangeListener;

      // With no bean there are no properties and _beaninfo stays null.
      if( bean == null )
      {
        return;
      }

      // Any failure while getting the BeanInfo is printed and leaves the component with no rows.
      try
      {
        _beaninfo = BeanInfoManager.getBeanInfo( bean );
        if( _beaninfo != null )
        {
          properties = _beaninfo.getPropertyDescriptors();
        }
      }
      catch( Exception e )
      {
        e.printStackTrace();
        return;
      }

      if( properties != null )
      {
        for( int x = 0; x < properties.length; x++ )
        {
          // Hidden, expert and write-only properties get no row.
          if( !properties[ x ].isHidden() &&
              !properties[ x ].isExpert() &&
              properties[ x ].getReadMethod() != null )
          {
            BeanProperty prop = new BeanProperty( this, bean, properties[ x ] );
            // Make sure we got an editor (readonly properties may only get
            // a viewer...).
            if( prop.getEditorComponent() != null )
            {
              _beanProperties.addElement( prop );
            }
          }
        }
      }

      // Sort the bean properties
      QuickSort.quicksort( _beanProperties, true );
      // Rows are added in sorted order. compareTo looks only at the sort order, which is 0 unless
      // the descriptor is an ExtendedPropertyDescriptor.
      for( Enumeration e = _beanProperties.elements(); e.hasMoreElements(); )
      {
        addProp( (BeanProperty) e.nextElement() );
      }
    }

    /**
     * @return Returns the beaninfo
     */
    BeanInfo getBeanInfo()
    {
      return _beaninfo;
    }

    // Refresh every property of the attached bean object except the one
    // the user changed. If the changed property is bound, the refresh is
    // forced even for values that look unchanged.
    protected void propertyChanged( PropertyChangeEvent evt,
        BeanProperty prop )
    {
      BeanProperty p = null;
      for( Enumeration e = getProps().elements(); e.hasMoreElements(); )
      {
        p = (BeanProperty) e.nextElement();
        // The edited row is skipped because its editor already holds the new value. A bound
        // property forces every other row to reload its editor.
        if( prop != p )
        {
          p.refresh( prop.isBound() );
        }
      }

      // Call our embedded property change listener
      PropertySheet.this.propertyChange( evt );
      // fire a propertyChange on our listener as well
      if( _objChangeListener != null )
      {
        _objChangeListener.propertyChange( evt );
      }
    }
  }

  /**
   * One row of the sheet. It reads the bean through the getter, writes through the setter and
   * listens to its own editor.
   */
  class BeanProperty
      extends PSDefaultProp
      implements PSTriggerListener, PropertyChangeListener, IComparable
  {
    String propname;
    Object bean;
    Object initialValue = null;
    BeanComponent comp;
    PropertyEditor editor = null;
    Class propertyType = null;
    BeanPropEditor view = null;
    JLabel renderer = new JLabel();
    Method getter;
    Method setter;
    int _sortOrder = 0;
    boolean _isBound;
    boolean _writeFailed = false;

    public BeanProperty( BeanComponent comp, Object bean,
        PropertyDescriptor prop )
    {
      // The display name capitalises the first letter, so "fileName" shows as "FileName". An empty
      // name would make substring throw.
      super(
          prop.getName().substring( 0, 1 ).toUpperCase() +
          prop.getName().substring( 1 ), "" );
      propname = prop.getName();
      this.bean = bean;
      this.comp = comp;
      if( prop instanceof ExtendedPropertyDescriptor )
      {
        _sortOrder = ( (ExtendedPropertyDescriptor) prop ).getSortOrder();
      }
      _isBound = prop.isBound();

      // Get methods for later use...
      getter = prop.getReadMethod();
      setter = prop.getWriteMethod();

      propertyType = prop.getPropertyType();

      // See if there is a custom editor class and see if we can create one
      if( prop.getPropertyEditorClass() != null )
      {
        try
        {
          Class propClass = prop.getPropertyEditorClass();
          // The IExtendedPropertyEditor class is loaded once into a static field. If it cannot be
          // found, loadClass throws an Error, which the catch below does not handle.
          if( ( iExtendedPropertyEditorClass == null ?
                iExtendedPropertyEditorClass =
                loadClass( "com.tallalin.vbr.tools.admin.beans.IExtendedPropertyEditor" ) :
                iExtendedPropertyEditorClass ).isAssignableFrom( propClass ) )
          {
            // Get optional data to pass on editor constructor 
            Object[] editorData = ( (ExtendedPropertyDescriptor) prop ).
                getCustomEditorData();
            if( editorData != null )
            {
              // Get types of data passed up
              Class[] argTypes = new Class[ editorData.length ];
              // The constructor is matched on the exact runtime classes of the data. An Integer
              // argument does not match an int parameter, and a null element throws.
              for( int i = 0; i < editorData.length; i++ )
              {
                argTypes[ i ] = editorData[ i ].getClass();
              }
              // Find appropriate constructor
              Constructor ctor = propClass.getConstructor( argTypes );
              if( ctor != null )
              {
                editor = (PropertyEditor) ctor.newInstance( editorData );
              }
            }
            else
            {
              editor = (PropertyEditor) propClass.newInstance();
            }
            ( (IExtendedPropertyEditor) editor ).setBean( bean );
          } // Try to create instances of this class.
          else
          {
            // Plain custom editors need a public no-argument constructor.
            editor = (PropertyEditor) propClass.newInstance();
          }
        }
        catch( Exception ex )
        {
          System.err.println( "Unable to load editor class. " + ex );
        }
      }

      // If we didn't create an editor, find a property editor for this
      // property type...
      if( editor == null && setter != null )
      {
        // Only writable properties get a type-based editor. Read-only ones without a custom editor
        // get a view with a null editor.
        editor = PropertyEditorManager.findEditor( propertyType );
      }

      Object value = getValue();
      // initialValue is the baseline that refresh compares against.
      initialValue = value;

      if( editor == null )
      {
        if( setter != null )
        {
          System.err.println( "Unable to load editor for " + prop.getName() +
              ", " + propertyType );
        }
        view = new BeanPropEditor( editor, value, setter == null, prop );
        return;
      }

      // Set the 'value' of this editor
      if( value != null )
      {
        editor.setValue( value );
      }

      // Add ourselves as PropertyChangeListener on this editor
      editor.addPropertyChangeListener( this );

      // Create a container editor for this editor.
      view = new BeanPropEditor( editor, value, setter == null, prop );
    }

    public boolean isBound()
    {
      return _isBound;
    }

    /**
     * Notified by the PropertyEditor.
     * @param evt The event that is being issued by the Property Editor.
     */
    public synchronized void propertyChange( PropertyChangeEvent evt )
    {
      if( evt.getSource() instanceof PropertyEditor )
      {
        // The bean is written before the other rows refresh, so they read any side effects of the
        // setter.
        Object object = editor.getValue();
        setValue( object );
        if( _writeFailed )
        {
          // The bean did not take the value, so the editor goes back to the bean's value.
          refresh( true );
          return;
        }

        // Hand a new event up to our containing component, which refreshes
        // the other properties of the bean and dispatches the event to
        // any listeners.
        PropertyChangeEvent newevt = new PropertyChangeEvent( bean, propname,
            evt.getOldValue(), object );
        // Only a successful write reaches this point and dispatches the change.
        comp.propertyChanged( newevt, this );
      }
    }

    public Object getValue()
    {
      Object res = null;

      try
      {
        // Check to see if I am using an indexed property read
        if( getter.getParameterTypes().length == 1 )
        {
          String index[] = new String[]
          {
              propname
          };
          res = getter.invoke( bean, index );
        }
        else
        {
          res = getter.invoke( bean );
        }
      }
      catch( Exception ex )
      {
        // On any failure the value reads as null.
        System.err.println( "Skipping property " + propname +
            " ; exception: " + ex );
        ex.printStackTrace();
      }
      return res;
    }

    /**
     * This method is called when the contents of the property have been
     * changed externally.
     * @param dispatch Forces the editor to be updated even if the value
     * looks unchanged.
     */
    public void refresh( boolean dispatch )
    {
      Object obj = getValue();
      if( editor == null )
      {
        return;
      }

      // The test is identity, not equals. An equal but new object counts as changed, and a null
      // value is only pushed when dispatch is true.
      if( dispatch || ( obj != null && obj != initialValue ) )
      {
        // The listener is detached while the editor is updated, so the refresh does not write back
        // to the bean and re-enter propertyChanged.
        editor.removePropertyChangeListener( this );
        editor.setValue( obj );
        if( view != null )
        {
          view.updateEditor();
        }
        editor.addPropertyChangeListener( this );
      }
      // The baseline moves even when the editor was not updated.
      initialValue = obj;
    }

    public void setValue( Object aValue )
    {
      _writeFailed = false;
      if( setter == null )
      {
        return;
      }

      try
      {
        // Check to see if I am using an indexed property read
        if( setter.getParameterTypes().length == 2 )
        {
          String index[] = new String[]
          {
              propname, aValue.toString()
          };
          setter.invoke( bean, index );
        }
        else
        {
          setter.invoke( bean, aValue );
        }
        // The baseline changes only after a successful write.
        initialValue = aValue;
      }
      catch( InvocationTargetException e )
      {
        _writeFailed = true;
        if( e.getTargetException() instanceof PropertyVetoException )
        {
          System.err.println(
              "WARNING: Vetoed; reason is: " + e.getTargetException().
              getMessage() );
        }
        else
        {
          System.err.println( "InvocationTargetException while updating " +
              propname + e.getTargetException() );
        }
      }
      catch( Exception e )
      {
        _writeFailed = true;
        System.err.println( "Unexpected exception while updating " + propname +
            e );
      }
    }

    public Component getEditorComponent()
    {
      return view;
    }

    public Component getRendererComponent()
    {
      return view.getRenderer();
    }

    public void triggered()
    {
      if( editor != null && editor.supportsCustomEditor() == true )
      {
        // Bring up property dialog...
        new PropertyDialog( Utilities.getFrame( PropertySheet.this ),
            editor, propname );
      }
    }

    /**
     * Returns the sort order. 0 is the default value.
     * @return int sort order 
     */
    public int getSortOrder()
    {
      return _sortOrder;
    }

    /**
     * Compares the sortOrders.
     * @param o Object to compare. 
     * @return int +1 if this sortorder is 'greater.', 0 if equal, -1 if '<'
     */
    public int compareTo( IComparable o )
    {
      // An object that is not a BeanProperty compares as equal. Sort orders 3 and 1 give 1.
      if( o instanceof BeanProperty )
      {
        BeanProperty o2 = (BeanProperty) o;
        if( _sortOrder > o2.getSortOrder() )
        {
          return 1;
        }
        else if( _sortOrder < o2.getSortOrder() )
        {
          return -1;
        }
        return 0;
      }
      return 0;
    }
  }

  static final String DEFAULT_BEANINFO_PACKAGE =
      "com.tallalin.vbr.tools.admin.beans";
  static Class iExtendedPropertyEditorClass;

  /**
   * A missing class becomes NoClassDefFoundError, an Error that catch (Exception) blocks do not
   * catch.
   */
  static Class loadClass( String name )
  {
    try
    {
      return Class.forName( name );
    }
    catch( ClassNotFoundException ex )
    {
      throw new NoClassDefFoundError( ex.getMessage() );
    }
  }

}
