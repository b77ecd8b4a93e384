/*
 * Groups a vertex's position, normal, UV and color; only position starts non-null.
 */
package SyroRo.vos;

public class Vertex3d
{
   public Number3d position = new Number3d();
   public Number3d normal;
   public Uv       uv;
   public Color4   color;

}
