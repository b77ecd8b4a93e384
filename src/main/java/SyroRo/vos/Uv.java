/*
 * A texture coordinate pair that defaults to 0,0; clone returns a separate Uv with the same
 * values.
 */
package SyroRo.vos;

public class Uv
{
   public float u;
   public float v;

   public Uv()
   {
      this.u = 0.0f;
      this.v = 0.0f;
   }

   public Uv(float u, float v)
   {
      this.u = u;
      this.v = v;
   }

   public Uv clone()
   {
      return new Uv(this.u, this.v);
   }
}
