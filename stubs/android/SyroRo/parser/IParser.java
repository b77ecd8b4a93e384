// Stand-in for the 3D engine's model-parser contract.
package SyroRo.parser;

import SyroRo.animation.AnimationObject3d;
import SyroRo.core.Object3dContainer;

/** Reads a model file and hands out the resulting object. */
public interface IParser
{
   /** Returns false when the file cannot be read. */
   boolean parse();

   Object3dContainer getParsedObject();

   /** Returns the animated object, or null when the model type has no animation. */
   AnimationObject3d getParsedAnimationObject();
}
