/*
 * Collects the settings for importing a Windows INI file: the source path, the output XML path,
 * whether to import comments, and how to treat section or key names that cannot be imported, with
 * an element name used by the third choice. initComp_ builds all widgets on a GridBagLayout and
 * wires listeners. Every edit to the import path or element name, and every radio change,
 * recomputes whether OK is enabled, and radio changes also toggle the element-name field. The
 * public getters read the widgets' current state directly.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jp.or.obdenix.lib.view.swing.BaseDialog;
import jp.or.obdenix.lib.view.swing.GenericFileFilter;

/**
 * WIN INIファイルのインポート実行の条件を設定するダイアログ.
 */
public class ImpWinIniDialog extends BaseDialog {
	/**
	 * サポートするインポートのElement処理方法群.
	 */
	private static final String[] LBL_IMPORT_METHODS_ = {
		"インポートしない(N)",
		"エラーとする(O)",
		"要素名を指定する(S)",
	};
	
	
	/**
	 * サポートするインポートのElement処理方法群における,コマンド.
	 */
	private static final String[] CMD_IMPORT_METHODS_ = {
		"1", "2", "3",
	};
	
	/**
	 * サポートするインポートのElement処理方法群についての,ニーモニック.
	 */
	private static final char[] MNEMONIC_IMPORT_METHODS_ = {
		'N', 'O', 'S',
	};

