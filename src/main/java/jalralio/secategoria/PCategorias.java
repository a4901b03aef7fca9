/*
 * Swing panel that lists categories from a CategoriaController in a table and offers add, edit,
 * delete and reload actions on them. Beans Binding ties the search field to the controller's
 * busqueda, the table rows to its listaCategorias and the selected row to the categoria property.
 * The static body methods therefore read the current selection from that field. Each public action
 * builds a join point and hands a closure holding the panel and that join point to ActionAspect,
 * and the closure's run calls the matching body. initEntityManagerFactory passes the factory on to
 * the controller, and onSelected and recargar refresh its list.
 */
package jalralio.secategoria;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jdesktop.application.Action;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.selemento.ActionAspect;
import jalralio.selemento.PanelElement;
import jalralio.smodulos.controller.CategoriaController;
import jalralio.smodulos.jpa.Categoria;
import jalralio.smodulos.jpa.NubeCfg;

public class PCategorias extends PanelElement {

    /**
     * Created at field initialization so the bindings built in initComponents can resolve
     * categoriaController; the same instance is also passed to the dialog, so both work on one
     * list and search.
     */
    private CategoriaController categoriaController = new CategoriaController();
    /**
     * Dialog created on the first add or edit that reaches it and reused for every later one.
     */
    private DCategoria dCat;
    /**
     * Row currently selected in the table, kept in step by the selectedElement binding; null when
     * nothing is selected, which the edit and delete bodies check before anything else.
     */
    private Categoria categoria;
    public static final String PROP_CATEGORIA = "categoria";
    private JScrollPane jScrollPane1;
    private JLabel lBuscar;
    private JTable tCategorias;
    private JTextField tfBuscar;
    private BindingGroup bindingGroup;
    /**
     * Filled once by ajc$preClinit: parts 0 to 3 describe agregar, editar, eliminar and recargar
     * in that order.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;

    static {
        // Runs when the class loads, before any instance exists, so each action finds its join
        // point part already set.
        ajc$preClinit();
    }

    public PCategorias() {
        initComponents();

        tCategorias.getTableHeader().setFont(tCategorias.getFont());
        // Standard Swing look and feels bind Enter in a table to selectNextRowCell; an empty
        // action there keeps Enter from moving the selection down a row, so the key listener edits
        // the row the user had selected.
        tCategorias.getActionMap().put("selectNextRowCell", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });

    }

    public Categoria getCategoria() {
        return categoria;
    }

    public void setCategoria(Categoria categoria) {
        // The change event is what lets the ${categoria} binding observe the new value;
        // firePropertyChange sends nothing when old and new are equal and non-null.
        Categoria oldCategoria = this.categoria;
        this.categoria = categoria;
        firePropertyChange(PROP_CATEGORIA, oldCategoria, categoria);
    }

    public CategoriaController getCategoriaController() {
        return categoriaController;
    }

    // Each action runs its body through ActionAspect's around advice.
    @Action
    public void agregar() {
        // The panel is passed as both this and target; the closure's state holds the panel at
        // index 0 and the join point at index 1, the order its run casts them in.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        ActionAspect.aspectOf().around(new PCategorias$AjcClosure1(new Object[] {this, point}).linkClosureAndJoinPoint(69648));
    }

    @Action
    public void editar() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        // Same pattern as agregar, with part 1 and the closure that calls the edit body.
        ActionAspect.aspectOf().around(new PCategorias$AjcClosure3(new Object[] {this, point}).linkClosureAndJoinPoint(69648));
    }

    @Action
    public void eliminar() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        // Same pattern, with part 2 and the closure that calls the delete body.
        ActionAspect.aspectOf().around(new PCategorias$AjcClosure5(new Object[] {this, point}).linkClosureAndJoinPoint(69648));
    }

    @Action
    public void recargar() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        // Same pattern, with part 3 and the closure that calls the reload body.
        ActionAspect.aspectOf().around(new PCategorias$AjcClosure7(new Object[] {this, point}).linkClosureAndJoinPoint(69648));
    }

    private void initComponents() {

        // Created first so every binding made below joins one group, which is bound at the end of
        // this method.
        bindingGroup = new BindingGroup();

        lBuscar = new JLabel();
        tfBuscar = new JTextField();
        jScrollPane1 = new JScrollPane();
        tCategorias = new JTable();

        setOpaque(false);

        lBuscar.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        lBuscar.setIcon(new ImageIcon(getClass().getResource("/jalralio/secategoria/resources/search16.png")));
        lBuscar.setText("Buscar:");

        tfBuscar.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        // With text_ON_ACTION_OR_FOCUS_LOST the controller's busqueda is written only when the
        // user presses Enter or leaves the field, not on every keystroke.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${categoriaController.busqueda}"), tfBuscar, BeanProperty.create("text_ON_ACTION_OR_FOCUS_LOST"));
        bindingGroup.addBinding(binding);
        tfBuscar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfBuscarActionPerformed(evt);
            }
        });

        tCategorias.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        // Single selection makes selectedElement a single Categoria rather than a set of rows.
        tCategorias.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tCategorias.getTableHeader().setReorderingAllowed(false);

        // Each row is one Categoria from the controller's list; three of the four columns read
        // properties of its departamento.
        ELProperty eLProperty = ELProperty.create("${categoriaController.listaCategorias}");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, tCategorias);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${departamento.nombre}"));
        columnBinding.setColumnName("Departamento");
        columnBinding.setColumnClass(String.class);
        // Every column is read-only; changes are made through the dialog.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${nombre}"));
        columnBinding.setColumnName("Categoría");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${departamento.porcentaje}"));
        columnBinding.setColumnName("Monedero %");
        // Declaring BigDecimal and Boolean lets JTable's default renderers right-align the
        // percentage and draw the restriction flag as a check box.
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${departamento.restringido}"));
        columnBinding.setColumnName("Rest.");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound here so the column model already has its four columns when their widths are fixed
        // below.
        jTableBinding.bind();
        // Selecting a row calls setCategoria with its Categoria; clearing the selection sets
        // categoria to null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${categoria}"), tCategorias, BeanProperty.create("selectedElement"));
        bindingGroup.addBinding(binding);
        tCategorias.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tCategoriasMouseClicked(evt);
            }
        });
        tCategorias.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tCategoriasKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tCategorias);
        // Guarded so the width settings run only once columns exist; index 2 is Monedero % and
        // index 3 is Rest., each held at one width (100 and 60 pixels) because min, preferred and
        // max are equal.
        if (tCategorias.getColumnModel().getColumnCount() > 0) {
            tCategorias.getColumnModel().getColumn(2).setMinWidth(100);
            tCategorias.getColumnModel().getColumn(2).setPreferredWidth(100);
            tCategorias.getColumnModel().getColumn(2).setMaxWidth(100);
            tCategorias.getColumnModel().getColumn(3).setMinWidth(60);
            tCategorias.getColumnModel().getColumn(3).setPreferredWidth(60);
            tCategorias.getColumnModel().getColumn(3).setMaxWidth(60);
        }

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Search label and field sit in one row above the scroll pane; only the scroll pane grows
        // with the panel, since its maximum is Short.MAX_VALUE.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 713, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(lBuscar).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(tfBuscar))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lBuscar).addComponent(tfBuscar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE).addContainerGap()));

        // Binds the group, so the search and selection bindings take effect.
        bindingGroup.bind();
    }

    /**
     * Enter in the search field moves to the results: with at least one row it focuses the table
     * and selects row 0, which the binding turns into categoria; with no rows focus stays in the
     * field.
     */
    private void tfBuscarActionPerformed(java.awt.event.ActionEvent evt) {
        if (tCategorias.getRowCount() > 0) {
            tCategorias.requestFocusInWindow();
            tCategorias.getSelectionModel().setSelectionInterval(0, 0);
        } else {
            tfBuscar.requestFocus();
        }
    }

