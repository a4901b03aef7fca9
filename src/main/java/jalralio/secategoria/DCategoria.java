/*
 * Presents a Swing dialog for creating or editing a Categoria and assigning its Departamento.
 * agregar opens it for a new category and editar for an existing one; both refresh the department
 * list, load the bound properties, check the NubeCfg restriction flag and only then show the
 * dialog. Beans Binding links categoria.nombre and departamento.nombre to the two text fields, so
 * the setters must fire change events for the fields to refresh. guardar validates the input,
 * handles name clashes, including restoring a category with status -1, and then creates or edits
 * through CategoriaController before hiding the dialog.
 */
package jalralio.secategoria;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import jalralio.smodulos.controller.CategoriaController;
import jalralio.smodulos.controller.DepartamentoController;
import jalralio.smodulos.jpa.Categoria;
import jalralio.smodulos.jpa.Departamento;
import jalralio.smodulos.jpa.NubeCfg;
import jalralio.sutil.Dialogo;
import jalralio.sutil.Focus;
import jalralio.sutil.Limite;

public final class DCategoria extends javax.swing.JDialog {

    /**
     * Built here without a factory; the constructor supplies one through
     * createEntityManagerFactory before any list refresh or edit runs.
     */
    private DepartamentoController departamentoController= new DepartamentoController();
    /**
     * Supplied by the caller and used for every category lookup, the restriction check, create and
     * edit, and for the EntityManager that reads NubeCfg.
     */
    private CategoriaController categoriaController;
    /**
     * Source of the tfCategoria binding; replace it only through setCategoria so the bound field
     * sees the change.
     */
    private Categoria categoria;
        public static final String PROP_CATEGORIA = "categoria";
    /**
     * Department chosen in the dialog; guardar copies this value into the category, not the one
     * the category already holds.
     */
    private Departamento departamento;
    public static final String PROP_DEPARTAMENTO = "departamento";
    /**
     * Kept only to pass on to DSelDepartamento.abrir when choosing a department.
     */
    private javax.persistence.EntityManagerFactory emf;
    private jalralio.secategoria.DDepartamento dDep;
    private jalralio.secategoria.DSelDepartamento dSDep;

