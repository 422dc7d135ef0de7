/*
 * One side of a challenge: two owner strings and the team itself. It is Parcelable so it can be
 * nested inside Reto. The Parcel constructor reads the two strings and then the Equipo in the same
 * order writeToParcel writes them.
 */
package es.dorlerel.marca.lfm.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RetoEquipo implements Parcelable {

    private String nilPropietario;
    private String nickPropietario;
    private Equipo equipo;


    public RetoEquipo() {
    }

    /**
     * Reads nilPropietario, then nickPropietario, then equipo, mirroring writeToParcel; reordering
     * either method alone would swap the two owner strings.
     */
    public RetoEquipo(Parcel in) {
        setNilPropietario(in.readString());
        setNickPropietario(in.readString());
        // The Equipo class loader is needed to locate the nested object's CREATOR; a null team
        // written earlier is read back as null.
        equipo = in.readParcelable(Equipo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nilPropietario);
        dest.writeString(nickPropietario);
        // Flags are forwarded unchanged to the nested Equipo.
        dest.writeParcelable(equipo, flags);
    }

    public final static Parcelable.Creator<RetoEquipo> CREATOR = new Parcelable.Creator<RetoEquipo>() {
        public RetoEquipo createFromParcel(Parcel in) {
            return new RetoEquipo(in);
        }

        public RetoEquipo[] newArray(int size) {
            return new RetoEquipo[size];
        }
    };

    public String getNilPropietario() {
        return nilPropietario;
    }

    public void setNilPropietario(String nilPropietario) {
        this.nilPropietario = nilPropietario;
    }

    public String getNickPropietario() {
        return nickPropietario;
    }

    public void setNickPropietario(String nickPropietario) {
        this.nickPropietario = nickPropietario;
    }

    public Equipo getEquipo() {
        return equipo;
    }

    public void setEquipo(Equipo equipo) {
        this.equipo = equipo;
    }

}
