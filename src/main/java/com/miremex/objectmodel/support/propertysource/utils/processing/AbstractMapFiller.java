package com.miremex.objectmodel.support.propertysource.utils.processing;

import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.support.propertysource.PropertyConstants;
import com.miremex.util.ErrorHandlingUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import static com.miremex.objectmodel.elements.util.StringUtilities.JavaBeanPrefix.GET;
import static com.miremex.objectmodel.elements.util.StringUtilities.JavaBeanPrefix.SET;

/**
 * <code>AbstractMapFiller</code> encapsulates all functionality relative to storing of accessor and correspondingly
 * mutator methods of some model element in dedicated map. Thus, if any model element has some property value then
 * the appropriate method for obtaining of the field with the given name will be passed
 * inside the instance of <code>java.lang.reflect.Method</code> class.<br>
 * According to the expected given information the following format of key-value pairs is supposed: <br><b>key</b>
 * - is name of corresponding property in model element;<br>
 * <b>value</b> - instance which wraps {@link java.lang.reflect.Method} representation of correspondingly get/set method.<br>
 * Discovery of both getters and setters methods are provided in recursive manner - it is possible to get to fields which are
 * declared as subfields of some other field and create corresponding method reference object to it.
 */
public abstract class AbstractMapFiller {

  /**
   * Maps are cached per runtime class, so the first object of a class decides the entries for all
   * later objects of that class. These are plain HashMaps with no synchronization.
   */
  private static Map<Class<?>, Map<String, Entry>> accessorCache = new HashMap<Class<?>, Map<String, Entry>>();
  private static Map<Class<?>, Map<String, Entry>> mutatorCache = new HashMap<Class<?>, Map<String, Entry>>();

  private static AccessorMapFiller accessorFiller = new AccessorMapFiller();
  private static MutatorMapFiller mutatorFiller = new MutatorMapFiller();

  /**
   * Get accessor mapping for the annotated properties of the given object, cached per class.
   *
   * @param object source object to retrieve mapping from.
   * @return map of property name to getter entry for the object itself, its superclasses and its complex properties
   */
  public static Map<String, Entry> getAccessorMap(Object object) {
    return getOrBuildMap(object, accessorCache, accessorFiller);
  }

  /**
   * Get mutator mapping for the annotated properties of the given object, cached per class.
   *
   * @param object object to retrieve mapping from.
   * @return map of property name to setter entry for all writable properties that can be found in hierarchy.
   */
  public static Map<String, Entry> getMutatorMap(Object object) {
    return getOrBuildMap(object, mutatorCache, mutatorFiller);
  }

  /**
   * On a reflection failure the partly filled map is still cached and returned, so a property
   * found after the failing one stays missing for that class.
   */
  private static Map<String, Entry> getOrBuildMap(Object object, Map<Class<?>, Map<String, Entry>> mapCache, AbstractMapFiller mapFiller) {
    Map<String, Entry> map = lookupMap(object, mapCache);

    if (map != null) {
      return map;
    }

    map = new HashMap<String, Entry>();

    try {
      mapFiller.collectEntries(object, map);
    } catch (NoSuchMethodException e) {
      ErrorHandlingUtils.log("Exception occured during reflection mechanism. " +
          "Not possible to get method for passed method name.", e);
    } catch (IllegalAccessException e) {
      ErrorHandlingUtils.log("Exception occured during reflection mechanism. " +
          "Not possible to get field value for passed object reference.", e);
    }

    storeMap(object, map, mapCache);

    return map;
  }

  private static Map<String, Entry> lookupMap(Object object, Map<Class<?>, Map<String, Entry>> mapCache) {
    Class<?> key = object.getClass();
    return mapCache.get(key);
  }

  private static void storeMap(Object object, Map<String, Entry> map, Map<Class<?>, Map<String, Entry>> mapCache) {
    Class<?> key = object.getClass();
    mapCache.put(key, map);
  }

