/*
 * Creator the platform uses to rebuild CirclePageIndicator.SavedState objects from a parcel and to
 * make arrays of that type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentetec.changanapp.widget.CirclePageIndicator;

public final class SavedStateCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new CirclePageIndicator.SavedState(parcel, (byte)0);
   }

   @Override
   public final Object[] newArray(int size) {
      return new CirclePageIndicator.SavedState[size];
   }
}
