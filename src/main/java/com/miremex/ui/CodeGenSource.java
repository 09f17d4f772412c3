/*
 * Deprecated contract for types that supply generated code text.
 */
package com.miremex.ui;

import com.miremex.util.CodeGenMethod;

@Deprecated
public interface CodeGenSource
{
  @CodeGenMethod
  String getCodeText();
}
