/*
 * Spring property editor registry with the built-in default editors enabled at construction, used
 * to convert manager property values to and from text.
 */
package com.pb.spectrum.platform.server.common.manager.persistence;

import java.beans.PropertyEditor;

import org.springframework.beans.PropertyEditorRegistrySupport;

public class PersisterPropertyEditorRegistry extends PropertyEditorRegistrySupport {
  public PersisterPropertyEditorRegistry() {
    registerDefaultEditors();
  }
  
  @Override
  public PropertyEditor getDefaultEditor(Class forClass) {
    return super.getDefaultEditor(forClass);
  }

}
