package com.seltemex.estFileChooser;

import javax.swing.JFileChooser;

/**
 * File chooser of the software update file.
 */
public class estFileChooser extends JFileChooser {
}
