/*
 * An immutable pair of a regular-expression string and a maximum count, fixed at construction and
 * exposed through getters only.
 */
package com.miremex.objectmodel.elements.library;

public class Restriction {
  private final String regex;
  private final int maxCount;

  public Restriction(String regex, int maxCount) {
    this.regex = regex;
    this.maxCount = maxCount;
  }

  public String getRegex() {
    return regex;
  }

  public int getMaxCount() {
    return maxCount;
  }
}
