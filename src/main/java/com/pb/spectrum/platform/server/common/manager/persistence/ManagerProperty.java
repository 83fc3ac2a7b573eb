/*
 * Record for one persisted manager property: a key built from the manager and property names, the
 * value's class name, and the value as text. The name accessors delegate to the embedded key
 * object, so the key is the only place those two names are held.
 */
package com.pb.spectrum.platform.server.common.manager.persistence;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@NodeEntity(name="ManagerProperty")
@XmlType(name="ManagerProperty")
public class ManagerProperty implements Serializable {

  /**
   * Created eagerly so the constructors and name setters can delegate to it without a null check.
   */
  @Id
  private ManagerPropertyKey key = new ManagerPropertyKey();

  @Property(name = "valueClassName")
  private String valueClassName;

  @Property(name="value")
  private String value;

  public ManagerProperty() {
    this(null,null);
  }

  public ManagerProperty(String owner,String name) {
    this(owner,name,null,null);
  }

  /**
   * The two shorter constructors chain here with nulls; the persister stores a null value with
   * Object's class name and null text.
   */
  public ManagerProperty(String manager,String name,String valueClassName,String value) {
    setManagerName(manager);
    setPropertyName(name);
    setValueClassName(valueClassName);
    setValue(value);
  }

  public String getManagerName() {
    return key.getManagerName();
  }

  public void setManagerName(String owner) {
    this.key.setManagerName(owner);
  }

  public String getPropertyName() {
    return key.getPropertyName();
  }
  
  public void setPropertyName(String name) {
    this.key.setPropertyName(name);
  }

  public String getValueClassName() {
    return valueClassName;
  }
  
  public void setValueClassName(String valueClassName) {
    this.valueClassName = valueClassName;
  }
  
  public String getValue() {
    return value;
  }
  
  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("ManagerProperty [key=")
        .append(key)
        .append(", valueClassName=")
        .append(valueClassName)
        .append(", value=")
        .append(value)
        .append("]");
    return builder.toString();
  }

}
