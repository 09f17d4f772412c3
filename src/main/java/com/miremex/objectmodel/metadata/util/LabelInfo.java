/*
 * Mutable holder for a label's text, its dual text and whether it is shown with colons.
 */
package com.miremex.objectmodel.metadata.util;

public class LabelInfo {
   /**
    * A shared instance with both texts null and colons off, used when no label is set.
    */
   public static final LabelInfo EMPTY = new LabelInfo(null, null, false);
   
   private String text;
   private String dualText;
   private boolean withColons;
   
   public LabelInfo(String text, String dualText, boolean withColons) {
      this.text = text;
      this.dualText = dualText;
      this.withColons = withColons;
   }

   public String getText() {
      return text;
   }

   public String getDualText() {
      return dualText;
   }

   public boolean isWithColons() {
      return withColons;
   }

   public void setText(String text) {
      this.text = text;
   }

   public void setDualText(String dualText) {
      this.dualText = dualText;
   }

   public void setWithColons(boolean withColons) {
      this.withColons = withColons;
   }
}
