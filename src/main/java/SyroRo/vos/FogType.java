/*
 * Maps the three fog modes to their OpenGL ES GL11 constants, read through glValue.
 */
package SyroRo.vos;

import javax.microedition.khronos.opengles.GL11;

public enum FogType
{
   LINEAR(GL11.GL_LINEAR), EXP(GL11.GL_EXP), EXP2(GL11.GL_EXP2);

   private final int _glValue;

   private FogType(int glValue)
   {
      _glValue = glValue;
   }

   public int glValue()
   {
      return _glValue;
   }
};
