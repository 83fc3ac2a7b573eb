package com.pb.spectrum.api.cache;

import com.pb.spectrum.api.persistence.Id;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's own entity cache (outside code): keeps entities in memory, each
 * under the value of its @Id field.
 */
public class EntityCache<K, V> {

  private final Map<K, V> entities = new ConcurrentHashMap<>();

  public void put(V entity) {
    entities.put(keyOf(entity), entity);
  }

  public V get(K key) {
    return entities.get(key);
  }

  public void remove(K key) {
    entities.remove(key);
  }

  @SuppressWarnings("unchecked")
  private K keyOf(V entity) {
    for (Field field : entity.getClass().getDeclaredFields()) {
      if (field.isAnnotationPresent(Id.class)) {
        field.setAccessible(true);
        try {
          return (K) field.get(entity);
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    throw new IllegalArgumentException("No @Id field on " + entity.getClass());
  }
}
