package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainer;

import java.beans.PropertyEditorSupport;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Selected containable editor.  Shows all objects contained with _container property of the object
 */
public class ContainableEditor extends PropertyEditorSupport implements IExtendedPropertyEditor
{
   IObjectFilter _objectFilter = null;
   IContainer _container = null;
   Object _bean;
   Class _filterClass = null;

   public String[] getTags()
   {
      // Returning null means no tag list, so the value is edited as free text.
      if (_container == null)
         return null;

      Vector tags = new Vector();

      // iterate over objects
      Enumeration items = _container.getContainedItems();
      while (items.hasMoreElements())
      {
         IContainable config = (IContainable) items.nextElement();

         // An item must pass both filters. Names are added as they are, so duplicate names show up
         // twice.
         if ((_objectFilter != null) && ( _objectFilter.accept(config) != true))
            continue;

         if ((_filterClass != null) && (_filterClass.isInstance(config) == false))
            continue;

         // add the tag
         tags.addElement( config.getName());
      }

      String[] result = new String[tags.size()];
      tags.copyInto( result);
      return result;
   }

   public void initEditor()
   {
      // Only a bean that is itself a container sets the container. Otherwise any container set
      // earlier is kept.
      if (_bean instanceof IContainer)
         setContainer( (IContainer) _bean);
   }

   /**
    * Sets the class that listed objects must be instances of.
    */
   public void setClassFilter( Class filterClass)
   {
      _filterClass  = filterClass;
   }

   /**
    * Sets the filter applied to the contained objects
    */
   public void setObjectFilter( IObjectFilter objectFilter)
   {
      _objectFilter = objectFilter;
   }

   /**
    * Sets the inner container on which to search
    */
   public void setContainer( IContainer container)
   {
      _container = container;
   }

   public String getAsText()
   {
      Object value = getValue();
      if (value instanceof IContainable)
         return ((IContainable)value).getName();

      // A value that is not an IContainable shows as an empty string.
      return "";
   }

   /**
    * Searches the child objects for one with the requested name, then sets
    * the new value.  An unknown name leaves the value unchanged.
    *
    * @param strName name of the configuration to find
    */
   public void setAsText( String strName) throws IllegalArgumentException
   {
      // An unknown name returns quietly and leaves the value unchanged. No container, or an
      // exception during the search, ends in IllegalArgumentException.
      if (_container != null)
      {
         try
         {
            // iterate over objects
            Enumeration items = _container.getContainedItems();
            while (items.hasMoreElements())
            {
               IContainable config = (IContainable) items.nextElement();

               // Case-sensitive exact match, and the first matching item wins.
               if (config.getName().equals( strName) == true)
               {
                  setValue( config);
                  return;
               }
            }
            return;
         }
         catch (Exception e)
         {
         }
      }
      throw new IllegalArgumentException( strName);
   }

   /**
    * Set the object being customized by this property editor
    */
   public void setBean( Object bean)
   {
      _bean = bean;
      initEditor();
   }

   /**
    * The editor has no cancel or close step, and the save and cancel hooks do nothing.
    */
   public boolean supportsCancel() { return false; }
   public boolean canClose()       { return false; }
   public void saveDataChanges()    {}
   public void cancelDataChanges()  {}

}
