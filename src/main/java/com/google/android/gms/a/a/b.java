/*
 * Holds a string and a flag, printed as the string in braces followed by the flag.
 */
package com.google.android.gms.a.a;

public final class b
{
  private String a;
  private boolean b;
  
  @Override
  public final String toString()
  {
    return "{" + this.a + "}" + this.b;
  }
}
