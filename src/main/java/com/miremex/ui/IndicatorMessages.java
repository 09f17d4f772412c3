/*
 * Exposes localized indicator texts as static string fields that the Eclipse NLS mechanism fills
 * in. When the class is first loaded, the static initializer reads the properties bundle named by
 * the constant and assigns each value to the public static field whose name matches its key.
 * Callers read the fields directly and there is no lookup method, so field names and bundle keys
 * must stay in step.
 */
package com.miremex.ui;

import org.eclipse.osgi.util.NLS;

public class IndicatorMessages extends NLS {
  /**
   * Base name of the properties bundle, resolved through the class loader; NLS also tries
   * locale-suffixed variants of this name.
   */
  private static final String INDICATORS_BUNDLE = "com.miremex.internal.core.resources.properties.indicators_messages";

  /**
   * A private constructor keeps the class a holder of static fields only.
   */
  private IndicatorMessages() {}

  static {
    // Because this is a static initializer, it runs when the class loads, so the fields are
    // populated before any outside code can read them.
    NLS.initializeMessages(INDICATORS_BUNDLE, IndicatorMessages.class);
  }

  /**
   * A field with no matching key in the bundle gets an NLS missing-message text rather than
   * staying null.
   */
  public static String indicatorMessage1;
  public static String indicatorMessage2;
  public static String indicatorMessage3;
  public static String indicatorMessage4;
  public static String indicatorMessage5;
  public static String indicatorMessage6;
  public static String indicatorMessage7;
  public static String indicatorMessage8;
  public static String indicatorMessage9;
  public static String indicatorMessage10;
  public static String indicatorMessage11;
  public static String indicatorMessage12;
  public static String indicatorMessage13;
  public static String indicatorMessage14;
  public static String indicatorMessage15;
  public static String indicatorMessage16;
  public static String indicatorMessage17;
  public static String indicatorMessage18;
  public static String indicatorMessage19;
  public static String indicatorMessage20;
  public static String indicatorMessage21;
  public static String indicatorMessage22;
  public static String indicatorMessage23;
  public static String indicatorMessage24;
  public static String indicatorMessage25;
  public static String indicatorMessage26;
  public static String indicatorMessage27;
  public static String indicatorMessage28;
  public static String indicatorMessage29;
  public static String indicatorMessage30;
  public static String indicatorMessage31;
  public static String indicatorMessage32;
  public static String indicatorMessage33;
  public static String indicatorMessage34;
  public static String indicatorMessage35;
  public static String indicatorMessage36;
  public static String indicatorMessage37;
  public static String indicatorMessage38;
  public static String indicatorMessage39;
  public static String indicatorMessage40;
  public static String indicatorMessage41;
  public static String indicatorMessage42;
  public static String indicatorMessage43;
  public static String indicatorMessage44;
  public static String indicatorMessage45;
  public static String indicatorMessage46;
  public static String indicatorMessage47;
  public static String indicatorMessage48;
  public static String indicatorMessage49;
  public static String indicatorMessage50;
  public static String indicatorMessage51;
  public static String indicatorMessage52;
  public static String indicatorMessage53;
  public static String indicatorMessage54;
  public static String indicatorMessage55;
  public static String indicatorMessage56;
  public static String indicatorMessage57;
  public static String indicatorMessage58;
  public static String indicatorMessage59;
  public static String indicatorMessage60;
  public static String indicatorMessage61;
  public static String indicatorMessage62;
  public static String indicatorMessage63;
}
