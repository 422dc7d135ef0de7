/*
 * Holds the string fields of a listed challenge plus its two RetoEquipo sides, and lets the whole
 * object travel between Android components inside a Parcel. The Parcel constructor must read
 * values in exactly the order writeToParcel writes them: nine strings, then the challenger team,
 * then the challenged team. CREATOR is what the framework calls to rebuild instances and arrays.
 * Equality is decided by codigo alone.
 */
package es.dorlerel.marca.lfm.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reto.
 * Propiedades comunes para cualquier reto que se muestre listado
 */
public class Reto implements Parcelable {

    /**
     * The only field equals looks at, so two Reto with the same codigo but different jornada or
     * teams compare equal.
     */
    private String codigo;
    private String jornada;
    private String fecha;
    private String money;
    private String moneyFormateado;
    private String estado;
    private String publico;
    private String tipo;
    private String visible;

    private RetoEquipo equipoRetador;
    private RetoEquipo equipoRetado;

    public Reto(){}


    /**
     * Rebuilds a Reto from a Parcel produced by writeToParcel. Because all nine leading fields are
     * strings, swapping any two reads here would not fail; it would silently move values between
     * fields.
     */
    public Reto(Parcel in) {
        codigo = in.readString();
        jornada = in.readString();
        fecha = in.readString();
        money = in.readString();
        moneyFormateado = in.readString();
        estado = in.readString();
        publico = in.readString();
        tipo = in.readString();
        visible = in.readString();

        // The RetoEquipo class loader lets the framework find RetoEquipo.CREATOR for the nested
        // object; a team written as null comes back as null.
        equipoRetador = in.readParcelable(RetoEquipo.class.getClassLoader());
        equipoRetado = in.readParcelable(RetoEquipo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codigo);
        dest.writeString(jornada);
        dest.writeString(fecha);
        dest.writeString(money);
        dest.writeString(moneyFormateado);
        dest.writeString(estado);
        dest.writeString(publico);
        dest.writeString(tipo);
        dest.writeString(visible);

        // The caller's flags are passed on so the nested teams are written under the same
        // conditions as this object.
        dest.writeParcelable(equipoRetador, flags);
        dest.writeParcelable(equipoRetado, flags);
    }

    /**
     * The Parcelable machinery looks up this public static field by the name CREATOR, so it must
     * keep that name and type.
     */
    public final static Parcelable.Creator<Reto> CREATOR = new Parcelable.Creator<Reto>() {
        public Reto createFromParcel(Parcel in) {
            return new Reto(in);
        }
        // Returns an array of the requested size whose slots are all null.
        public Reto[] newArray(int size) {
            return new Reto[size];
        }
    };


    /** Getters y Setters **/
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getJornada() {
        return jornada;
    }

    public void setJornada(String jornada) {
        this.jornada = jornada;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getMoneyFormateado() {
        return moneyFormateado;
    }

    /**
     * Despite the parameter name, only moneyFormateado is written; the raw money field is left as
     * it was.
     */
    public void setMoneyFormateado(String money) {
        this.moneyFormateado = money;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getPublico() {
        return publico;
    }

    public void setPublico(String publico) {
        this.publico = publico;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public RetoEquipo getEquipoRetador() {
        return equipoRetador;
    }

    public void setEquipoRetador(RetoEquipo equipoRetador) {
        this.equipoRetador = equipoRetador;
    }

    public RetoEquipo getEquipoRetado() {
        return equipoRetado;
    }

    public void setEquipoRetado(RetoEquipo equipoRetado) {
        this.equipoRetado = equipoRetado;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    /**
     * Obtener si dos objetos Reto son iguales o no. En este caso comparamos el
     * código de ambos
     * @param obj
     * @return
     */
    @Override
    public boolean equals(Object obj) {
        // Casts the argument and compares its codigo with this one, e.g. codigo "A1" on both sides
        // gives true whatever the other fields hold.
        Reto r = (Reto) obj;
        return r.getCodigo().equals(this.codigo);
    }
}