    /** Creates new form DCategoria
    * @param emf
     */
    public DCategoria(java.awt.Frame parent, boolean modal,javax.persistence.EntityManagerFactory emf,CategoriaController ct) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        // The bindings are created while categoria and departamento are still null; both null and
        // unreadable sources map to empty text, so the fields start blank.
        initComponents();
        this.emf=emf;
        this.categoriaController=ct;
        // Only the department controller receives the factory here; categoriaController arrives
        // already configured.
        createEntityManagerFactory(emf);
    }



    /**
     * Builds no factory; it points departamentoController at the given one.
     */
    public void createEntityManagerFactory(javax.persistence.EntityManagerFactory emf){
        departamentoController.setEntityManagerFactory(emf);
    }

    public DepartamentoController getDepartamentoController() {
        return departamentoController;
    }

    public Categoria getCategoria() {
        return categoria;
    }

    /**
     * Fires PROP_CATEGORIA so tfCategoria reloads the name. java.beans skips the event when old
     * and new values are equal and non-null, which is why callers clear to null first and why the
     * department is cleared before being set again. A null category leaves departamento as it was.
     */
    public void setCategoria(Categoria categoria) {
        Categoria oldCategoria = this.categoria;
        this.categoria = categoria;
        firePropertyChange(PROP_CATEGORIA, oldCategoria, categoria);
        if(categoria!=null){
            setDepartamento(null);
            setDepartamento(categoria.getDepartamento());
        }
    }

    public Departamento getDepartamento() {
        return departamento;
    }


    /**
     * Fires PROP_DEPARTAMENTO so tfDepartamento shows the new department's name.
     */
    public void setDepartamento(Departamento departamento) {
        Departamento oldDepartamento = this.departamento;
        this.departamento = departamento;
        firePropertyChange(PROP_DEPARTAMENTO, oldDepartamento, departamento);
    }

    public void agregar(){
        departamentoController.updateListaDepartamentos();
        // Clearing first guarantees that setting the new blank category fires a change event.
        setCategoria(null);
        Categoria c=new Categoria(null, "", 1);
        setCategoria(c);
        
        // Looks up the NubeCfg with key 1; when there is none, or its restriction flag is false,
        // adding is allowed.
        NubeCfg nubeCfg= categoriaController.getEntityManager().find(NubeCfg.class,1);
        if(nubeCfg!= null && nubeCfg.getRestringirCambioPrecio()){
            JOptionPane.showMessageDialog(getParent(), "No se puede agregar categorías ya que su esquema de trabajo con NubeJALRALIO\n"
                    +"sólo permite que la matriz manipule su catálogo de artículos.","Alto",javax.swing.JOptionPane.ERROR_MESSAGE);
            // Hides the dialog in case it is already showing, and returns without focusing or
            // showing it.
            setVisible(false);
            return;
        }
        // A new category starts with the department field focused, because a department is
        // required before saving.
        tfDepartamento.requestFocus();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * Works on a fresh copy read by c.getCatId(), not on the instance passed in. The restriction
     * check runs after the category is loaded, so a refused edit still leaves that category in the
     * dialog.
     */
    public void editar(Categoria c){
        departamentoController.updateListaDepartamentos();
        setCategoria(null);
        setCategoria(categoriaController.find(c.getCatId()));
        NubeCfg nubeCfg= categoriaController.getEntityManager().find(NubeCfg.class,1);
        if(nubeCfg!= null && nubeCfg.getRestringirCambioPrecio()){
            JOptionPane.showMessageDialog(getParent(), "No se puede editar las categorías ya que su esquema de trabajo con NubeJALRALIO\n"
                    +"sólo permite que la matriz manipule su catálogo de artículos.","Alto",javax.swing.JOptionPane.ERROR_MESSAGE);
            setVisible(false);
            return;
        }
        // Editing starts on the name field, since the department is already filled in from the
        // category.
        tfCategoria.requestFocus();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * Checks run in a fixed order: name, department, restriction, then name clash. Each failure
     * shows a message and returns with the dialog still open and nothing saved.
     */
    public void guardar(){
        // Trims the bound entity in place, so "  Bebidas " is checked and stored as "Bebidas",
        // while "   " becomes "" and is rejected below.
        categoria.setNombre(categoria.getNombre().trim());
        if(categoria.getNombre().equals("")){
            javax.swing.JOptionPane.showMessageDialog(this, "Debes establecer un nombre para la categoría", "Mensaje",JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if(departamento==null){
            javax.swing.JOptionPane.showMessageDialog(this, "Debes seleccionar un departamento para la categoría", "Mensaje",JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // A true result from the controller blocks saving into that department.
        if(categoriaController.restringirArticulo(departamento)){
            JOptionPane.showMessageDialog(this,"No tienes permisos para utilizar una categoría restringida","Mensaje",JOptionPane.INFORMATION_MESSAGE);
            return ;
        }
        // Searches by the trimmed name, the category's own id and the department id; a new
        // category, whose id is still null, sends 0.
        Categoria c=categoriaController.buscarCategoriaDep(categoria.getNombre(), categoria.getCatId() == null ? 0 : categoria.getCatId(),departamento.getDepId());
        if (c!=null) {
            // A match with status -1 is offered for restore: its status becomes 1 and it is saved,
            // and its department is also restored when that department has status -1.
            if(c.getStatus()==-1){
                if(JOptionPane.showConfirmDialog(this, "La categoría que intentas crear está eliminada deseas recuperarla?", "Mensaje",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
                    try {
                        c.setStatus(1);
                        categoriaController.edit(c);
                        if(c.getDepartamento().getStatus()==-1){
                            c.getDepartamento().setStatus(1);
                            departamentoController.edit(c.getDepartamento());
                        }
                        if(JOptionPane.showConfirmDialog(this, "La categoría ha sido recuperada deseas abrirla?", "Mensaje",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
                            // editar reloads the restored category into this same dialog and
                            // replaces the unsaved one the user was typing.
                            editar(c);
                        }
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(this,"La categoría no pudo ser recuperada", "Mensaje",JOptionPane.ERROR_MESSAGE);
                        Logger.getLogger(DCategoria.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }else{
                javax.swing.JOptionPane.showMessageDialog(this, "Ya existe una categoría con ese nombre, debes cambiarla", "Mensaje",JOptionPane.INFORMATION_MESSAGE);
                tfCategoria.requestFocus();
            }
            // Whenever a match exists, the dialog's own category is never saved, whether the match
            // was restored, the restore was declined or it was an active duplicate.
            return;
        }
        try{
             // A null id means the entity has never been persisted, so it is created; otherwise it
             // is edited. Both branches copy in the chosen department first.
             if (categoria.getCatId() == null) {
                    categoria.setDepartamento(departamento);
                    categoriaController.create(categoria);
                }else{
                    categoria.setDepartamento(departamento);
                    categoriaController.edit(categoria);
                }
                // The dialog hides only after a successful create or edit; on failure it stays
                // open with an error message and the exception logged.
                setVisible(false);

        }catch(Exception ex){

            JOptionPane.showMessageDialog(this,"La categoría no pudo ser registrada ", "Mensaje",JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(DCategoria.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Opens DSelDepartamento with the stored factory. A null result leaves the current department
     * as it was. Clearing to null first forces a change event even when the same department is
     * chosen again.
     */
    public void seleccionarDepartamento(){
        Departamento dep=jalralio.secategoria.DSelDepartamento.abrir((java.awt.Frame)getParent(), true,emf,true);
        if(dep!=null){
            setDepartamento(null);
            setDepartamento(dep);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Holds both READ_WRITE bindings; they take effect only when bind() runs after all
        // components are built.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        pCont = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        tfCategoria = new javax.swing.JTextField();
        lBuscar1 = new javax.swing.JLabel();
        lBuscar2 = new javax.swing.JLabel();
        tfDepartamento = new javax.swing.JTextField();
        bGuardar = new javax.swing.JButton();
        bDep = new javax.swing.JButton();

        // Closing the window disposes the dialog, while a successful save only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Categoría");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        tfCategoria.setColumns(45);
        tfCategoria.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        tfCategoria.setName("tfCategoria"); // NOI18N
        // READ_WRITE: typing writes into categoria.nombre, and each PROP_CATEGORIA event from
        // setCategoria pushes the new name into the field.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${categoria.nombre}"), tfCategoria, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Pressing Enter in the name field saves, the same as the Guardar button.
        tfCategoria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfCategoriaActionPerformed(evt);
            }
        });
        tfCategoria.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tfCategoriaFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                tfCategoriaFocusLost(evt);
            }
        });
        // Each typed key goes through Limite.limitar.
        tfCategoria.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                tfCategoriaKeyTyped(evt);
            }
        });

        lBuscar1.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        lBuscar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secategoria/resources/categoria16.png"))); // NOI18N
        lBuscar1.setText("Categoría");
        lBuscar1.setName("lBuscar1"); // NOI18N

        lBuscar2.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        lBuscar2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secategoria/resources/departamento16.png"))); // NOI18N
        lBuscar2.setText("Departamento");
        lBuscar2.setName("lBuscar2"); // NOI18N

        // Not editable, so the department can change only through seleccionarDepartamento; its
        // binding in practice only displays departamento.nombre.
        tfDepartamento.setEditable(false);
        tfDepartamento.setBackground(new java.awt.Color(235, 235, 235));
        tfDepartamento.setColumns(20);
        tfDepartamento.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        tfDepartamento.setName("tfDepartamento"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${departamento.nombre}"), tfDepartamento, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Double-clicking the department field opens the selector.
        tfDepartamento.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tfDepartamentoMouseClicked(evt);
            }
        });
        tfDepartamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfDepartamentoActionPerformed(evt);
            }
        });

        bGuardar.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        bGuardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secategoria/resources/save16.png"))); // NOI18N
        bGuardar.setMnemonic('G');
        bGuardar.setText("Guardar");
        bGuardar.setToolTipText("Guardar Categoría");
        bGuardar.setName("bGuardar"); // NOI18N
        bGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bGuardarActionPerformed(evt);
            }
        });

        bDep.setText("...");
        bDep.setName("bDep"); // NOI18N
        bDep.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bDepActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(bGuardar)
                            .addComponent(tfCategoria, javax.swing.GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lBuscar1)
                            .addComponent(lBuscar2))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(tfDepartamento)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bDep)))
                .addContainerGap())
        );
        // Stacks, from top to bottom, the department label, the department field with its "..."
        // button, the category label, the name field and the Guardar button.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lBuscar2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(tfDepartamento, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bDep))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lBuscar1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tfCategoria, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(bGuardar)
                .addContainerGap())
        );

        javax.swing.GroupLayout pContLayout = new javax.swing.GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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

        // Activates the bindings now that every component and binding exists; pack() then sizes
        // the dialog from the layout.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

