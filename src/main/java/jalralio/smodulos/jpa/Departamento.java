/*
 * Maps a catalogue department with a depId generated by the database. Its field initialisers give
 * every new instance usable defaults, which DDepartamento.agregar relies on when it binds a fresh
 * one.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A department of the catalogue. A new one is active, with porcentaje 0 and not restricted.
 */
@Entity
public class Departamento implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer depId;
    /**
     * Starts as "" rather than null, so DDepartamento.guardar can trim it without a null check.
     */
    private String nombre = "";
    private int status = 1;
    /**
     * A BigDecimal keeps the percentage exact. It is the value the dialog's Monedero % field
     * edits.
     */
    private BigDecimal porcentaje = BigDecimal.ZERO;
    /**
     * A boxed Boolean; JpaController.restringirArticulo treats null like false.
     */
    private Boolean restringido = false;

    public Integer getDepId() {
        return depId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BigDecimal getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(BigDecimal porcentaje) {
        this.porcentaje = porcentaje;
    }

    public Boolean getRestringido() {
        return restringido;
    }

    public void setRestringido(Boolean restringido) {
        this.restringido = restringido;
    }
}
