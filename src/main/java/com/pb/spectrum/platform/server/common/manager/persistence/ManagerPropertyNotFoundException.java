/*
 * Signals that no value is stored for a requested manager property; the aspect catches this
 * subtype to fall back to the field's own value.
 */
package com.pb.spectrum.platform.server.common.manager.persistence;

public class ManagerPropertyNotFoundException extends ManagerPersistenceException {
  public ManagerPropertyNotFoundException() {
  }

  public ManagerPropertyNotFoundException(
      String message, Throwable cause) {
    super(message, cause);
  }
  
  public ManagerPropertyNotFoundException(String message) {
    super(message);
  }

  public ManagerPropertyNotFoundException(Throwable cause) {
    super(cause);
  }

}
