/*
 * Supplies the getter prefix for AbstractMapFiller: IS for fields of type boolean or Boolean and
 * GET for every other type, so the base class builds is-style names for flags.
 */
package com.miremex.objectmodel.support.propertysource.utils.processing;

import com.miremex.objectmodel.elements.util.StringUtilities;

import java.lang.reflect.Field;

import static com.miremex.objectmodel.elements.util.StringUtilities.JavaBeanPrefix.GET;
import static com.miremex.objectmodel.elements.util.StringUtilities.JavaBeanPrefix.IS;

public class AccessorMapFiller extends AbstractMapFiller{

  @Override
  protected StringUtilities.JavaBeanPrefix getJavaBeanPrefix(Field field) {
    StringUtilities.JavaBeanPrefix prefix = GET;
    if (field.getType() == Boolean.TYPE || field.getType() == Boolean.class) {
      prefix = IS;
    }
    return prefix;
  }
}
