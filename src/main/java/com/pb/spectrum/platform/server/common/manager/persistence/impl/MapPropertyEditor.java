/*
 * Property editor that converts between a Map and its JSON text using Jackson; for example, a map
 * with key a and value 1 becomes {"a":1}. Parse and write errors surface as
 * IllegalArgumentException.
 */
package com.pb.spectrum.platform.server.common.manager.persistence.impl;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.beans.PropertyEditorSupport;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

public class MapPropertyEditor extends PropertyEditorSupport {

  private ObjectMapper objectMapper = new ObjectMapper();

  @Override
  public void setAsText(String text) throws IllegalArgumentException {
    try {
      setValue(unmarshal(text));
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
  }

  @Override
  public String getAsText() {
    try {
      // The current value must be a Map, or the cast fails.
      Map map = (Map) getValue();
      return marshal(map);
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
  }

  private Object unmarshal(String text) throws IOException {
    // Parses into a Map, so the text must be a JSON object.
    return objectMapper.readValue(new StringReader(text), Map.class);
  }

  private String marshal(Map map) throws IOException {
    Writer writer = new StringWriter();
    objectMapper.writeValue(writer, map);
    return writer.toString();
  }

}