    private void tCategoriasKeyPressed(java.awt.event.KeyEvent evt) {
        // Enter edits only while a row is selected; Backspace clears the selection, which sets
        // categoria to null, and returns to the search field.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && tCategorias.getSelectedRow() != -1) {
            editar();
        } else if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            tCategorias.clearSelection();
            tfBuscar.requestFocus();
        }
    }

    private void tCategoriasMouseClicked(java.awt.event.MouseEvent evt) {
        // A double click edits the selected row; a click that leaves no row selected does nothing.
        if (evt.getClickCount() == 2 && tCategorias.getSelectedRow() != -1) {
            editar();
        }
    }

    public void recuperarFocus() {
        tfBuscar.requestFocus();
    }

    @Override
    public void onSelected() {
        // Reloads the controller's list each time this panel is selected, so the table shows
        // current data.
        categoriaController.updateListaCategorias();
    }

    @Override
    public void initEntityManagerFactory(EntityManagerFactory emf) {
        getCategoriaController().setEntityManagerFactory(emf);
    }

    /**
     * Creates the dialog with the main frame, the panel's factory and the shared controller, then
     * opens it to add; the join point argument is not read here.
     */
    static final void agregar_aroundBody0(PCategorias panel, JoinPoint point) {
        if (panel.dCat == null) {
            panel.dCat = new DCategoria(panel.getMainFrame(), true, panel.getEntityManagerFactory(), panel.categoriaController);
        }
        panel.dCat.agregar();
    }

    /**
     * Checks run in order: a selection must exist, then the controller must not restrict the
     * category's department, and only then is the dialog created if needed and opened on
     * categoria.
     */
    static final void editar_aroundBody2(PCategorias panel, JoinPoint point) {
        if (panel.categoria == null) {
            JOptionPane.showMessageDialog(panel.getMainFrame(), "Debes seleccionar una categoría de la lista para editarla.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // A true result from restringirArticulo for the department stops the edit with a message.
        if (panel.categoriaController.restringirArticulo(panel.categoria.getDepartamento())) {
            JOptionPane.showMessageDialog(panel.getMainFrame(), "No tienes permisos para editar una categoría restringida", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (panel.dCat == null) {
            panel.dCat = new DCategoria(panel.getMainFrame(), true, panel.getEntityManagerFactory(), panel.categoriaController);
        }
        panel.dCat.editar(panel.categoria);
    }

    /**
     * Deletion passes five gates in order: a selection, the NubeCfg setting, the department
     * restriction, the usage check and a yes on the confirm dialog; failing any of them shows a
     * message and returns.
     */
    static final void eliminar_aroundBody4(PCategorias panel, JoinPoint point) {
        if (panel.categoria == null) {
            JOptionPane.showMessageDialog(panel.getMainFrame(), "Debes seleccionar una categoría de la lista para eliminarla.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }


        // Reads the configuration entity with key 1; when it is absent this check is skipped.
        NubeCfg nubeCfg = panel.categoriaController.getEntityManager().find(NubeCfg.class, 1);
        if (nubeCfg != null) {
            if (nubeCfg.getRestringirCambioPrecio()) {
                JOptionPane.showMessageDialog(panel.getParent(), "No se puede eliminar las categorías ya que su esquema de trabajo con NubeJALRALIO"
                        + "\nsólo permite que la matriz manipule su catálogo de artículos.", "Alto", JOptionPane.ERROR_MESSAGE);
                // Besides the error message, the whole panel is hidden in this case.
                panel.setVisible(false);
                return;
            }
        }


        if (panel.categoriaController.restringirArticulo(panel.categoria.getDepartamento())) {
            JOptionPane.showMessageDialog(panel.getMainFrame(), "No tienes permisos para eliminar una categoría restringida", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // Loads the category again through the controller by its id, and that copy is the one
        // checked for use and saved.
        Categoria c = panel.categoriaController.find(panel.categoria.getCatId());
        // A category that puedeRemoverse reports as still in use by articles is refused before the
        // user is asked.
        if (!panel.categoriaController.puedeRemoverse(c.getCatId())) {
            JOptionPane.showMessageDialog(panel.getMainFrame(), "La categoría no puede ser eliminada ya que está siendo usada por uno o varios artículos", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if (JOptionPane.showConfirmDialog(panel.getMainFrame(), "Estás seguro de eliminar la categoría seleccionada?", "Mensaje", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            try {
                // Deletion is a status change: status becomes -1 and the entity is saved through
                // edit, not removed.
                c.setStatus(-1);
                panel.categoriaController.edit(c);
            } catch (Exception ex) {
                Logger.getLogger(PCategorias.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(panel.getMainFrame(), "La categoría " + panel.categoria.getNombre() + " no puede ser eliminada debido a que está asignado a uno o varios artículos", "Mensaje", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    static final void recargar_aroundBody6(PCategorias panel, JoinPoint point) {
        // Same refresh as onSelected, reached through the action and its advice.
        panel.categoriaController.updateListaCategorias();
    }

    // Static join point descriptors for the advised actions.
    private static void ajc$preClinit() {
        // Each part below records an execution join point of a no-argument void action declared in
        // PCategorias.
        Factory factory = new Factory("PCategorias.java", PCategorias.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "agregar", "jalralio.secategoria.PCategorias", "", "", "", "void"), 66);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "editar", "jalralio.secategoria.PCategorias", "", "", "", "void"), 75);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "eliminar", "jalralio.secategoria.PCategorias", "", "", "", "void"), 94);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "recargar", "jalralio.secategoria.PCategorias", "", "", "", "void"), 137);
    }
}
