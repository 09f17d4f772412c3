package com.miremex.ui;

import org.eclipse.osgi.util.NLS;

/** Default UI labels of core MireMex elements */
public class ObjectModelElementNames extends NLS {
  /**
   * Base name of the bundle whose keys must match the field names below.
   */
  private static final String bundleName = "com.miremex.internal.core.resources.objectmodel_element_names";//$NON-NLS-1$
  static {
    // initialize resource bundle
    NLS.initializeMessages(bundleName, ObjectModelElementNames.class);
  }

  /**
   * Each field is assigned from the bundle key of the same name when the class loads; renaming a
   * field without renaming its key breaks the label.
   */
  public static String message1;
  public static String message2;
  public static String message3;
  public static String message4;
  public static String message5;
  public static String message6;
  public static String message7;
  public static String message8;
  public static String message9;
  public static String message10;
  public static String message11;
  public static String message12;
  public static String message13;
  public static String message14;
  public static String message15;
  public static String message16;
  public static String message17;
  public static String message18;
  public static String message19;
  public static String message20;
  public static String message21;
  public static String message22;
  public static String message23;
  public static String message24;
  public static String message25;
  public static String message26;
  public static String message27;
  public static String message28;
  public static String message29;
  public static String message30;
  public static String message31;
  public static String message32;
  public static String message33;
  public static String message34;
  public static String message35;
  public static String message36;
  public static String message37;
  public static String message38;
  public static String message39;
  public static String message40;
  public static String message41;
  public static String message42;
  public static String message43;
  public static String message44;
  public static String message45;
  public static String message46;
  public static String message47;
  public static String message48;
  public static String message49;
  public static String message50;
  public static String message51;
  public static String message52;
  public static String message53;
  public static String message54;
  public static String message55;
  public static String message56;
  public static String message57;
  public static String message58;
  public static String message59;
  public static String message60;
  public static String message61;
  public static String message62;
  public static String message63;
  public static String message64;
  public static String message65;
  public static String message66;
  public static String message67;
  public static String message68;
  public static String message69;
  public static String message70;
  public static String message71;
  public static String message72;
  public static String message73;
  public static String message74;
  public static String message75;
  public static String message76;
  public static String message77;
  public static String message78;
  public static String message79;
  public static String message80;
  public static String message81;
  public static String message82;
  public static String message83;
  public static String message84;
  public static String message85;
  public static String message86;
  public static String message87;
  public static String message88;
  public static String message89;
  public static String message90;
  public static String message91;
  public static String message92;
  public static String message93;
  public static String message94;
  public static String message95;
  public static String message96;
  public static String message97;
  public static String message98;
  public static String message99;
  public static String message100;
  public static String message101;
  public static String message102;
  public static String message103;
  public static String message104;
  public static String message105;
  public static String message106;
  public static String message107;
  public static String message108;
  public static String message109;
  public static String message110;
  public static String message111;
  public static String message112;
  public static String message113;
  public static String message114;
  public static String message115;
  public static String message116;
  public static String message117;
  public static String message118;
  public static String message119;
  public static String message120;
  public static String message121;
  public static String message122;
  public static String message123;
  public static String message124;
  public static String message125;
  public static String message126;
  public static String message127;
  public static String message128;
  public static String message129;
  public static String message130;
  public static String message131;
  public static String message132;
  public static String message133;
  public static String message134;
  public static String message135;
  public static String message136;
  public static String message137;
  public static String message138;
  public static String message139;
  public static String message140;
  public static String message141;
}
