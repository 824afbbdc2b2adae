/*
 * Holds the label view of one ServiceCityAdapter row, together with the adapter that created it.
 */
package unnamed;

import android.widget.TextView;

final class ItemHolder {
   TextView label;
   final ServiceCityAdapter owner;

   private ItemHolder(ServiceCityAdapter owner) {
      this.owner = owner;
   }

   ItemHolder(ServiceCityAdapter owner, byte unused) {
      this(owner);
   }
}
