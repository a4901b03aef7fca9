/*
 * Maps a catalogue category with a generated catId, a name, a status and the Departamento it
 * belongs to. The controllers filter lists on its status and on its department's status, and match
 * its name without regard to case.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A category of the catalogue. Status 1 is active and -1 deleted.
 */
@Entity
public class Categoria implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer catId;
    private String nombre;
    /**
     * A primitive int, so new Categoria() starts at 0. The lists show such a row, since they
     * exclude only -1.
     */
    private int status;
    @ManyToOne
    private Departamento departamento;

    public Categoria() {
    }

    /**
     * catId is passed as null so the database assigns it on persist, as the tests do.
     */
    public Categoria(Integer catId, String nombre, int status) {
        this.catId = catId;
        this.nombre = nombre;
        this.status = status;
    }

    public Integer getCatId() {
        return catId;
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

    public Departamento getDepartamento() {
        return departamento;
    }

    public void setDepartamento(Departamento departamento) {
        this.departamento = departamento;
    }
}