  /**
   * Fields of the object's own class use the same path as its superclasses; the walk stops at
   * Object.
   */
  private void collectEntries(Object object, Map<String, Entry> map) throws IllegalAccessException, NoSuchMethodException {
    Class<?> objectClass = object.getClass();
    collectFieldEntries(objectClass, object, map, new OneLinkInvocationChain());
    collectClassEntries(objectClass.getSuperclass(), object, map, new OneLinkInvocationChain());
  }

  private void collectFieldEntries(Class<?> objectClass, Object object, Map<String, Entry> map,
                                   InvocationChain chain)
      throws IllegalAccessException, NoSuchMethodException {
    Field[] fieldRefs = objectClass.getDeclaredFields();
    for (Field fieldRef : fieldRefs) {
      Annotation annotation = null;
      Object propertyRealValue = null;
      // Plain properties map their key to a getter or setter on the declaring class. Custom and
      // fake keys are skipped, and setters are skipped for read-only properties.
      if ((annotation = fieldRef.getAnnotation(Property.class)) != null) {
        Property propertyAnnot = (Property) annotation;
        String key = propertyAnnot.value();
        if (!propertyAnnot.custom() && !PropertyConstants.isFakeProperty(key)) {
          StringUtilities.JavaBeanPrefix prefix = getJavaBeanPrefix(fieldRef);
          if (prefix == SET && propertyAnnot.readOnly())
            continue;
          String methodName = StringUtilities.fieldName2JavaBeanAccessorConvention(fieldRef.getName(), prefix);
          Entry entry = null;
          if (prefix == SET) {
            // The setter must take exactly the field's declared type, else NoSuchMethodException
            // aborts the whole collection.
            entry = new Entry(objectClass.getMethod(methodName, fieldRef.getType()), chain);
          } else {
            entry = new Entry(objectClass.getMethod(methodName), chain);
          }
          // A later field with the same key overwrites the earlier entry. Subclass fields are
          // visited first, so superclass or nested properties win on key clashes.
          map.put(key, entry);
        }
      } else if (fieldRef.getAnnotation(ComplexProperty.class) != null) {
        try {
          fieldRef.setAccessible(true);
          propertyRealValue = fieldRef.get(object);
          if (propertyRealValue == null) {
            // If the field is null, the getter is tried; the nested walk then runs with a possibly
            // null object, which is fine as long as no nested complex field has to be read.
            propertyRealValue = readPropertyValue(objectClass, object, fieldRef);
          }
          InvocationChain subChain = new MultipleLinksInvocationChain(chain, fieldRef);
          collectFieldEntries(fieldRef.getType(), propertyRealValue, map, subChain);
          collectClassEntries(fieldRef.getType(), propertyRealValue, map, subChain);
        } finally {
          // Accessibility is reset even when reading the field throws.
          fieldRef.setAccessible(false);
        }
      }
    }
  }

  // Reads the field value through its getter; returns null if that fails
  static Object readPropertyValue(Class<?> objectClass, Object object, Field fieldRef) {
    Method getMethod = null;
    Object propertyRealValue = null;
    try {
      getMethod = objectClass.getMethod(StringUtilities.fieldName2JavaBeanAccessorConvention(fieldRef.getName(), GET));
      propertyRealValue = getMethod.invoke(object);
    } catch (Exception e) {
      // nothing to do with it
    }
    return propertyRealValue;
  }

  private void collectClassEntries(Class<?> objectClass, Object object, Map<String, Entry> map,
                                   InvocationChain chain)
      throws IllegalAccessException, NoSuchMethodException {
    // Stops at Object; a null class, as for an interface type, would fail on getSuperclass.
    if (objectClass != Object.class) {
      collectFieldEntries(objectClass, object, map, chain);
      collectClassEntries(objectClass.getSuperclass(), object, map, chain);
    }
  }

  protected abstract StringUtilities.JavaBeanPrefix getJavaBeanPrefix(Field field);
}
