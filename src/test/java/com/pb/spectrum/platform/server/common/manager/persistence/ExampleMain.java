package com.pb.spectrum.platform.server.common.manager.persistence;

import com.pb.spectrum.api.cache.EntityCache;

import java.util.Collections;

import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * Sets the example manager's fields from the arguments (name count mode option greeting), then
 * prints what the fields read back and the rows in the cache.
 */
public class ExampleMain {
  /**
   * Needs five arguments. A non-numeric count throws NumberFormatException, and a mode other than
   * OFF or ON throws IllegalArgumentException.
   */
  public static void main(String[] args) {
    try (GenericXmlApplicationContext context = new GenericXmlApplicationContext("example-context.xml")) {
      ExampleManager manager = new ExampleManager();
      manager.name = args[0];
      manager.count = Integer.parseInt(args[1]);
      manager.mode = ExampleManager.Mode.valueOf(args[2]);
      manager.options = Collections.singletonMap("option", args[3]);
      manager.greeting = args[4];
      System.out.println("name=" + manager.name + " count=" + manager.count + " mode=" + manager.mode
          + " options=" + manager.options + " greeting=" + manager.greeting);
      EntityCache<ManagerPropertyKey, ManagerProperty> cache = context.getBean(EntityCache.class);
      // Rows are keyed by the manager's persistName "example" plus the field name.
      for (String field : new String[] {"name", "count", "mode", "options", "greeting"}) {
        System.out.println(cache.get(new ManagerPropertyKey("example", field)));
      }
    }
  }
}
