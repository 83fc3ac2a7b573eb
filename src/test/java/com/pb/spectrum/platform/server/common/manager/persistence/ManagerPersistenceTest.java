/*
 * Runs the persistence layer end to end through a Spring XML context. Each test gets fresh cache
 * and persister beans, then compares cache rows with field writes on annotated managers and with
 * direct persister calls. The tests cover text conversion, removal, concurrent writes, environment
 * overrides and refusal of unconvertible values or text.
 */
package com.pb.spectrum.platform.server.common.manager.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.g1.dcg.manager.PersistentAttribute;
import com.g1.dcg.manager.PersistentManager;
import com.pb.spectrum.api.cache.EntityCache;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

public class ManagerPersistenceTest {

  /**
   * Its field is typed Object, which is a type the persister cannot turn into text.
   */
  @PersistentManager(persistName = "unconvertible")
  static class UnconvertibleManager {
    @PersistentAttribute
    Object value;
  }

  private GenericXmlApplicationContext context;
  private EntityCache<ManagerPropertyKey, ManagerProperty> cache;
  private ManagerPersister persister;

  @Before
  @SuppressWarnings("unchecked")
  public void start() {
    // A new context per test gives a new cache, so no rows carry over between tests.
    context = new GenericXmlApplicationContext("example-context.xml");
    cache = context.getBean(EntityCache.class);
    persister = context.getBean(ManagerPersister.class);
  }

  @After
  public void stop() {
    context.close();
  }

  private ManagerProperty row(String managerName, String propertyName) {
    return cache.get(new ManagerPropertyKey(managerName, propertyName));
  }

  @Test
  public void aspectPersistsFieldWritesOutsideTheConstructor() throws Exception {
    ExampleManager manager = new ExampleManager();
    // Field initializers run during construction and write no row.
    assertNull(row("example", "name"));
    assertEquals("initial", manager.name);

    manager.name = "changed";
    ManagerProperty property = row("example", "name");
    assertEquals("example", property.getManagerName());
    assertEquals("name", property.getPropertyName());
    assertEquals(String.class.getName(), property.getValueClassName());
    assertEquals("changed", property.getValue());
    assertEquals("changed", manager.name);

    manager.count = 7;
    // Numbers are stored as their decimal text.
    assertEquals("7", row("example", "count").getValue());
    assertEquals(7, manager.count);

    // the write never reached the field, so once the row is gone the field's own value shows again
    persister.removeValue("example", "name", String.class);
    assertEquals("initial", manager.name);
  }

  @Test
  public void persisterStoresReadsAndRemovesValues() throws Exception {
    persister.setValue("m", "text", "value");
    assertEquals("value", persister.getValue("m", "text", String.class, ""));

    persister.setValue("m", "flag", true);
    // Asking for the primitive boolean type still returns a boxed Boolean.
    assertEquals(Boolean.TRUE, persister.getValue("m", "flag", boolean.class, ""));

    persister.setValue("m", "mode", ExampleManager.Mode.ON);
    assertEquals("ON", row("m", "mode").getValue());
    assertEquals(ExampleManager.Mode.ON, persister.getValue("m", "mode", ExampleManager.Mode.class, ""));

    persister.setValue("m", "map", Collections.singletonMap("k", 1));
    // Maps are stored as JSON text and parsed back into an equal map.
    assertEquals("{\"k\":1}", row("m", "map").getValue());
    assertEquals(Collections.singletonMap("k", 1), persister.getValue("m", "map", Map.class, ""));

    persister.setValue("m", "none", null);
    // A null value is still stored as a row, with Object as its class name.
    assertEquals(Object.class.getName(), row("m", "none").getValueClassName());
    // A stored null reads back as null whatever type is requested.
    assertNull(persister.getValue("m", "none", Integer.class, ""));

    persister.removeValue("m", "text", String.class);
    // After removal, reading throws instead of returning the empty default.
    assertThrows(ManagerPropertyNotFoundException.class, () -> persister.getValue("m", "text", String.class, ""));

    // values of one type written at once share an editor; each must store its own text
    Thread[] writers = new Thread[4];
    // A one-element array lets the lambdas record the first failure despite the effectively-final
    // rule.
    String[] wrong = new String[1];
    for (int t = 0; t < writers.length; t++) {
      // Thread t writes property count+t with the value t, e.g. count2 always holds 2, so any
      // other text points to a shared editor.
      int value = t;
      writers[t] = new Thread(() -> {
        // Stops early once any thread has recorded a failure.
        for (int i = 0; i < 20000 && wrong[0] == null; i++) {
          try {
            persister.setValue("m", "count" + value, value);
            String stored = row("m", "count" + value).getValue();
            if (!stored.equals(String.valueOf(value))) {
              wrong[0] = stored + " stored for " + value;
            }
          } catch (ManagerPersistenceException e) {
            wrong[0] = e.toString();
          }
        }
      });
      writers[t].start();
    }
    for (Thread writer : writers) {
      writer.join();
    }
    assertNull(wrong[0]);
  }

  @Test
  public void environmentPropertyOverridesTheStoredValue() {
    ExampleManager manager = new ExampleManager();
    manager.greeting = "stored";
    assertEquals("stored", manager.greeting);
    // Setting the property after the write, the test expects the property to override the stored
    // value.
    System.setProperty("example.greeting", "configured");
    try {
      assertEquals("configured", manager.greeting);
    } finally {
      // Cleared in finally so the override cannot leak into other tests.
      System.clearProperty("example.greeting");
    }
  }

  @Test
  public void unconvertibleValuesAndTextAreRefused() {
    assertThrows(ManagerPersistenceException.class, () -> persister.setValue("m", "object", new Object()));
    UnconvertibleManager manager = new UnconvertibleManager();
    // A field assignment cannot declare checked exceptions, so the refusal is expected as a
    // RuntimeException.
    assertThrows(RuntimeException.class, () -> manager.value = new Object());

    // Rows go straight into the cache, bypassing setValue, to feed malformed text to the reader.
    cache.put(new ManagerProperty("m", "map", Map.class.getName(), "{not json"));
    assertThrows(ManagerPersistenceException.class, () -> persister.getValue("m", "map", Map.class, ""));
    cache.put(new ManagerProperty("m", "count", Integer.class.getName(), "seven"));
    // Text that cannot parse as a number must fail rather than fall back to the default.
    assertThrows(ManagerPersistenceException.class, () -> persister.getValue("m", "count", int.class, ""));
  }
}
