/*
 * Composite key that identifies one stored manager property by manager name plus property name.
 * The tests look up ManagerProperty rows in the cache with it, so equality and hashing both use
 * exactly these two fields.
 */
package com.pb.spectrum.platform.server.common.manager.persistence;

import java.io.Serializable;
import java.util.Objects;

/**
 * Identity of a ManagerProperty: the manager name plus the property name.
 */
public class ManagerPropertyKey implements Serializable {

  private String managerName;

  private String propertyName;

  /**
   * Leaves both names null until the setters fill them.
   */
  public ManagerPropertyKey() {
  }

  public ManagerPropertyKey(String managerName,String propertyName) {
    this.managerName = managerName;
    this.propertyName = propertyName;
  }

  public String getManagerName() {
    return managerName;
  }

  /**
   * Changing a name after the key is stored in a hash-based map changes its hash, so the entry can
   * no longer be found there.
   */
  public void setManagerName(String managerName) {
    this.managerName = managerName;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public void setPropertyName(String propertyName) {
    this.propertyName = propertyName;
  }

  @Override
  public boolean equals(Object obj) {
    // The instanceof check also rejects null.
    if (!(obj instanceof ManagerPropertyKey)) {
      return false;
    }
    ManagerPropertyKey other = (ManagerPropertyKey) obj;
    // Two null names compare equal here, so two empty keys are equal.
    return Objects.equals(managerName, other.managerName) && Objects.equals(propertyName, other.propertyName);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, which keeps equal keys in the same bucket.
    return Objects.hash(managerName, propertyName);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("ManagerPropertyKey [managerName=")
        .append(managerName)
        .append(", propertyName=")
        .append(propertyName)
        .append("]");
    return builder.toString();
  }

}
