// Stand-in for the 3D engine's dirty-notification contract.
package SyroRo.interfaces;

/** Told when a child object becomes dirty. */
public interface IDirtyParent
{
   void onDirty();
}
