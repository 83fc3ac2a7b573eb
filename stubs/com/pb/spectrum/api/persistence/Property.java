package com.pb.spectrum.api.persistence;

/**
 * Stand-in for the platform's own annotation (outside code): names a persisted entity field.
 */
public @interface Property {
  String name();
}
