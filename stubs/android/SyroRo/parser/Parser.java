// Stand-in for the 3D engine's model parser: checks the file can be read; decodes no geometry.
package SyroRo.parser;

import SyroRo.animation.AnimationObject3d;
import SyroRo.core.Object3dContainer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Parses a model file into an empty object; the object is returned even after a failed parse. */
public class Parser implements IParser
{
   /** Supported model formats; MD2 gives an animated object. */
   public enum Type
   {
      OBJ, MAX_3DS, MD2
   }

   private final String _path;
   private final Object3dContainer _object;

   private Parser(Type type, String path)
   {
      _path = path;
      _object = type == Type.MD2 ? new AnimationObject3d() : new Object3dContainer();
   }

   /** Returns a parser for folder + name; generateMipMap is ignored. */
   public static IParser fileParser(Type type, String folder, String name, boolean generateMipMap)
   {
      return new Parser(type, folder + name);
   }

   @Override
   public boolean parse()
   {
      byte[] buffer = new byte[8192];
      try (InputStream in = new FileInputStream(_path))
      {
         while (in.read(buffer) != -1)
         {
         }
         return true;
      }
      catch (IOException e)
      {
         return false;
      }
   }

   @Override
   public Object3dContainer getParsedObject()
   {
      return _object;
   }

   @Override
   public AnimationObject3d getParsedAnimationObject()
   {
      return _object instanceof AnimationObject3d ? (AnimationObject3d) _object : null;
   }
}
