/*
 * A latitude/longitude point tagged with a coordinate type, copyable through clone and passable
 * through Android Parcels via CREATOR.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

public class Position implements Cloneable, Parcelable {
    public double latitude;
    public double longitude;
    private int coordType;

    public Position() {
        this.latitude = 0.0D;
        this.longitude = 0.0D;
        // New positions take their coordinate type from the shared CoordTypeSetting at construction time.
        this.coordType = CoordTypeSetting.getInstance().getValue();
    }

    /**
     * Copies all three fields; if cloning is refused, a fresh default Position is returned instead
     * of throwing, so callers always get an object.
     */
    @Override
    public Position clone() {
        try {
            Position copy = (Position)super.clone();
            copy.latitude = this.latitude;
            copy.longitude = this.longitude;
            copy.coordType = this.coordType;
            return copy;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new Position();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes latitude, longitude, then coordType; the Parcel constructor reads them in this same
     * order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.coordType);
    }

    protected Position(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.coordType = in.readInt();
    }

    /**
     * Lets the Android framework rebuild Positions, and arrays of them, from a Parcel.
     */
    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position createFromParcel(Parcel source) {
            return new Position(source);
        }

        @Override
        public Position[] newArray(int size) {
            return new Position[size];
        }
    };
}
