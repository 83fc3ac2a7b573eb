/*
 * Stores manager property values as text in an entity cache and converts them back on read. A
 * write turns the value into text through a Spring property editor or an enum's toString, then
 * puts a new ManagerProperty into the cache. A read first consults an environment property named
 * by the field annotation, then the cache, and throws the not-found exception when neither has a
 * value. setCache and the application context must be set before use.
 */
package com.pb.spectrum.platform.server.common.manager.persistence.impl;

import com.pb.spectrum.api.cache.EntityCache;
import com.pb.spectrum.platform.server.common.manager.persistence.ManagerPersistenceException;
import com.pb.spectrum.platform.server.common.manager.persistence.ManagerPersister;
import com.pb.spectrum.platform.server.common.manager.persistence.ManagerProperty;
import com.pb.spectrum.platform.server.common.manager.persistence.ManagerPropertyKey;
import com.pb.spectrum.platform.server.common.manager.persistence.ManagerPropertyNotFoundException;
import com.pb.spectrum.platform.server.common.manager.persistence.PersisterPropertyEditorRegistry;

import java.beans.PropertyEditor;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ManagerPersisterImpl implements ManagerPersister, ApplicationContextAware {

  private static final Logger logger = LoggerFactory.getLogger(ManagerPersisterImpl.class);

  private EntityCache<ManagerPropertyKey, ManagerProperty> cache;
  private ApplicationContext applicationContext;
  private PersisterPropertyEditorRegistry propertyEditorRegistry = new PersisterPropertyEditorRegistry();

  public ManagerPersisterImpl() {
    // JSON editors for both Map and HashMap, so a field declared as either type finds an editor
    // when no default editor exists.
    propertyEditorRegistry.registerCustomEditor(Map.class, new MapPropertyEditor());
    propertyEditorRegistry.registerCustomEditor(HashMap.class, new MapPropertyEditor());
  }

  public void setCache(EntityCache<ManagerPropertyKey, ManagerProperty> cache) {
    this.cache = cache;
  }

  public void start() {
  }

  @Override
  public void setValue(String managerName, String propertyName, Object newValue)
      throws ManagerPersistenceException {
    try {
      String valueAsString = convertToString(newValue);
      ManagerProperty property;
      // A null value is stored with Object's class name and null text; reading it back yields null
      // rather than a not-found result.
      if (valueAsString == null) {
        property = new ManagerProperty(managerName, propertyName, Object.class.getName(), null);
      } else {
        property = new ManagerProperty(managerName, propertyName, newValue.getClass().getName(), valueAsString);
      }

      cache.put(property);
      logger.debug("Set persistent property {}.{}={}", managerName, propertyName, valueAsString);
    } catch (Exception e) {
      throw new ManagerPersistenceException(e);
    }
  }

  @Override
  public Object getValue(String managerName, String propertyName, Class<?> propertyType, String defaultProperty)
      throws ManagerPersistenceException {
    try {
      ManagerPropertyKey key = new ManagerPropertyKey(managerName, propertyName);
      // an environment property, when configured and set, takes precedence over the cached value
      if (!defaultProperty.isEmpty()) {
        String value = applicationContext.getEnvironment().getProperty(defaultProperty);
        if (value != null) {
          return convertFromString(value, propertyType);
        }
      }
      ManagerProperty property = cache.get(key);
      if (property == null) {
        throw new ManagerPropertyNotFoundException();
      }
      return convertFromString(property.getValue(), propertyType);
    } catch (ManagerPersistenceException e) {
      throw e;
    } catch (Exception e) {
      throw new ManagerPersistenceException(e);
    }
  }

  @Override
  public void removeValue(String managerName, String propertyName, Class<?> propertyType) {
    ManagerPropertyKey key = new ManagerPropertyKey(managerName, propertyName);
    cache.remove(key);
  }

  private String convertToString(Object obj) {
    String strValue = null;

    if (obj == null) {
      // value remains null
    }
    else if (obj instanceof String) {
      strValue = (String) obj;
    } else {
      // Spring's default editors are tried first, and the custom JSON editors only when no default
      // exists.
      PropertyEditor editor = propertyEditorRegistry.getDefaultEditor(obj.getClass());

      if (editor == null) // check if we have custom editor for this class
      {
        editor = propertyEditorRegistry.findCustomEditor(obj.getClass(), null);
      }

      if (editor != null) {
        // Editors are shared and stateful; the lock keeps one thread's setValue and getAsText pair
        // from interleaving with another thread's.
        synchronized(editor) {
          editor.setValue(obj);
          strValue = editor.getAsText();
        }
      } else if (obj.getClass().isEnum()) {
        strValue = obj.toString();
      } else {
        throw new RuntimeException("No property editor for class " + obj.getClass());
      }
    }

    return strValue;
  }

  /**
   * Converts into the requested field type, not the stored class name; null text gives null, and
   * String types take the text as is.
   */
  private Object convertFromString(String strObj, Class objClass) {
    Object obj = null;

    if (strObj == null) {
      // value remains null
    } else if (String.class.isAssignableFrom(objClass)) {
      obj = strObj;
    } else {
      PropertyEditor editor = propertyEditorRegistry.getDefaultEditor(objClass);

      if (editor == null) // check if we have custom editor for this class
      {
        editor = propertyEditorRegistry.findCustomEditor(objClass, null);
      }

      if (editor != null) {
        synchronized(editor) {
          editor.setAsText(strObj);
          obj = editor.getValue();
        }
      } else if (objClass.isEnum()) {
        obj = Enum.valueOf(objClass, strObj);
      } else {
        throw new RuntimeException("No property editor for class " + objClass);
      }
    }

    return obj;
  }

  @Override
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
  }
}
