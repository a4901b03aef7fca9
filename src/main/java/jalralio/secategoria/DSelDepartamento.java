/*
 * Shows a dialog that lists departments in a table, lets the user filter the list through a search
 * box and pick one, and returns that choice from the static abrir method. The table rows, the
 * search text and the selected row are all tied by Beans Binding to this dialog's departamentoSel
 * property and to the shared DepartamentoController's list and search properties. Once a row is
 * confirmed, seleccionar copies departamentoSel into departamento and hides the dialog, which lets
 * a modal abrir call return. When opened with agregar true, an action panel and the F3, F4 and F6
 * keys add, edit or delete departments through a DDepartamento dialog that is created once and
 * reused. Delete is a logical delete that stores status -1 through the controller.
 */
package jalralio.secategoria;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import jalralio.smodulos.controller.DepartamentoController;
import jalralio.smodulos.jpa.Departamento;
import jalralio.smodulos.jpa.NubeCfg;
import jalralio.sutil.Dialogo;

public class DSelDepartamento extends javax.swing.JDialog implements ActionListener
{
    /**
     * Row currently selected in the table, kept in step with it by the selectedElement binding; it
     * can change many times before anything is confirmed.
     */
    private Departamento departamentoSel;
    /**
     * Must match the field name and the ${departamentoSel} expression used by the selection
     * binding, or the table and this field stop following each other.
     */
    public static final String PROP_DEPARTAMENTOSEL = "departamentoSel";

    /**
     * Source of the table rows and target of the search text; the bindings reach it through
     * getDepartamentoController.
     */
    private DepartamentoController departamentoController = new DepartamentoController();

    /**
     * Confirmed choice returned by abrir; set only by seleccionar, so it stays null until a row is
     * confirmed.
     */
    private Departamento departamento;
    private EntityManagerFactory emf;
    /**
     * Turns on the add, edit and delete actions; it controls both the action panel and whether the
     * keyboard shortcuts do anything.
     */
    private boolean agregar = false;
    /**
     * Created on first add or edit and reused afterwards; abrir disposes it together with a modal
     * dialog.
     */
    private DDepartamento dDep;
    // Variables declaration - do not modify
    private javax.swing.JButton bAdd;
    private javax.swing.JButton bDel;
    private javax.swing.JButton bEdi;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lBuscar;
    private javax.swing.JPanel pAcc;
    private javax.swing.JPanel pBar;
    private javax.swing.JPanel pCont;
    private javax.swing.JTable tDepartamentos;
    private javax.swing.JTextField tfBuscar;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration

