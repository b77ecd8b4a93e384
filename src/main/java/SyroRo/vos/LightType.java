/*
 * Maps the two light kinds to a float, 0 for directional and 1 for positional.
 */
package SyroRo.vos;

public enum LightType
{
   DIRECTIONAL(0.0f), POSITIONAL(1.0f);

   private final float _glValue;

   private LightType(float glValue)
   {
      _glValue = glValue;
   }

   public float glValue()
   {
      return _glValue;
   }
};