private void tfCategoriaFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfCategoriaFocusGained
    Focus.gainFocus(evt);
}//GEN-LAST:event_tfCategoriaFocusGained

private void tfCategoriaFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfCategoriaFocusLost
    Focus.looseFocus(evt);
}//GEN-LAST:event_tfCategoriaFocusLost

private void tfCategoriaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tfCategoriaKeyTyped
    Limite.limitar(evt);
}//GEN-LAST:event_tfCategoriaKeyTyped

/**
 * The button and Enter in the name field share guardar, so both run the same checks.
 */
private void bGuardarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bGuardarActionPerformed
    guardar();
}//GEN-LAST:event_bGuardarActionPerformed

private void tfCategoriaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfCategoriaActionPerformed
    guardar();
}//GEN-LAST:event_tfCategoriaActionPerformed

/**
 * Enter in the department field also opens the selector.
 */
private void tfDepartamentoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfDepartamentoActionPerformed
    seleccionarDepartamento();
}//GEN-LAST:event_tfDepartamentoActionPerformed

private void tfDepartamentoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tfDepartamentoMouseClicked
    // Single clicks are ignored; only a double click opens the selector.
    if(evt.getClickCount()==2){
       seleccionarDepartamento();
    }
}//GEN-LAST:event_tfDepartamentoMouseClicked

/**
 * The "..." button is the third way to open the department selector.
 */
private void bDepActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bDepActionPerformed
    seleccionarDepartamento();
}//GEN-LAST:event_bDepActionPerformed





    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bDep;
    private javax.swing.JButton bGuardar;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lBuscar1;
    private javax.swing.JLabel lBuscar2;
    private javax.swing.JPanel pCont;
    private javax.swing.JTextField tfCategoria;
    private javax.swing.JTextField tfDepartamento;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

}
