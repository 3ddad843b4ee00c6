/*
 * Four fixed int identifiers kept as mutable static fields.
 */
package app.res2;

public abstract class ResourceIdsK {
   
   public static int a = 2131755010;
   
   public static int b = 2131755012;
   
   public static int c = 2131755013;
   
   public static int d = 2131755014;
}
