/*
 * Exercises CategoriaController and DepartamentoController against the database from Prueba.emf.
 * Each test starts from the fixture built in setUp through the controllers' own create calls, and
 * each create also reloads the lists. The fixture has two active departments: Granos with the
 * active category Arroz, and Abarrotes with the deleted category Sal. The counts asserted assume
 * no other rows exist. The assertions check list filtering and ordering, search, the
 * duplicate-name lookup, the removal checks and the reload after edit.
 */
package jalralio.secategoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManagerFactory;

import org.junit.Before;
import org.junit.Test;

import jalralio.smodulos.controller.CategoriaController;
import jalralio.smodulos.controller.DepartamentoController;
import jalralio.smodulos.jpa.Categoria;
import jalralio.smodulos.jpa.Departamento;

/**
 * The controllers' rules, as the panel and the dialogs use them.
 */
public class ControladoresTest {

    private EntityManagerFactory emf;
    /**
     * Both controllers are new for each test, so their busqueda starts as null and matches
     * everything.
     */
    private CategoriaController categorias = new CategoriaController();
    private DepartamentoController departamentos = new DepartamentoController();
    private Departamento granos;
    private Departamento abarrotes;
    private Categoria arroz;
    private Categoria sal;

    @Before
    public void setUp() throws Exception {
        emf = Prueba.emf();
        categorias.setEntityManagerFactory(emf);
        departamentos.setEntityManagerFactory(emf);
        granos = departamento(departamentos, "Granos");
        abarrotes = departamento(departamentos, "Abarrotes");
        arroz = categoria(categorias, granos, "Arroz", 1);
        // Sal has status -1, so it is absent from the lists but still found by name lookups, and
        // it is ignored by the department removal check.
        sal = categoria(categorias, abarrotes, "Sal", -1);
    }

    static Departamento departamento(DepartamentoController dc, String nombre) throws Exception {
        Departamento d = new Departamento();
        d.setNombre(nombre);
        // After create, d carries its generated depId, which the tests pass to the lookups.
        dc.create(d);
        return d;
    }

    static Categoria categoria(CategoriaController cc, Departamento d, String nombre, int status) throws Exception {
        Categoria c = new Categoria(null, nombre, status);
        c.setDepartamento(d);
        cc.create(c);
        return c;
    }

    /**
     * Formats each listed category as department/category, for example "Granos/Arroz", so order
     * and filtering are checked in one comparison.
     */
    private List<String> lista() {
        List<String> nombres = new ArrayList<String>();
        for (Categoria c : categorias.getListaCategorias()) {
            nombres.add(c.getDepartamento().getNombre() + "/" + c.getNombre());
        }
        return nombres;
    }

    @Test
    public void lasListasDejanFueraLoEliminadoYFiltranPorBusqueda() throws Exception {
        Departamento viejo = departamento(departamentos, "Viejo");
        categoria(categorias, granos, "Frijol", 1);
        categoria(categorias, abarrotes, "Pan", 1);
        categoria(categorias, viejo, "Harina", 1);
        // Deleting Viejo through edit also hides its active category Harina, because the category
        // query excludes deleted departments.
        viejo.setStatus(-1);
        departamentos.edit(viejo);

        categorias.updateListaCategorias();
        // Sal is deleted and Harina's department is deleted, which leaves three rows ordered by
        // department and then by name.
        assertEquals(List.of("Abarrotes/Pan", "Granos/Arroz", "Granos/Frijol"), lista());
        // The pattern %rr% matches only "arroz" among the lowercased names.
        categorias.setBusqueda("RR");
        assertEquals(List.of("Granos/Arroz"), lista());

        // An empty search lists Abarrotes and Granos; Viejo is deleted, and Abarrotes sorts first.
        departamentos.setBusqueda("");
        assertEquals(2, departamentos.getListaDepartamentos().size());
        assertEquals("Abarrotes", departamentos.getListaDepartamentos().get(0).getNombre());
        // %gra% matches only Granos.
        departamentos.setBusqueda("gra");
        assertEquals(1, departamentos.getListaDepartamentos().size());
    }

    @Test
    public void buscarCategoriaDepSoloEnElDepartamentoYSinLaPropia() {
        // Uppercase input still matches. The 0 stands for the id of a category that has not been
        // saved, so no row is excluded.
        assertEquals(arroz.getCatId(), categorias.buscarCategoriaDep("ARROZ", 0, granos.getDepId()).getCatId());
        // The same name in another department is not a duplicate.
        assertNull(categorias.buscarCategoriaDep("Arroz", 0, abarrotes.getDepId()));
        // A category is not its own duplicate, so keeping Arroz's name on edit passes.
        assertNull(categorias.buscarCategoriaDep("Arroz", arroz.getCatId(), granos.getDepId()));
        // A deleted category still claims its name.
        assertEquals(sal.getCatId(), categorias.buscarCategoriaDep("sal", 0, abarrotes.getDepId()).getCatId());
    }

    @Test
    public void loQueFrenaEliminarOUsarUnDepartamento() {
        assertTrue(categorias.puedeRemoverse(arroz.getCatId()));
        // A single article that references Arroz is enough to block its removal.
        Prueba.sql(emf, "INSERT INTO ARTICULO (CATEGORIA_CATID) VALUES (?)", arroz.getCatId());
        assertFalse(categorias.puedeRemoverse(arroz.getCatId()));

        // Granos holds the active Arroz, while Abarrotes holds only the deleted Sal, which does
        // not count.
        assertFalse(departamentos.puedeRemoverse(granos.getDepId()));
        assertTrue(departamentos.puedeRemoverse(abarrotes.getDepId()));

        // restringirArticulo reads only the flag on the object passed, and both controllers share
        // it, so setting the flag on the detached granos changes the answer without any write.
        assertFalse(departamentos.restringirArticulo(granos));
        granos.setRestringido(true);
        assertTrue(categorias.restringirArticulo(granos));
    }

    @Test
    public void crearYEditarRecarganLaLista() throws Exception {
        // The creates in setUp already loaded the lists, so no explicit reload is needed.
        assertEquals(2, departamentos.getListaDepartamentos().size());
        List<Categoria> antes = categorias.getListaCategorias();
        // Only Granos/Arroz appears, since Sal is deleted.
        assertEquals(List.of("Granos/Arroz"), lista());

        arroz.setNombre("Arroz blanco");
        categorias.edit(arroz);
        // edit reloads the list into a new List instance, so the reference read earlier is no
        // longer the current one.
        assertNotSame(antes, categorias.getListaCategorias());
        assertEquals(List.of("Granos/Arroz blanco"), lista());
        // find reads the row through a new EntityManager, showing that the merge reached the
        // database.
        assertEquals("Arroz blanco", categorias.find(arroz.getCatId()).getNombre());
    }
}
