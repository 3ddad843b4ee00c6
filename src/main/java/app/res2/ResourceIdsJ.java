/*
 * Two fixed int identifiers kept as mutable static fields.
 */
package app.res2;

public abstract class ResourceIdsJ {
   
   public static int a = 2131689475;
   
   public static int b = 2131689476;
}
