/*
 * Annotated manager stored under the name example, with five persisted fields: a string, an int,
 * an enum, a map, and a string whose value an environment property can override.
 */
package com.pb.spectrum.platform.server.common.manager.persistence;

import com.g1.dcg.manager.PersistentAttribute;
import com.g1.dcg.manager.PersistentManager;

import java.util.Map;

/**
 * An example manager: the aspect stores its annotated fields through the persister.
 */
@PersistentManager(persistName = "example")
public class ExampleManager {
  public enum Mode { OFF, ON }

  @PersistentAttribute
  String name = "initial";

  @PersistentAttribute
  int count;

  @PersistentAttribute
  Mode mode = Mode.OFF;

  @PersistentAttribute
  Map<String, Object> options;

  @PersistentAttribute(defaultProperty = "example.greeting")
  String greeting = "hello";
}
