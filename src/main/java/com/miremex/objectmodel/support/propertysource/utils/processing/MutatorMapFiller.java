/*
 * Makes AbstractMapFiller look for a setter on every annotated field regardless of type; the base
 * class then skips read-only properties.
 */
package com.miremex.objectmodel.support.propertysource.utils.processing;

import com.miremex.objectmodel.elements.util.StringUtilities;

import java.lang.reflect.Field;

import static com.miremex.objectmodel.elements.util.StringUtilities.JavaBeanPrefix.SET;

public class MutatorMapFiller extends AbstractMapFiller {
  @Override
  protected StringUtilities.JavaBeanPrefix getJavaBeanPrefix(Field field) {
    return SET;
  }
}
