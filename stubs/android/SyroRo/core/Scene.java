// Stand-in for the 3D engine's scene: keeps what the app changes; renders nothing.
package SyroRo.core;

import SyroRo.vos.Color4;
import SyroRo.vos.Light;

import java.util.ArrayList;

/** Holds the background color, lights, camera and top-level objects. */
public class Scene
{
   private final Color4 _backgroundColor = new Color4();
   private final ArrayList<Light> _lights = new ArrayList<Light>();
   private final Camera _camera = new Camera();
   private final ArrayList<Object3dContainer> _children = new ArrayList<Object3dContainer>();

   public Color4 backgroundColor()
   {
      return _backgroundColor;
   }

   public ArrayList<Light> lights()
   {
      return _lights;
   }

   public Camera camera()
   {
      return _camera;
   }

   public void addChild(Object3dContainer child)
   {
      _children.add(child);
   }

   public int numChildren()
   {
      return _children.size();
   }

   public Object3dContainer getChildAt(int index)
   {
      return _children.get(index);
   }
}
