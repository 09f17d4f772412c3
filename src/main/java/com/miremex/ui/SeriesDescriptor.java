/*
 * Immutable record of a named series that is either a dataset or a scalar, together with a path
 * string.
 */
package com.miremex.ui;

public class SeriesDescriptor {
  
  /**
   * The two series kinds this descriptor distinguishes.
   */
  public enum Kind {
    
    DATASET,
    SCALAR
  }
  
  private final Kind kind;
    
  private final String name;

  private final String path;

  public SeriesDescriptor(Kind kind, String name, String path) {
    this.kind = kind;
    this.name = name;
    this.path = path;
  }

  public Kind getKind() {
    return kind;
  }

  public String getName() {
    return name;
  }

  public String getPath() {
    return path;
  }
}
