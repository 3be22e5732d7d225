/*
 * Declares what HummingbirdSQLQuery needs from a data model. It resolves property names into
 * IProperty objects carrying SQL column text, a MAX flag, an extra-property name and join
 * relations. It also gives the main table for queries without joins and converters that execute
 * applies to returned values. ITablesRelation and ITable describe joins as pieces of FROM text.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.util;

import com.tallalin.vbr.client.VeniceBridgeException;

import java.util.Date;
import java.util.List;

/**
 * Interface for all of the connections objects from Venice model to SQL model. 
 * It is subject for descendants  that should create correct value of columns etc. 
 * for each of the properties      
 */
public interface IPropertyToSQLSchema {    
    //converters
    public Date stringToDate(String date) throws VeniceBridgeException;
       
    public String dateToString(Date date) throws VeniceBridgeException;
       
    /**
     * execute writes the result as decimal text for columns of time type.
     */
    public long timeToLong(String time) throws VeniceBridgeException;
       
    public String longToTime(long time) throws VeniceBridgeException;
    
    /**
     * gets property object  related to property name
     * @param propertyName
     * @return instance of IProperty
     * @throws com.tallalin.vbr.client.VeniceBridgeException
     */
    public IProperty getPropertyByName(String propertyName) throws VeniceBridgeException;    
    
    /**
     * get  property to find maximum version number of the field
     * @param alies
     * @return Object that is instance of IProperty
     * @throws com.tallalin.vbr.client.VeniceBridgeException
     */
    public IProperty getLastVersionLabelProperty(String alies) throws VeniceBridgeException;
    
    /**
     * Used together with its alias for the FROM clause when no selected or filtered property has
     * relations.
     */
    public String getMainTableName();
    
    public String getMainTableAlias();
    
    //interface for relationships objects of several tables 
    // ex.: for node-to-item search query that use:
    // dmsysobj_s t1, dm_relation_s t2 the relationship will be t1.r_object_id = t2.child_id.          
    public interface ITablesRelation {
        //return full clause ex: TABLE t1 INNER JOIN TABLE dm_relation_s t2 ON t1.r_object_id = t2.child_id for use in FROM                    
        public String getFullClause();
    
        /**
         * HummingbirdSQLQuery appends this after a space for every relation after the first, while
         * the first relation contributes getFullClause instead.
         */
        public String getHalfClause();
    
        /**
         * HummingbirdSQLQuery relies on this equality, through List.contains, to add each join
         * only once.
         */
        public boolean equals(Object relation);
    
        //the first table with table name and alies
        public ITable getFirstTable();
    
        //for the following argument: ex: child_id
        public String getFirstTableRelationColumn();
    
    
        //the second table with table name and alies
        public ITable getSecondTable();
            
        //for the following argument: ex: child_id    
        public String getSecondTableRelationColumn();    
    }

    //interface fot the table object that is  only part of the where ot from clause
    public interface ITable {
        public String getTableName();
    
        public String getAlies();
        
        public void setAlies(String alies);
        
        public String toString(); 
        
        public boolean equals(Object table);
    }

    /**
     * interface object that contains all of the information about 
     * property that is contained in some db storage
     */
    public interface IProperty {
            //return the name of the property
            public String getPropertyName();
            
        //returns the name of property with table alies coded that is to be used
        //in where clause of sql. Ex.: "doc.table" with knowing that doc is alies for doc_table        
        public String getSQLName();
        
            //the additional propert that can receives instead of source when source value is NULL
            public String getExtraPropertyName();
                
            //does the property need MAX function to be applied on to get maximum values for property
            public boolean isNeedMax();
            
            //return the ITablesRelation objects that should be used in JOIN clause for from tables
            public List getRelationships();
    }
}
