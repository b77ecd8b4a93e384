// Stand-in for the 3D engine's object container: keeps its transform; holds no geometry.
package SyroRo.core;

import SyroRo.vos.Number3d;

/** A scene object with position, rotation (degrees) and scale. */
public class Object3dContainer
{
   private final Number3d _position = new Number3d();
   private final Number3d _rotation = new Number3d();
   private final Number3d _scale = new Number3d(1, 1, 1);

   public Number3d position()
   {
      return _position;
   }

   public Number3d rotation()
   {
      return _rotation;
   }

   /** Starts at 1, 1, 1. */
   public Number3d scale()
   {
      return _scale;
   }
}
