// Stand-in for the 3D engine's dirty-tracking contract.
package SyroRo.interfaces;

/** An object that can be flagged as changed and cleared again. */
public interface IDirtyManaged
{
   boolean isDirty();

   void setDirtyFlag();

   void clearDirtyFlag();
}
