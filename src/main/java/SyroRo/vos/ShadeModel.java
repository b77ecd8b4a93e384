/*
 * Pairs the smooth and flat shading modes with their OpenGL ES GL10 constants, returned by
 * glConstant.
 */
package SyroRo.vos;

import javax.microedition.khronos.opengles.GL10;

public enum ShadeModel
{
   SMOOTH(GL10.GL_SMOOTH), FLAT(GL10.GL_FLAT);

   private final int _glConstant;

   private ShadeModel(int glConstant)
   {
      _glConstant = glConstant;
   }

   public int glConstant()
   {
      return _glConstant;
   }
}
