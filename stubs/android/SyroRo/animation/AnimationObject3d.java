// Stand-in for the 3D engine's animated object: keeps frame rate and play state; animates nothing.
package SyroRo.animation;

import SyroRo.core.Object3dContainer;

/** An object whose animation can be played and paused. */
public class AnimationObject3d extends Object3dContainer
{
   private int _fps;
   private boolean _playing;

   public int getFps()
   {
      return _fps;
   }

   public void setFps(int fps)
   {
      _fps = fps;
   }

   public boolean isPlaying()
   {
      return _playing;
   }

   public void play()
   {
      _playing = true;
   }

   public void pause()
   {
      _playing = false;
   }
}
