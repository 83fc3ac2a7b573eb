package com.g1.dcg.manager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the platform's own annotation (outside code): marks a persisted manager field,
 * optionally overridden by the environment property named in defaultProperty.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PersistentAttribute {
  String defaultProperty() default "";
}
