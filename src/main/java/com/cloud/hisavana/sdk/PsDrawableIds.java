/*
 * Three static final int constants; the compiler inlines their literal values into callers.
 */
package com.cloud.hisavana.sdk;

public final class PsDrawableIds {

   public static final int hisavana_ps_logo = 2131689546;

   public static final int ps_icon = 2131689606;

   public static final int ps_star = 2131689607;
}
