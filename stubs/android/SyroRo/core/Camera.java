// Stand-in for the 3D engine's camera: keeps where it is and what it looks at.
package SyroRo.core;

import SyroRo.vos.Number3d;

/** Starts at 0, 0, 5 looking at the origin. */
public class Camera
{
   public Number3d position = new Number3d(0, 0, 5);
   public Number3d target = new Number3d();
}
