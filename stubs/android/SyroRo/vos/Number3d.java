// Stand-in for the 3D engine's vector value: three plain floats.
package SyroRo.vos;

/** A mutable 3D point or vector. */
public class Number3d
{
   public float x;
   public float y;
   public float z;

   public Number3d()
   {
   }

   public Number3d(float x, float y, float z)
   {
      this.x = x;
      this.y = y;
      this.z = z;
   }
}
