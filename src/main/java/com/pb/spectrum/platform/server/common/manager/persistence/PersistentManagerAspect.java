/*
 * Intercepts reads and writes of annotated fields on annotated manager classes and routes them
 * through a shared persister. A write made outside construction goes to the persister instead of
 * the field. A read asks the persister first and reads the real field only when nothing is stored.
 * Writes made during construction reach the field untouched, so constructor-assigned values act as
 * fallbacks for later reads.
 */
package com.pb.spectrum.platform.server.common.manager.persistence;

import com.g1.dcg.manager.PersistentAttribute;
import com.g1.dcg.manager.PersistentManager;

import java.lang.reflect.Field;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.FieldSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class PersistentManagerAspect {
  private Logger logger = LoggerFactory.getLogger(getClass());
  /**
   * Static, so a persister passed to any instance of this aspect is seen by all advice;
   * setPersister must run before any advised field access.
   */
  private static ManagerPersister persister = null;
  
  public void setPersister(ManagerPersister persister) {
    PersistentManagerAspect.persister = persister;
  }

  /**
   * The advice never calls proceed, so the field keeps its old value and only the persister
   * receives newValue; a persistence failure is rethrown as an unchecked exception.
   */
  @Around("setPersistedField(manager,newValue) && !inConstructor()")
  public void executeSetPersistedField(Object manager,Object newValue,ProceedingJoinPoint jp) throws Throwable  {
    assert(persister != null) : "persister cannot be null";
    
    PersistentManager pm = manager.getClass().getAnnotation(PersistentManager.class);
    if(pm == null) {
      throw new IllegalArgumentException(manager + " does not have the @PersistentManager defined for it");
    }

    String managerName = pm.persistName();
    // The field's name serves as the property name under the class's persistName.
    String fieldName = jp.getSignature().getName();

    logger.debug("Setting attribute {}.{}={}",managerName, fieldName,newValue);
    try {
      persister.setValue(managerName,fieldName,newValue);
    } catch (ManagerPersistenceException e) {
      throw new RuntimeException(e);
    }
  }

  
  @Around("getPersistedField(manager)")
  public Object executeGetPersistedField(Object manager,ProceedingJoinPoint jp) throws Throwable {
    Object value;

    PersistentManager pm = manager.getClass().getAnnotation(PersistentManager.class);
    if(pm == null) {
      throw new IllegalArgumentException(manager + " does not have the @PersistentManager defined for it");
    }

    String managerName = pm.persistName();
    String fieldName = jp.getSignature().getName();

    logger.debug("Getting attribute {}.{}",managerName, fieldName);
    
    FieldSignature signature = (FieldSignature)jp.getSignature();
    Class<?> propertyType = signature.getFieldType();

    Field field = signature.getField();
    PersistentAttribute attribute = field.getAnnotation(PersistentAttribute.class);
    if(attribute == null) {
      throw new IllegalArgumentException("Unable to find persistent attribute annotation on field: " + field);
    }

    try {
      value = persister.getValue(managerName,fieldName,propertyType,attribute.defaultProperty());
    } catch(ManagerPropertyNotFoundException e) {
      value = jp.proceed(new Object[] {manager});
    }
    
    return value;
  }

  @Pointcut("get(@com.g1.dcg.manager.PersistentAttribute * @com.g1.dcg.manager.PersistentManager *.*) && target(manager)")
  public void getPersistedField(Object manager) {}

  @Pointcut("set(@com.g1.dcg.manager.PersistentAttribute * @com.g1.dcg.manager.PersistentManager *.*) && args(value) && target(manager)")
  public void setPersistedField(Object manager, Object value) {}
  
  /**
   * Matches everything executed while a persistent manager is being constructed, which keeps those
   * writes out of the set advice.
   */
  @Pointcut("cflow(initialization((@com.g1.dcg.manager.PersistentManager *) .new(..)))")
  public void inConstructor() {}

}
