/*
 * Read-only iterator over the keys of an EventParams value map; next and hasNext delegate to the
 * map's key-set iterator, and remove always throws.
 */
package app.event;

import java.util.Iterator;

public final class KeyIterator implements Iterator<String> {

   public final Iterator<String> keys;

   public KeyIterator(EventParams params) {
      this.keys = params.values.keySet().iterator();
   }

   @Override
   public final String next() {
      return this.keys.next();
   }

   @Override
   public final boolean hasNext() {
      return this.keys.hasNext();
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Remove not supported");
   }
}
