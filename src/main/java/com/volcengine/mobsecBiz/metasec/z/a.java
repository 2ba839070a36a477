/*
 * A subclass of pgla whose methods all have empty bodies and whose constructor is protected.
 */
package com.volcengine.mobsecBiz.metasec.z;

import com.volcengine.mobsecBiz.matrix.pgla;

public class a
  extends pgla
{
  private static final void Bill() {}
  
  public static final void Louis() {}
  
  public static final void Zeoy() {}
  
  public strictfp void Francies() {}
  
  protected a() {}
}
