/*
 * Edits one Departamento through two text fields bound to its nombre and porcentaje. agregar or
 * editar first puts an entity into the departamento property, and the bindings copy it into the
 * fields. abrir then either refuses with a message or shows the dialog over its parent. guardar
 * trims and checks the name, then creates or merges through the DepartamentoController, whose
 * write reloads that controller's department list, and hides the dialog. The controller must
 * already hold an EntityManagerFactory, because abrir, editar and guardar all open EntityManagers
 * through it.
 */
package jalralio.secategoria;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import jalralio.smodulos.controller.DepartamentoController;
import jalralio.smodulos.jpa.Departamento;
import jalralio.smodulos.jpa.NubeCfg;
import jalralio.sutil.Dialogo;
import jalralio.sutil.Focus;
import jalralio.sutil.Limite;

/**
 * Dialog for creating or editing one department. The text fields are bound to the departamento
 * property; it saves through the controller of the DSelDepartamento that opened it, which reloads
 * that dialog's table.
 */
public final class DDepartamento extends javax.swing.JDialog {

    /**
     * Shared with the caller. Every find, create and edit here goes through it, and its list
     * reload after a write is what other views bound to that list see.
     */
    private DepartamentoController departamentoController;
    /**
     * The bound source of both text fields. It is null between the two setDepartamento calls of
     * agregar and editar, and guardar reads it without a null check.
     */
    private Departamento departamento;
    /**
     * The property name fired by setDepartamento; the bindings' ${departamento...} expressions
     * follow changes of this property on the dialog.
     */
    public static final String PROP_DEPARTAMENTO = "departamento";

    /** Creates new form DDepartamento */
    public DDepartamento(java.awt.Frame parent, boolean modal, DepartamentoController dc) {
        super(parent, modal);
        // Escape is hooked before the form is built. It only hides the dialog, so a hidden
        // instance keeps its entity and can be reopened by agregar or editar.
        Dialogo.addEscapeListener(this);
        // initComponents binds the fields while departamento is still null, so both start with the
        // unreadable-value text "".
        initComponents();
        this.departamentoController = dc;
    }

    public Departamento getDepartamento() {
        return departamento;
    }

    public void setDepartamento(Departamento departamento) {
        Departamento oldDepartamento = this.departamento;
        this.departamento = departamento;
        // Component.firePropertyChange skips the event when old and new are equal and non-null.
        // Departamento keeps Object identity for equals, so only passing the very same instance
        // again is skipped.
        firePropertyChange(PROP_DEPARTAMENTO, oldDepartamento, departamento);
    }

    public void agregar(){
        // Clearing first makes the next set a change from null, so the bindings always refresh.
        // For that moment the fields show "" through setSourceUnreadableValue.
        setDepartamento(null);
        // A new department has no id yet, so guardar takes the create path for it.
        setDepartamento(new Departamento());
        abrir("No se puede agregar departamentos");
    }

    /**
     * Reloads the department through the controller by its id instead of using d as passed.
     */
    public void editar(Departamento d){
        setDepartamento(null);
        // find opens and closes its own EntityManager, so the dialog edits a detached copy holding
        // the row's current state. A null id from d makes em.find throw IllegalArgumentException.
        setDepartamento(departamentoController.find(d.getDepId()));
        abrir("No se puede editar los departamentos");
    }

