/*
 * Lists six replication confidence levels, each overriding getEngineConstant to return the name of
 * an engine constant and getText to return the percentage label shown to users. getValueByString
 * maps a label back to its level, so each label string is both display text and a lookup key and
 * must stay unique.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.ui.IHumanReadable;

/**
 * Replication confidence levels enumeration
 */
public enum ReplicationConfidenceLevelEnum implements EngineConstantProvider, IHumanReadable {
  LEVEL_80 {
    @Override
    public String getEngineConstant() {
      return "CONFIDENCE_LEVEL_80";
    }

    @Override
    public String getText() {
      return "80%";
    }
  },
  LEVEL_90 {
    @Override
    public String getEngineConstant() {
      return "CONFIDENCE_LEVEL_90";
    }

    @Override
    public String getText() {
      return "90%";
    }
  },
  LEVEL_95 {
    @Override
    public String getEngineConstant() {
      return "CONFIDENCE_LEVEL_95";
    }

    @Override
    public String getText() {
      return "95%";
    }
  },
  LEVEL_98 {
    @Override
    public String getEngineConstant() {
      return "CONFIDENCE_LEVEL_98";
    }

    @Override
    public String getText() {
      return "98%";
    }
  },
  LEVEL_99 {
    @Override
    public String getEngineConstant() {
      return "CONFIDENCE_LEVEL_99";
    }

    @Override
    public String getText() {
      return "99%";
    }
  },
  /**
   * The only level whose label has a decimal point; the dot becomes an underscore in its constant
   * name.
   */
  LEVEL_99_9 {
    @Override
    public String getEngineConstant() {
      return "CONFIDENCE_LEVEL_99_9";
    }

    @Override
    public String getText() {
      return "99.9%";
    }
  };

  @Override
  @CodeGenMethod
  public abstract String getEngineConstant();

  @Override
  public abstract String getText();

  /**
   * Returns the element in constants corresponding to the given text.
   * 
   * @param text the text to look up
   * @return the corresponding element in constants or null if there is no corresponding element
   */
  public static ReplicationConfidenceLevelEnum getValueByString(String text) {
    // Checks each level in declaration order with exact, case-sensitive equals on its label;
    // because the label is the receiver, a null text matches nothing and null is returned. For
    // example "95%" returns LEVEL_95, while "95" or "95 %" returns null.
    if (LEVEL_80.getText().equals(text)) {
      return LEVEL_80;
    } else if (LEVEL_90.getText().equals(text)) {
      return LEVEL_90;
    } else if (LEVEL_95.getText().equals(text)) {
      return LEVEL_95;
    } else if (LEVEL_98.getText().equals(text)) {
      return LEVEL_98;
    } else if (LEVEL_99.getText().equals(text)) {
      return LEVEL_99;
    } else if (LEVEL_99_9.getText().equals(text)) {
      return LEVEL_99_9;
    }
    return null;
  }
}
