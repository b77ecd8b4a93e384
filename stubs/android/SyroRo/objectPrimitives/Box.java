// Stand-in for the 3D engine's box primitive: a type only, with no geometry.
package SyroRo.objectPrimitives;

import SyroRo.core.Object3dContainer;

/** A box shape. */
public class Box extends Object3dContainer
{
}
