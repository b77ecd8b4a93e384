/*
 * Base for objects that keep a dirty flag and pass each marking up to an optional parent; clearing
 * only resets this object's flag.
 */
package SyroRo.vos;

import SyroRo.interfaces.IDirtyManaged;
import SyroRo.interfaces.IDirtyParent;

public abstract class AbstractDirtyManaged implements IDirtyManaged
{
   protected boolean       _dirty;
   protected IDirtyParent  _parent;

   public AbstractDirtyManaged(IDirtyParent parent)
   {
      _parent = parent;
   }

   @Override
   public boolean isDirty()
   {
      return _dirty;
   }

   // Marks this object dirty and notifies the parent, if any
   @Override
   public void setDirtyFlag()
   {
      _dirty = true;
      // A null parent is allowed; the flag is still set.
      if (_parent != null)
         _parent.onDirty();
   }

   @Override
   public void clearDirtyFlag()
   {
      _dirty = false;
   }
}
