/*
 * Maps the cloud settings table with an assigned id. Only the flag that blocks catalogue changes
 * is read, by DDepartamento.abrir.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * The cloud settings; row 1 is the one read. restringirCambioPrecio leaves the catalogue to the
 * head office.
 */
@Entity
public class NubeCfg implements Serializable {

    @Id
    private Integer id;
    private boolean restringirCambioPrecio;

    public boolean getRestringirCambioPrecio() {
        return restringirCambioPrecio;
    }
}
