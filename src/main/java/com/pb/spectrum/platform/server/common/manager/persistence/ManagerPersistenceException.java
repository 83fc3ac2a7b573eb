/*
 * Checked exception for failures when storing or loading manager properties; the persister wraps
 * conversion and cache errors in it.
 */
package com.pb.spectrum.platform.server.common.manager.persistence;

public class ManagerPersistenceException extends Exception {

  public ManagerPersistenceException() {
  }

  public ManagerPersistenceException(String message) {
    super(message);
  }

  public ManagerPersistenceException(Throwable cause) {
    super(cause);
  }

  public ManagerPersistenceException(String message, Throwable cause) {
    super(message,cause);
  }
  
}