    /** Creates new form DSelDepartamento */
    private DSelDepartamento(java.awt.Frame parent, boolean modal, EntityManagerFactory emf, boolean agregar)
    {
        // The constructor is private, so abrir is the only way to build the dialog, and abrir also
        // loads the list and places the dialog.
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
        // Gives the header the same bold font the table gets in initComponents.
        tDepartamentos.getTableHeader().setFont(tDepartamentos.getFont());

        // In a JTable, Enter is normally bound to selectNextRowCell, which moves the selection
        // down one row. An empty action here keeps the selection where it is, so the Enter handler
        // in tDepartamentosKeyPressed confirms the row the user is actually on.
        this.tDepartamentos.getActionMap().put("selectNextRowCell", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              //do nothing
            }
        });

         this.agregar = agregar;
         // Hiding the action panel removes the buttons, but the shortcuts below are registered
         // either way; actionPerformed checks agregar to block them.
         this.pAcc.setVisible(agregar);

         //Crea los controladores de jPA
         this.emf = emf;
         // Must run before abrir calls updateListaDepartamentos, so the controller has its factory
         // when it loads the list.
         createControllers(this.emf);

         this.registrarShortcuts();
    }

    private void registrarShortcuts()
    {

        JRootPane rp = this.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes F3, F4 and F6 work from any component in the dialog,
        // including the search box. Each key sends its command string to this dialog's
        // actionPerformed.
        rp.registerKeyboardAction(this,"Agregar",KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0),JComponent.WHEN_IN_FOCUSED_WINDOW);
        rp.registerKeyboardAction(this,"Editar",KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0),JComponent.WHEN_IN_FOCUSED_WINDOW);
        rp.registerKeyboardAction(this,"Eliminar",KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0),JComponent.WHEN_IN_FOCUSED_WINDOW);

        
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();

        // The shortcuts exist even in select-only mode, so this return is the only thing that
        // keeps F3, F4 and F6 from editing data when agregar is false.
        if(!agregar)
        return;

        if(cmd.equals("Agregar"))
            agregarDepartamento();
        else if(cmd.equals("Editar"))
            editarDepartamento();
        else if(cmd.equals("Eliminar"))
            eliminarDepartamento();

    }

    public void agregarDepartamento()
    {
        // Lazily created with the same controller, so changes made in the department dialog go
        // through the same controller whose list fills this table.
        if(dDep == null)
            dDep = new DDepartamento((Frame)this.getParent(), true,departamentoController);

        dDep.agregar();
    }

    public void eliminarDepartamento()
    {
        // The configuration row with key 1 is read before anything else, so the cloud rule applies
        // even when no department is selected.
        NubeCfg nubeCfg = departamentoController.getEntityManager().find(NubeCfg.class, 1);

        // A null configuration row allows deletion; only a row whose getRestringirCambioPrecio is
        // true blocks it.
        if(nubeCfg != null && nubeCfg.getRestringirCambioPrecio())
        {
            JOptionPane.showMessageDialog(this.getParent(),"No se puede eliminar departamentos ya que su esquema de trabajo con NubeJALRALIO\n"
                    + "s\u00f3lo permite que la matriz manipule su cat\u00e1logo de art\u00edculos.","Alto",javax.swing.JOptionPane.ERROR_MESSAGE);
             // Hiding the dialog here closes the whole selection without a choice, not just the
             // delete action.
             this.setVisible(false);
            return;
        }

         if(departamentoSel == null) {
            JOptionPane.showMessageDialog(this, "Debes seleccionar un departamento para eliminarlo", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;}
        
        // A department that restringirArticulo flags cannot be deleted from here, and no
        // confirmation is shown.
        if(departamentoController.restringirArticulo(departamentoSel))
        {
            JOptionPane.showMessageDialog(this, "No tienes permisos para eliminar un departamento restringido", "Mensaje",
                                         JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        // Reloads the department by id through the controller, so the category check and the edit
        // below work on the controller's instance rather than the object bound to the table row.
        Departamento d = departamentoController.find(departamentoSel.getDepId());

        // Departments that still have categories are refused before the user is asked to confirm.
        if(!departamentoController.puedeRemoverse(d.getDepId())) {
            JOptionPane.showMessageDialog(this, "El departamento no puede ser eliminado debido a que tiene asignado una o varias categor\u00edas",  "Mensaje",
                                     JOptionPane.INFORMATION_MESSAGE);
            return; 
        }
            // Only an explicit Yes continues; No or closing the confirmation leaves the department
            // unchanged.
            if (JOptionPane.showConfirmDialog(this, "Est\u00e1s seguro de eliminar el departamento seleccionado?","Mensaje",
                                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
                try
                {
                    // Baja logica: se marca con status -1 en lugar de borrar
                    d.setStatus(-1);
                    // The row is kept and saved with status -1 instead of being removed, which is
                    // why the controller's edit is used rather than a remove call.
                    departamentoController.edit(d);
                }
                catch (Exception ex) {
                    // Any failure from edit is logged at SEVERE, and the user sees an error
                    // message; the dialog stays open.
                    Logger.getLogger(DSelDepartamento.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(this, "El departamento "+ d.getNombre() +" no puede ser eliminado debido a que est\u00e1 asignado a una o varias categor\u00edas",
                                              "Mensaje", JOptionPane.ERROR_MESSAGE);

                }
            }
    }

     public void editarDepartamento()
     {

         // Editing needs a selected row; unlike delete, there is no cloud configuration check on
         // this path.
         if(departamentoSel == null)
         {
            JOptionPane.showMessageDialog(this, "Debes seleccionar un departamento para editarlo", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
         }

        if(departamentoController.restringirArticulo(departamentoSel))
        {
            JOptionPane.showMessageDialog(this, "No tienes permisos para editar un departamento restringido", "Mensaje",
                                         JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // Uses the same lazy creation as agregarDepartamento, so add and edit share a single
        // DDepartamento instance.
        if(dDep == null)
            dDep = new DDepartamento((Frame)getParent(), true, departamentoController);

        // Passes the table-bound object itself, not a reloaded copy.
        dDep.editar(departamentoSel);
     }

    /**
     * Needed by the ${departamentoController...} binding expressions in initComponents, which read
     * the controller through this getter.
     */
    public DepartamentoController getDepartamentoController() {
        return departamentoController;
    }

    private void createControllers(EntityManagerFactory emf)
    {
        // Hands the factory to the controller, which this class then uses both through its own
        // methods and through getEntityManager.
        departamentoController.setEntityManagerFactory(emf);
    }

    public static Departamento abrir(java.awt.Frame parent, boolean modal,EntityManagerFactory emf, boolean agregar)
    {
        // Builds the dialog; in select-only mode it is the same dialog without the action panel.
        DSelDepartamento dSDep = new DSelDepartamento(parent, modal,emf,agregar);
        // Called after the constructor has bound the table, so whatever list the controller holds
        // after this call is the one the table shows.
        dSDep.departamentoController.updateListaDepartamentos();
        // Puts the cursor in the search box so the user can start typing a filter as soon as the
        // dialog appears.
        dSDep.tfBuscar.requestFocus();

        dSDep.setLocationRelativeTo(parent);
        // When modal is true, setVisible blocks until the dialog is hidden. departamento is set
        // only by seleccionar, so this returns null when the dialog is closed with Escape, the
        // close button, or the cloud restriction in eliminarDepartamento. A modal dialog is done
        // then, and is released with the department dialog it opened. When modal is false, this
        // returns at once, before any choice is made.
        dSDep.setVisible(true);
        // A modeless dialog stays alive and on screen, so it is not disposed here.
        if (modal) {
            if (dSDep.dDep != null)
                dSDep.dDep.dispose();
            dSDep.dispose();
        }
        return dSDep.departamento;
    }

    public void seleccionar()
    {
        // Guards double-click and Enter; both check the table's selected row first, so this
        // message mostly shows when seleccionar is called from elsewhere.
        if(departamentoSel == null)
        {
            JOptionPane.showMessageDialog(this, "Debes seleccionar un departamento de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // Copying into departamento before hiding makes the choice available to abrir as soon as
        // setVisible returns.
        departamento = departamentoSel;
        this.setVisible(false);
    }



    public Departamento getDepartamentoSel() {
        return departamentoSel;
    }

    public void setDepartamentoSel(Departamento departamentoSel) {
        // Keeps the old value so the property change event can carry both values.
        Departamento oldDepartamentoSel = this.departamentoSel;
        this.departamentoSel = departamentoSel;
        // The event updates the selection binding; PropertyChangeSupport sends nothing when the
        // old and new values are equal.
        firePropertyChange(PROP_DEPARTAMENTOSEL, oldDepartamentoSel, departamentoSel);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
  private void initComponents() {

    bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

    pCont = new javax.swing.JPanel();
    pBar = new javax.swing.JPanel();
    tfBuscar = new javax.swing.JTextField();
    lBuscar = new javax.swing.JLabel();
    jScrollPane1 = new javax.swing.JScrollPane();
    tDepartamentos = new javax.swing.JTable();
    pAcc = new javax.swing.JPanel();
    bAdd = new javax.swing.JButton();
    bEdi = new javax.swing.JButton();
    bDel = new javax.swing.JButton();

    // The title-bar close button disposes the dialog without calling seleccionar, so abrir then
    // returns null.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Seleccionar Departamento");

    pCont.setBackground(new java.awt.Color(255, 255, 255));
    pCont.setName("pCont"); // NOI18N

    pBar.setBackground(new java.awt.Color(255, 255, 255));
    pBar.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(205, 205, 205)));
    pBar.setName("pBar"); // NOI18N

    tfBuscar.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
    tfBuscar.setName("tfBuscar"); // NOI18N

    // The search text is written to the controller's busqueda only when Enter is pressed or the
    // box loses focus, not on every keystroke.
    org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${departamentoController.busqueda}"), tfBuscar, org.jdesktop.beansbinding.BeanProperty.create("text_ON_ACTION_OR_FOCUS_LOST"));
    bindingGroup.addBinding(binding);

    // Pressing Enter in the search box both sends the search text to the controller through the
    // binding above and runs tfBuscarActionPerformed.
    tfBuscar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        tfBuscarActionPerformed(evt);
      }
    });

    lBuscar.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12)); // NOI18N
    lBuscar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secategoria/resources/search16.png"))); // NOI18N
    lBuscar.setText("Buscar:");
    lBuscar.setName("lBuscar"); // NOI18N

    javax.swing.GroupLayout pBarLayout = new javax.swing.GroupLayout(pBar);
    pBar.setLayout(pBarLayout);
    pBarLayout.setHorizontalGroup(
      pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(pBarLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(lBuscar)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(tfBuscar, javax.swing.GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)
        .addContainerGap())
    );
    pBarLayout.setVerticalGroup(
      pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(pBarLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(lBuscar)
          .addComponent(tfBuscar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    jScrollPane1.setName("jScrollPane1"); // NOI18N

    tDepartamentos.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
    tDepartamentos.setName("tDepartamentos"); // NOI18N
    // Single selection matches the single selectedElement binding to departamentoSel.
    tDepartamentos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    tDepartamentos.getTableHeader().setReorderingAllowed(false);

    org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${departamentoController.listaDepartamentos}");
    // READ_WRITE ties the table rows to the controller's listaDepartamentos, so a change to that
    // list refreshes the table.
    org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, tDepartamentos);
    // Three read-only columns in order: name at index 0, percentage at index 1 and the restricted
    // flag at index 2, which the width settings below rely on.
    org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${nombre}"));
    columnBinding.setColumnName("Departamento");
    columnBinding.setColumnClass(String.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${porcentaje}"));
    columnBinding.setColumnName("Monedero %");
    columnBinding.setColumnClass(java.math.BigDecimal.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${restringido}"));
    columnBinding.setColumnName("Rest.");
    columnBinding.setColumnClass(Boolean.class);
    columnBinding.setEditable(false);
    bindingGroup.addBinding(jTableBinding);
    // This binding is bound here, not only by bindingGroup.bind at the end, so the columns exist
    // before their widths are set below.
    jTableBinding.bind();

    // Two-way link between the highlighted table row and departamentoSel, so clicks and keyboard
    // moves update the property through setDepartamentoSel.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${departamentoSel}"), tDepartamentos, org.jdesktop.beansbinding.BeanProperty.create("selectedElement"));
    bindingGroup.addBinding(binding);

    tDepartamentos.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        tDepartamentosMouseClicked(evt);
      }
    });
    tDepartamentos.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        tDepartamentosKeyPressed(evt);
      }
    });
    jScrollPane1.setViewportView(tDepartamentos);
    // Guards the index-based width settings below; without the early bind above, the column model
    // could be empty at this point.
    if (tDepartamentos.getColumnModel().getColumnCount() > 0) {
      // Fixes the percentage column at exactly 100 pixels and the flag column at 60, so resizing
      // the dialog only widens the name column.
      tDepartamentos.getColumnModel().getColumn(1).setMinWidth(100);
      tDepartamentos.getColumnModel().getColumn(1).setPreferredWidth(100);
      tDepartamentos.getColumnModel().getColumn(1).setMaxWidth(100);
      tDepartamentos.getColumnModel().getColumn(2).setMinWidth(60);
      tDepartamentos.getColumnModel().getColumn(2).setPreferredWidth(60);
      tDepartamentos.getColumnModel().getColumn(2).setMaxWidth(60);
    }

    pAcc.setBackground(new java.awt.Color(255, 255, 255));
    pAcc.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(205, 205, 205)));
    pAcc.setName("pAcc"); // NOI18N

    bAdd.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
    bAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secategoria/resources/add16.png"))); // NOI18N
    bAdd.setText("Agregar (F3)");
    bAdd.setToolTipText("Agregar Departamento");
    bAdd.setName("bAdd"); // NOI18N
    bAdd.setPreferredSize(new java.awt.Dimension(126, 28));
    bAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bAddActionPerformed(evt);
      }
    });
    pAcc.add(bAdd);

    bEdi.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
    bEdi.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secategoria/resources/edit16.png"))); // NOI18N
    bEdi.setText("Editar (F4)");
    bEdi.setToolTipText("Editar Departamento");
    bEdi.setName("bEdi"); // NOI18N
    bEdi.setPreferredSize(new java.awt.Dimension(126, 28));
    bEdi.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bEdiActionPerformed(evt);
      }
    });
    pAcc.add(bEdi);

    bDel.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
    bDel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secategoria/resources/delete16.png"))); // NOI18N
    bDel.setText("Eliminar (F6)");
    bDel.setToolTipText("Eliminar Departamento");
    bDel.setName("bDel"); // NOI18N
    bDel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bDelActionPerformed(evt);
      }
    });
    pAcc.add(bDel);

    javax.swing.GroupLayout pContLayout = new javax.swing.GroupLayout(pCont);
    pCont.setLayout(pContLayout);
    pContLayout.setHorizontalGroup(
      pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(pBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(pAcc, javax.swing.GroupLayout.DEFAULT_SIZE, 523, Short.MAX_VALUE)
      .addGroup(pContLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 511, Short.MAX_VALUE)
        .addContainerGap())
    );
    pContLayout.setVerticalGroup(
      pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(pContLayout.createSequentialGroup()
        .addComponent(pBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(pAcc, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE))
    );

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(pCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(pCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    // Binds the remaining bindings in the group, including the search text and selection bindings.
    bindingGroup.bind();

    pack();
  }// </editor-fold>//GEN-END:initComponents

    private void tDepartamentosKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_tDepartamentosKeyPressed
    {//GEN-HEADEREND:event_tDepartamentosKeyPressed

        // Enter confirms only when a row is selected; Backspace returns to the search box so the
        // user can change the filter without reaching for the mouse.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && tDepartamentos.getSelectedRow() != -1)
            seleccionar();
       else
        if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE)
          tfBuscar.requestFocus();
       
}//GEN-LAST:event_tDepartamentosKeyPressed

    private void tfBuscarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_tfBuscarActionPerformed
    {//GEN-HEADEREND:event_tfBuscarActionPerformed

        // After a search, Enter moves focus into the table and selects the first row, so a second
        // Enter confirms it; with no rows, focus stays in the search box.
        if (tDepartamentos.getRowCount() > 0) 
        {
            tDepartamentos.requestFocusInWindow();
            // Selecting row 0 also sets departamentoSel through the selection binding.
            tDepartamentos.getSelectionModel().setSelectionInterval(0, 0);
        } 
        else 
        {
           tfBuscar.requestFocus();
        }
}//GEN-LAST:event_tfBuscarActionPerformed

    private void tDepartamentosMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tDepartamentosMouseClicked
    {//GEN-HEADEREND:event_tDepartamentosMouseClicked

        // A double click confirms the row only when one is selected, so clicks on empty table
        // space do nothing.
        if (evt.getClickCount() == 2 && tDepartamentos.getSelectedRow() != -1)
            seleccionar();
    }//GEN-LAST:event_tDepartamentosMouseClicked

    private void bDelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bDelActionPerformed
    {//GEN-HEADEREND:event_bDelActionPerformed

        // The buttons call the action methods directly without checking agregar; this works
        // because their panel is hidden when agregar is false.
        this.eliminarDepartamento();

    }//GEN-LAST:event_bDelActionPerformed

    private void bEdiActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bEdiActionPerformed
    {//GEN-HEADEREND:event_bEdiActionPerformed

        this.editarDepartamento();
    }//GEN-LAST:event_bEdiActionPerformed

    private void bAddActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bAddActionPerformed
    {//GEN-HEADEREND:event_bAddActionPerformed

        this.agregarDepartamento();
    }//GEN-LAST:event_bAddActionPerformed

}
