/*
 * Contract for storing, loading and deleting manager property values keyed by manager name and
 * property name, with failures reported as the checked persistence exception.
 */
package com.pb.spectrum.platform.server.common.manager.persistence;

public interface ManagerPersister {
  public void setValue(String managerName,String propertyName, Object value) throws ManagerPersistenceException;

  public Object getValue(String managerName, String propertyName, Class<?> propertyType,
      String defaultProperty) throws ManagerPersistenceException;

  public void removeValue(String managerName, String propertyName, Class<?> propertyType) throws ManagerPersistenceException;
}