	/**
	 * 指定要素名に対するインポートElement処理方法群のインデックス.
	 */
	private static final int IDX_SPECIFIC_ELM_ = 2;
	
	
	/** OKボタン */
	private JButton btOK_ = null;
	/** インポートファイル指示欄 */
	private JTextField tfImpFile_ = null;
	/** エクスポート先ファイル指示欄 */
	private JTextField tfExpFile_ = null;
	/** ファイルオープンダイアログ: インポートファイル参照用 */
	private JFileChooser fcImp_ = null;
	/** ファイルオープンダイアログ: エクスポート先ファイル参照用 */
	private JFileChooser fcExp_ = null;
	/** コメントをインポートするかどうかの指示欄 */
	private JCheckBox cbImpComment_ = null;
	/** インポート時の要素処理方法群(ラジオボタン) */
	private ButtonGroup bgImpMethods_ = null;
	/** 要素名指定インポートである場合の, 指定する要素名 */
	private JTextField tfSpecificElement_ = null;
	
	
	/**
	 * コンストラクタ.
	 * 
	 * @param parent		親フレーム
	 * @param title			タイトル
	 * @param modal			モーダルフラグ
	 */
	public ImpWinIniDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		
		// pack must come after initComp_ so the size is computed from the added components;
		// setResizable(false) then keeps that packed size.
		initComp_();
		pack();
		setResizable(false);
	}

	
	/**
	 * コンポーネントの初期化を行う.
	 */
	private void initComp_() {
		// One GridBagConstraints is reused for every add into cont, so each block sets every field
		// it depends on before adding; rows run from 0 to 5.
		JPanel cont = new JPanel();
		cont.setLayout(new GridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		
		/* インポートファイル名設定 */
		tfImpFile_ = new JTextField(24);
		// Each edit to the import path rechecks OK, because an empty path must keep OK disabled.
		tfImpFile_.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				enabledOkButton_();
			}
			public void insertUpdate(DocumentEvent e) {
				enabledOkButton_();
			}
			public void removeUpdate(DocumentEvent e) {
				enabledOkButton_();
			}
		});
		// Row 1 spans columns 0-1 under the label in row 0, leaving column 2 for the browse
		// button.
		gc.gridx = 0;
		gc.gridy = 1;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.WEST;
		cont.add(tfImpFile_, gc);
		
		JLabel lbImpFile = new JLabel("インポートファイル(I)");
		lbImpFile.setDisplayedMnemonic('I');
		lbImpFile.setLabelFor(tfImpFile_);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		cont.add(lbImpFile, gc);
		
		JButton btImpFile = new JButton("参照...(R)");
		btImpFile.setMnemonic('R');
		btImpFile.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The chooser is created on first click and kept, so later clicks keep the INI
					// filter and the last directory.
					if (fcImp_ == null) {
						fcImp_ = new JFileChooser();
						
						GenericFileFilter ff = new GenericFileFilter();
						ff.setDescription("INIファイル");
						ff.addExtension("ini");
						fcImp_.setFileFilter(ff);
					}
					// Only an approved choice replaces the text; cancelling leaves the field
					// unchanged.
					if (fcImp_.showOpenDialog(ImpWinIniDialog.this) == JFileChooser.APPROVE_OPTION) {
						tfImpFile_.setText(fcImp_.getSelectedFile().getAbsolutePath());
					}
				}
			}
		);
		gc.gridx = 2;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.WEST;
		cont.add(btImpFile, gc);
		
		
		/* エクスポートファイル設定 */
		tfExpFile_ = new JTextField(24);
		gc.gridx = 0;
		gc.gridy = 3;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.WEST;
		cont.add(tfExpFile_, gc);
		
		JLabel lbExpFile = new JLabel("出力先ファイル(E)");
		lbExpFile.setDisplayedMnemonic('E');
		lbExpFile.setLabelFor(tfExpFile_);
		gc.gridx = 0;
		gc.gridy = 2;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		cont.add(lbExpFile, gc);
		
		JButton btExpFile = new JButton("参照...(F)");
		btExpFile.setMnemonic('F');
		btExpFile.addActionListener(
			new ActionListener() {
				// The filter is kept in the listener so later clicks can test whether it is still
				// the active filter.
				private GenericFileFilter ff;

				public void actionPerformed(ActionEvent e) {
					if (fcExp_ == null) {
						fcExp_ = new JFileChooser();
						ff = new GenericFileFilter();
						ff.setDescription("XMLファイル");
						ff.addExtension("xml");
						fcExp_.setFileFilter(ff);
					}
					if (fcExp_.showOpenDialog(ImpWinIniDialog.this) == JFileChooser.APPROVE_OPTION) {
						File expFile = fcExp_.getSelectedFile();
						String expFilePath = expFile.getAbsolutePath();
						// .xml is appended only while the XML filter is selected, so a name chosen
						// under another filter is kept as is. Examples: out becomes out.xml,
						// out.txt becomes out.txt.xml, and OUT.XML is unchanged because the
						// comparison ignores case.
						if (fcExp_.getFileFilter() == ff) {
							String name = expFile.getName();
							// lastIndexOf checks only the final extension, so a.b.xml matches;
							// substring(ei) includes the dot.
							int ei = name.lastIndexOf(".");
							if (ei < 0) {
								expFilePath = expFilePath + ".xml";
							} else {
								if (name.substring(ei).compareToIgnoreCase(".xml") != 0) {
									expFilePath = expFilePath + ".xml";
								}
							}
						}
						tfExpFile_.setText(expFilePath);
					}
				}
			}
		);
		gc.gridx = 2;
		gc.gridy = 3;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.WEST;
		cont.add(btExpFile, gc);
		
		
		/* コメントインポート設定 */
		cbImpComment_ = new JCheckBox("コメントをインポートする(C)", true);
		// Comments are imported by default, since the constructor passes true; the checkbox spans
		// all four columns.
		cbImpComment_.setMnemonic('C');
		gc.gridx = 0;
		gc.gridy = 4;
		gc.gridwidth = 4;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.WEST;
		cont.add(cbImpComment_, gc);
		
		
		/* インポート処理方法 */
		JPanel imProcPanel = new JPanel();
		imProcPanel.setLayout(new GridBagLayout());
		imProcPanel.setBorder(
			new TitledBorder("インポート不可能なセクション・キー名の処理")
		);
		gc.gridx = 0;
		gc.gridy = 5;
		gc.gridwidth = 4;
		gc.gridheight = 1;
		// fill BOTH stretches the titled panel across the row; it is the last add using gc, so no
		// later component inherits it.
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		cont.add(imProcPanel, gc);
		
		// One listener instance is shared by all radio buttons.
		ImpMethodItemListener imil = new ImpMethodItemListener();
		bgImpMethods_ = new ButtonGroup();
		GridBagConstraints imgc = new GridBagConstraints();
		// The label, mnemonic and command arrays are read in parallel by index, so entry i of each
		// must describe the same option; button i goes in row i, column 0.
		for (int i = 0; i < LBL_IMPORT_METHODS_.length; i++) {
			JRadioButton rb = new JRadioButton(LBL_IMPORT_METHODS_[i]);
			rb.setMnemonic(MNEMONIC_IMPORT_METHODS_[i]);
			rb.addItemListener(imil);
			
			ButtonModel model = rb.getModel();
			model.setActionCommand(CMD_IMPORT_METHODS_[i]);
			bgImpMethods_.add(rb);
			// Selecting the first option fires the shared item listener while tfSpecificElement_
			// and btOK_ are still null; the null checks in both enable methods let that early call
			// pass. This initial selection also keeps getSelection non-null for
			// getImportElementMethod.
			if (i == 0) {
				bgImpMethods_.setSelected(model, true);
			}
	
			imgc.gridx = 0;
			imgc.gridy = i;
			imgc.gridwidth = 1;
			imgc.gridheight = 1;
			imgc.anchor = GridBagConstraints.WEST;
			imProcPanel.add(rb, imgc);
		}
		tfSpecificElement_ = new JTextField(8);
		tfSpecificElement_.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				enabledOkButton_();
			}
			public void insertUpdate(DocumentEvent e) {
				enabledOkButton_();
			}
			public void removeUpdate(DocumentEvent e) {
				enabledOkButton_();
			}
		});
		// IDX_SPECIFIC_ELM_ serves as both row and column, putting the field beside the third
		// radio button (row 2, column 2), with its label in column 1.
		imgc.gridx = IDX_SPECIFIC_ELM_;
		imgc.gridy = IDX_SPECIFIC_ELM_;
		imgc.gridwidth = 1;
		imgc.gridheight = 1;
		imgc.anchor = GridBagConstraints.WEST;
		imProcPanel.add(tfSpecificElement_, imgc);
		
		JLabel lbSpecificElement = new JLabel("要素名(L)");
		lbSpecificElement.setDisplayedMnemonic('L');
		lbSpecificElement.setLabelFor(tfSpecificElement_);
		imgc.gridx = IDX_SPECIFIC_ELM_ - 1;
		imgc.gridy = IDX_SPECIFIC_ELM_;
		imgc.gridwidth = 1;
		imgc.gridheight = 1;
		imgc.anchor = GridBagConstraints.EAST;
		imProcPanel.add(lbSpecificElement, imgc);
		
		JPanel button = new JPanel();
		button.setLayout(new FlowLayout());
		// The OK and Cancel buttons come from BaseDialog; only their text is set here.
		btOK_ = super.getOKButton();
		btOK_.setText("インポート");
		
		JButton btCancel = super.getCancelButton();
		btCancel.setText("キャンセル");
		
		button.add(btOK_);
		button.add(btCancel);
		
		JPanel imCont = new JPanel();
		imCont.setLayout(new BorderLayout());
		imCont.add(cont, BorderLayout.CENTER);
		imCont.add(button, BorderLayout.SOUTH);
  		super.getContentPane().add(imCont);
		
		/* 有効・無効の初期化 */
		enabledTfSpecifcElement_();
		// Runs once after all widgets exist: OK starts disabled because the import path is empty,
		// and the element field was just disabled because option 1 is selected.
		enabledOkButton_();
	}
	

	/* ----- interface method -----------------------------------------------------------------*/
	/**
	 * インポートするファイル名を返す.
	 * 
	 * @return	インポートファイル名
	 */
	public String getImportFile() {
		return tfImpFile_.getText();
	}
	
	/**
	 * エクスポートするファイル名を返す.
	 * 
	 * @return	エクスポートファイル名
	 */
	public String getExportFile() {
		return tfExpFile_.getText();
	}
	
	/**
	 * コメントをインポートするかどうかを示すフラグを返す.
	 * 
	 * @return	<code>true</code>ならインポート, <code>false</code>なら無視
	 */
	public boolean isImportComment() {
		return cbImpComment_.isSelected();
	}
	
	/**
	 * インポートする要素の指示方法(インポート不可能なセクション・キー名の処理方法)を返す.
	 * 
	 * @return	次のいずれかを返す.<br>
	 * 			* 1: インポートしない<br>
	 * 			* 2: エラーとする<br>
	 * 			* 3: 要素名指定インポートとする
	 */
	public int getImportElementMethod() {
		// The selected model's action command, one of "1" to "3", is parsed into the result, so
		// the command strings must stay numeric.
		return Integer.parseInt(
			bgImpMethods_.getSelection().getActionCommand()
		);
	}

	/**
	 * <code>getImportElementMethod()</code>が3を返すときの指定要素名を返す.
	 * 
	 * @return	指定要素名
	 */
	public String getSpecificElementName() {
		return tfSpecificElement_.getText();
	}

	
	/**
	 * 指定要素名のTextFieldの有効状態を, ラジオボタンの選択状態に応じて設定する.
	 */
	private void enabledTfSpecifcElement_() {
		// Only option 3 enables the field; for options 1 and 2 it is made both disabled and
		// non-editable, and any text already in it is kept.
		int selectImElm = getImportElementMethod();
		boolean enabled = false;
		switch (selectImElm) {
		case 3:
			enabled = true;
			break;
		default:
			enabled = false;
		}
		
		// The field is null when this runs from the initial radio selection in initComp_.
		if (tfSpecificElement_ != null) {
			tfSpecificElement_.setEnabled(enabled);
			tfSpecificElement_.setEditable(enabled);
		}
	}

	/**
	 * OKボタンの有効・無効を現在の状態に応じて設定する.
	 */
	private void enabledOkButton_() {
		// Lengths come from the documents, so whitespace counts as input. Examples: option 1 with
		// path a.ini enables OK; option 3 with that path but an empty element name disables it.
		int selectImElm = getImportElementMethod();
		int impLen = tfImpFile_.getDocument().getLength();
		boolean enabled = false;
		switch (selectImElm) {
		case 3:
			// The element name is required only for option 3.
			int elmLen = tfSpecificElement_.getDocument().getLength();
			enabled = (elmLen > 0) && (impLen > 0);
			break;
		default:
			enabled = (impLen > 0);
		}
		
		if (btOK_ != null) {
			btOK_.setEnabled(enabled);
		}
	}


	/**
	 * インポートをするための,要素処理方法群に対するリスナー.
	 */
	class ImpMethodItemListener implements ItemListener {
		/**
		 * Switching options fires once for the deselected button and once for the selected one;
		 * both updates read the group's current selection, so the final state is correct.
		 */
		public void itemStateChanged(ItemEvent e) {
			enabledTfSpecifcElement_();
			enabledOkButton_();
		}
	}
}
