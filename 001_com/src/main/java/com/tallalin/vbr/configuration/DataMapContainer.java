package com.tallalin.vbr.configuration;

// Container for data maps. 

public class DataMapContainer extends GenericContainer {
  /**
   * The same string is used as both the container name and its icon name.
   */
  public DataMapContainer() {
    super("Data Maps", "Data Maps");
  }
}