    /**
     * The configuration row with key 1 locks the catalogue, as in DCategoria; otherwise the dialog
     * is shown over its parent.
     */
    private void abrir(String alto){
        // The key is the Integer 1. A missing row gives null and lets the dialog open.
        NubeCfg nubeCfg= departamentoController.getEntityManager().find(NubeCfg.class,1);
        // The lock applies to adding and editing alike; only the message prefix alto differs, for
        // example "No se puede editar los departamentos ya que ...".
        if(nubeCfg!= null && nubeCfg.getRestringirCambioPrecio()){
            JOptionPane.showMessageDialog(getParent(), alto+" ya que su esquema de trabajo con NubeJALRALIO\n"
                    +"sólo permite que la matriz manipule su catálogo de artículos.","Alto",javax.swing.JOptionPane.ERROR_MESSAGE);
            // Hides the dialog in case it was already showing, so a refused open never leaves the
            // form up.
            setVisible(false);
            return;
        }
        // Focus is requested before the window is shown. When the dialog is modal,
        // setVisible(true) then blocks the caller until guardar or Escape hides it.
        tfNombre.requestFocus();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    public void guardar(){
        // Trimming changes the entity itself, so "  Abarrotes " is saved as "Abarrotes".
        departamento.setNombre(departamento.getNombre().trim());
        // A name made only of spaces trims to "" and is refused here. The dialog stays open, and
        // the entity is untouched apart from the trim.
        if(departamento.getNombre().equals("")){
            JOptionPane.showMessageDialog(this, "Debes establecer un nombre para el departamento", "Mensaje",JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        try{
            // A null id means create, and any other id means edit.
            if(departamento.getDepId()==null){
                // With an IDENTITY id, persist sets depId on this same object.
                departamentoController.create(departamento);
            }else{
                departamentoController.edit(departamento);
            }
            // The dialog is hidden only after the write and the list reload succeed. On failure it
            // stays up with the entered values so the user can retry.
            setVisible(false);
        }catch(Exception ex){
            // Every failure ends here, including a failed commit: the user gets a short message
            // and the stack trace is logged at SEVERE.
            JOptionPane.showMessageDialog(this,"El departamento no pudo ser registrado", "Mensaje",JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(DDepartamento.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // All bindings are collected in this group and activated together by bind() at the end,
        // once every component exists.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        pCont = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        lNombre = new javax.swing.JLabel();
        tfNombre = new javax.swing.JTextField();
        lPorcentaje = new javax.swing.JLabel();
        tfPorcentaje = new javax.swing.JTextField();
        bGuardar = new javax.swing.JButton();

        // Closing from the title bar disposes the dialog, while Escape and guardar only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Departamento");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        lNombre.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        lNombre.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secategoria/resources/departamento16.png"))); // NOI18N
        lNombre.setText("Departamento");
        lNombre.setName("lNombre"); // NOI18N

        // The 45 columns set the field's preferred width and, through Limite.limitar, the most
        // characters that can be typed into the name.
        tfNombre.setColumns(45);
        tfNombre.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        tfNombre.setName("tfNombre"); // NOI18N
        // READ_WRITE copies the name into the field when departamento changes, and writes the
        // typed text back into the entity. That is why guardar reads the entity and not the field.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${departamento.nombre}"), tfNombre, org.jdesktop.beansbinding.BeanProperty.create("text"));
        // A null nombre and a null departamento (an unreadable path) both show as an empty field.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Pressing Enter in the name field saves, the same as the Guardar button.
        tfNombre.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                guardar();
            }
        });
        // Selecting all on focus gain lets the user overtype a reopened dialog's name at once.
        tfNombre.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                Focus.gainFocus(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                Focus.looseFocus(evt);
            }
        });
        // keyTyped is consumed once the text holds 45 characters, so the 46th typed character is
        // refused.
        tfNombre.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                Limite.limitar(evt);
            }
        });

        lPorcentaje.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        lPorcentaje.setText("Monedero %");
        lPorcentaje.setName("lPorcentaje"); // NOI18N

        // The eight columns only size this field. No key listener is attached here, so its length
        // is not limited.
        tfPorcentaje.setColumns(8);
        tfPorcentaje.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        tfPorcentaje.setName("tfPorcentaje"); // NOI18N
        // Text that is not a number is not written to porcentaje, which keeps its last value.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${departamento.porcentaje}"), tfPorcentaje, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        bGuardar.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        bGuardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secategoria/resources/save16.png"))); // NOI18N
        bGuardar.setMnemonic('G');
        bGuardar.setText("Guardar");
        bGuardar.setToolTipText("Guardar Departamento");
        bGuardar.setName("bGuardar"); // NOI18N
        // The button and Enter in tfNombre reach the same guardar, so both paths validate and save
        // the same way.
        bGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                guardar();
            }
        });

        // jPanel2 stacks the label, the name field, the label, the percentage field and the
        // centred button. Only the name field stretches horizontally, from a preferred 387 pixels.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lNombre)
                    .addComponent(tfNombre, javax.swing.GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
                    .addComponent(lPorcentaje)
                    .addComponent(tfPorcentaje, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bGuardar, javax.swing.GroupLayout.Alignment.CENTER))
                .addContainerGap())
        );
        // The flexible gap above the button takes up any extra height, keeping the fields packed
        // at the top.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lNombre)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tfNombre, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lPorcentaje)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tfPorcentaje, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(bGuardar)
                .addContainerGap())
        );

        // pCont only pads jPanel2 with container gaps on its white background.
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

        getContentPane().add(pCont);

        // Without this call the fields and the departamento property would never sync in either
        // direction.
        bindingGroup.bind();

        // pack sizes the dialog to the layout's preferred sizes, and setResizable(false) then
        // keeps that size fixed.
        pack();
    }

    private javax.swing.JButton bGuardar;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lNombre;
    private javax.swing.JLabel lPorcentaje;
    private javax.swing.JPanel pCont;
    private javax.swing.JTextField tfNombre;
    private javax.swing.JTextField tfPorcentaje;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

}
