package com.g1.dcg.manager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the platform's own annotation (outside code): marks a manager class whose
 * persistent fields are stored under persistName.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PersistentManager {
  String persistName();
}
