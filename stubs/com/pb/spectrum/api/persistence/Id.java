package com.pb.spectrum.api.persistence;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the platform's own annotation (outside code): marks an entity's key field.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
