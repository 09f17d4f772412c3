/*
 * Line styles, each tying together an SWT line-style constant used for drawing, an engine constant
 * string and a lower-case display text. Each constant overrides all three methods in its own body
 * instead of storing the values in fields.
 */
package com.miremex.objectmodel.elements.graphical.shapes.lines;

import org.eclipse.swt.SWT;

import com.miremex.ui.EngineConstantProvider;

public enum EnumLineStyle implements EngineConstantProvider {
  SOLID {
    @Override
    public int getSWTConstant() {
      return SWT.LINE_SOLID;
    } 

    @Override
    public String getEngineConstant() {
      return "LINE_STYLE_SOLID"; //$NON-NLS-1$
    }

    @Override
    public String getText() {
      return "solid"; //$NON-NLS-1$
    }
    
  },
  DOTTED {
    @Override
    public int getSWTConstant() {
      return SWT.LINE_DOT;
    } 

    @Override
    public String getEngineConstant() {
      return "LINE_STYLE_DOTTED"; //$NON-NLS-1$
    }

    @Override
    public String getText() {
      return "dotted"; //$NON-NLS-1$
    }
    
  },
  DASHED {
    @Override
    public int getSWTConstant() {
      return SWT.LINE_DASH;
    } 

    @Override
    public String getEngineConstant() {
      return "LINE_STYLE_DASHED"; //$NON-NLS-1$
    }

    @Override
    public String getText() {
      return "dashed"; //$NON-NLS-1$
    }
  };
  
  public abstract int getSWTConstant();
  public abstract String getText();
  
  /**
   * Matching uses exact, case-sensitive equals on each constant's text: dashed returns DASHED,
   * while Dashed, an unknown string or a null argument returns null.
   */
  public static EnumLineStyle getValueByString(String style) {
    if (SOLID.getText().equals(style)) {
      return SOLID;
    } else if (DOTTED.getText().equals(style)) {
      return DOTTED;
    } else if (DASHED.getText().equals(style)) {
      return DASHED;
    } else {
      return null;
    }
  }
}
