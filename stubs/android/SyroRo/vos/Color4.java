// Stand-in for the 3D engine's color value: four 0-255 channels.
package SyroRo.vos;

/** An RGBA color; starts as opaque black. */
public class Color4
{
   public int r;
   public int g;
   public int b;
   public int a = 255;

   /** Sets all channels from one 0xRRGGBBAA value; 0 gives transparent black. */
   public void setAll(long rgba)
   {
      r = (int) (rgba >> 24) & 0xff;
      g = (int) (rgba >> 16) & 0xff;
      b = (int) (rgba >> 8) & 0xff;
      a = (int) rgba & 0xff;
   }
}
