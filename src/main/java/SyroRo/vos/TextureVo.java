/*
 * Holds one texture's id, per-axis repeat flags, UV offsets and its list of texture environment
 * settings.
 */
package SyroRo.vos;

import java.util.ArrayList;

public class TextureVo
{
   public String           textureId;
   public boolean          repeatU    = true;
   public boolean          repeatV    = true;
   public float            offsetU    = 0.0f;
   public float            offsetV    = 0.0f;
   public ArrayList<TexEnvxVo>    textureEnvs;

   public TextureVo(String id)
   {
      textureId = id;
      textureEnvs = new ArrayList<TexEnvxVo>();
      // The one-argument form starts the list with one default TexEnvxVo.
      textureEnvs.add(new TexEnvxVo());
   }

   public TextureVo(String id, ArrayList<TexEnvxVo> envs)
   {
      textureId = id;
      // The given list is stored as is, not copied.
      textureEnvs = envs;
   }
}
