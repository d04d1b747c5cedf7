/*
 * Builds a Swing JPanel tree from an XML description read from a URL. build parses the document,
 * requires a JPanel root and passes it to createPanel_. createPanel_ reads the panel's single
 * Layout child, installs the matching layout manager and hands each child element to getCompoent_,
 * which dispatches by tag to one factory per component kind; nested panels recurse back into
 * createPanel_. Named components are recorded in components_ as they are built, so callers can
 * fetch them later with getComponent. Label-to-component links are resolved only after the whole
 * tree exists. setActionTable must be called before build for command attributes on buttons and
 * text fields to attach actions.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.ActionTable;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XML$BEJA$N0h$O$&!<!&%S%k%@!<(B
 * <p>
 */
public class PanelBuilder {

	// $B%3%s%]!<%M%s%H6&@!8@6q(B
	private static final String COMP_NAME_		= "name";		// $B%3%s%]!<%M%s%HL>(B
	/**
	 * Attribute names are looked up with getAttributeNode, which matches exactly, so these must
	 * appear in the XML spelled and cased as written here.
	 */
	private static final String TEXT_			= "text";		// $B%F%-%9%H(B
	private static final String MNEMONIC_		= "mnemonic";	// $B%K!<%b%K%C%/(B
	private static final String COMMAND_		= "command";	// ActionListener
	private static final String ENABLED_		= "enabled";	// $BM-8z$+(B
	// JPanel
	private static final String JPANEL_			= "JPanel";
	/**
	 * A panel gets a titled border only when border equals TitledBorder exactly, case included;
	 * the title is taken from the same element's text attribute, or is null when text is absent.
	 */
	private static final String BORDER_			= "border";
	private static final String BORDER_TYPE_TITLED= "TitledBorder";
	// JLabel
	private static final String JLABEL_			= "JLabel";
	/**
	 * Holds the name attribute of the target component; build makes the link only after every
	 * component has been registered, so the target may appear later in the XML.
	 */
	private static final String LABELFOR_		= "labelfor";	// labelfor$B0zJ}L>(B
	private static final String ICON_			= "icon";		// icon$B2hA|L>(B
	// JTextField
	private static final String JTEXTFIELD_		= "JTextField";
	private static final String COLUMNS_		= "columns";	// $BNs?t(B
	private static final String EDITABLE_		= "editable";
	// JButton
	private static final String JBUTTON_		= "JButton";
	private static final String BUTTON_TYPE_	= "type";		// $B%\%?%s$N<oN`(B
	// JCheckBox
	private static final String JCHECKBOX_		= "JCheckBox";
	private static final String CB_SELECTED_	= "selected";	// $B:G=i$+$iA*Br:z(B
	// JRadioButton
	private static final String JRADIOBUTTON_	= "JRadioButton";
	// JComboBox
	private static final String JCOMBOBOX_		= "JComboBox";
	// JSpinner
	private static final String JSPINNER_		= "JSpinner";
	// JScrollPane
	private static final String JSCROLLPANE_	= "JScrollPane";
	/**
	 * Child tag of a JScrollPane element that wraps the one component placed in the scroll pane's
	 * row header rather than its view.
	 */
	private static final String ROWHEADER_		= "RowHeader";
	private static final String HSCROLL_BAR_	= "hscrollbar";	// $B2#%9%/%m!<%k(B
	private static final String VSCROLL_BAR_	= "vscrollbar";	// $B=DJ}8~%9%/%m!<%k(B
	/**
	 * Scroll bar policy values, compared ignoring case; any other value keeps the JScrollPane
	 * default policy for that bar.
	 */
	private static final String ALWAYS_			= "always";
	private static final String NEVER_			= "never";
	private static final String AS_NEEDED_		= "asneeded";
	// JSplitPane
	private static final String JSPLITPANE_		= "JSplitPane";
	/**
	 * Split orientation values, compared ignoring case; a missing or unrecognised value leaves the
	 * split horizontal.
	 */
	private static final String ORIENTATION_	= "orientation";
	private static final String ORIENT_VERTICAL_= "vertical";
	private static final String ORIENT_HORIZONTAL_= "horizontal";
	// JTabbedPane
	private static final String JTABBEDPANE_	= "JTabbedPane";
	/**
	 * Child tag of a JTabbedPane element; each one becomes a tab titled by its text attribute.
	 */
	private static final String TAB_			= "Tab";
	// UserComponent // $B%f!<%6!<$,@8@.$7$?%/%i%9$r2p$k$H$-$K(B
	private static final String USER_COMPONENT_	= "UserComponent";
	/**
	 * A UserComponent names a class in its class attribute and may hold one child whose own
	 * children are constructor parameters, each giving a type as a fully qualified class name and
	 * a value.
	 */
	private static final String CLASS_NAME_		= "class";
	private static final String CONSTRUCTOR_	= "Constructor";
	private static final String CONSTRUCTOR_PARAM_	= "Param";
	private static final String CONSTRUCTOR_PARAM_TYPE_	= "type";
	private static final String CONSTRUCTOR_PARAM_VALUE_= "value";
	/**
	 * Only these three parameter types get their value converted; a parameter of any other type
	 * still shapes the constructor signature but is passed as null.
	 */
	private static final String TYPE_STRING_	= "java.lang.String";
	private static final String TYPE_INT_		= "java.lang.Integer";
	private static final String TYPE_IMAGE_ICON_= "javax.swing.ImageIcon";

	// $B%l%$%"%&%H!&%^%M!<%8%c(B
	private static final String LAYOUT_			= "Layout";
	/**
	 * The Layout element's name attribute picks the layout manager, compared ignoring case; a name
	 * matching none of the supported layouts raises an exception.
	 */
	private static final String LAYOUT_NAME_	= "name";			// $B%l%$%"%&%HL>(B
	// java.awt.GridBagLayout
	private static final String LAYOUT_GRIDBAG_	= "GridBagLayout";
	/**
	 * Wrapper tag for one cell in GridBag, Border and Box layouts; it carries the placement
	 * attributes and must contain exactly one component element. Unlike component tags it is
	 * matched with case.
	 */
	private static final String LAYOUT_CONSTRAINTS_= "Constraints";	// GridBagConstraints
	private static final String GBC_GRIDX_		= "gridx";			// gridx
	private static final String GBC_GRIDY_		= "gridy";			// gridy
	private static final String GBC_GRIDWIDTH_	= "gridwidth";
	private static final String GBC_GRIDHEIGHT_	= "gridheight";
	private static final String GBC_ANCHOR_		= "anchor";			// anchor
	/**
	 * Anchor values are compared ignoring case; an unrecognised value leaves the
	 * GridBagConstraints default of CENTER in place.
	 */
	private static final String ANCHOR_CENTER_	= "CENTER";			// anchor$BCM(B
	private static final String ANCHOR_NORTH_	= "NORTH";
	private static final String ANCHOR_NORTHEAST_= "NORTHEAST";
	private static final String ANCHOR_EAST_	= "EAST";
	private static final String ANCHOR_SOUTHEAST_= "SOUTHEAST";
	private static final String ANCHOR_SOUTH_	= "SOUTH";
	private static final String ANCHOR_SOUTHWEST_= "SOUTHWEST";
	private static final String ANCHOR_WEST_	= "WEST";
	private static final String ANCHOR_NORTHWEST_= "NORTHWEST";
	private static final String WEIGHT_X_		= "weightx";		// weightx
	private static final String WEIGHT_Y_		= "weighty";		// weighty
	private static final String GBC_FILL		= "fill";			// fill
	/**
	 * Fill values are compared ignoring case; an unrecognised value leaves the default NONE.
	 */
	private static final String FILL_NONE_		= "NONE";
	private static final String FILL_HORIZONTAL_= "HORIZONTAL";
	private static final String FILL_VERTICAL_	= "VERTICAL";
	private static final String FILL_BOTH_		= "BOTH";
	private static final String IPADX_			= "ipadx";
	private static final String IPADY_			= "ipady";
	/**
	 * Each side of the insets is read separately, so a cell may set only the sides it needs and
	 * the rest stay 0.
	 */
	private static final String INSETS_TOP_		= "insets_top";
	private static final String INSETS_BOTTOM_	= "insets_bottom";
	private static final String INSETS_LEFT_	= "insets_left";
	private static final String INSETS_RIGHT_	= "insets_right";
	// java.awt.BorderLayout
	private static final String LAYOUT_BORDER_	= "BorderLayout";
	/**
	 * For BorderLayout cells the region comes from an attribute named layout on the Constraints
	 * element; without a recognised region the cell's component is not built at all.
	 */
	private static final String BORDER_CONSTRAINTS_	= "layout";
	private static final String BORDER_CONSTRAINTS_CENTER_	= "CENTER";
	private static final String BORDER_CONSTRAINTS_NORTH_	= "NORTH";
	private static final String BORDER_CONSTRAINTS_EAST_	= "EAST";
	private static final String BORDER_CONSTRAINTS_WEST_	= "WEST";
	private static final String BORDER_CONSTRAINTS_SOUTH_	= "SOUTH";
	// java.awt.FlowLayout
	private static final String LAYOUT_FLOW_	= "FlowLayout";
	/**
	 * FlowLayout alignment values, compared ignoring case; an unrecognised value keeps
	 * FlowLayout's centred default.
	 */
	private static final String ALIGN_			= "align";
	private static final String ALIGN_LEFT_		= "LEFT";
	private static final String ALIGN_CENTER_	= "CENTER";
	private static final String ALIGN_RIGHT_	= "RIGHT";
	private static final String ALIGN_LEADING_	= "LEADING";
	private static final String ALIGN_TRAILING_	= "TRAILING";
	private static final String VGAP_			= "vgap";
	private static final String HGAP_			= "hgap";
	// javax.swing.BoxLayout
	private static final String LAYOUT_BOX_		= "BoxLayout";
	/**
	 * BoxLayout needs axis x or y; alignx and aligny on each Constraints element become the
	 * child's alignment floats, defaulting to 0 when missing or unparsable.
	 */
	private static final String AXIS_			= "axis";
	private static final String X_AXIS_			= "x";
	private static final String Y_AXIS_			= "y";
	private static final String ALIGN_X_		= "alignx";
	private static final String ALIGN_Y_		= "aligny";
	// java.awt.GridLayout
	private static final String LAYOUT_GRID_	= "GridLayout";
	/**
	 * Both rows and cols must be positive integers for a GridLayout to be installed.
	 */
	private static final String ROWS_			= "rows";
	private static final String COLS_			= "cols";

	/**
	 * Boolean attributes are compared with these exact lowercase strings, so True or FALSE match
	 * neither.
	 */
	private static final String B_TRUE_			= "true";
	private static final String B_FALSE_		= "false";

	/** Panel$B%*%V%8%'%/%H(B */
	private JPanel panel_			=	null;

	/** OK$B%\%?%s(B */
	private JButton btOK_			=	null;
	/** Cancel$B%\%?%s(B */
	private JButton btCancel_		=	null;

	/** $B%3%s%]!<%M%s%H(B */
	private Hashtable components_	=	new Hashtable();

	/** $B%"%/%7%g%s%F!<%V%k(B */
	private ActionTable atable_		=	null;

	/**
	 * $B%"%/%7%g%s%F!<%V%k@_Dj(B
	 * <p>
	 * @param	atable		$B%"%/%7%g%s%F!<%V%k(B
	 */
	public void setActionTable( ActionTable atable ) {
		// Must be set before build: createTextField_ and createButton_ read it while the tree is
		// being built, and a later call does not reach components already created.
		atable_ = atable;
	}

	private void setPanel( JPanel panel ) {
		panel_ = panel;
	}
	
	/**
	 * Panel$B%*%V%8%'%/%H$r<hF@$7$^$9!%(B
	 * <p>
	 * @return	Panel$B%*%V%8%'%/%H(B
	 */
	public JPanel getPanel() {
		// Stays null until a build call succeeds with a JPanel root element; a build with another
		// root leaves it as it was.
		return panel_;
	}

	// $B%3%s%]!<%M%s%H$rDI2C(B
	private void addComponent_( String name, ComponentInfo compInfo ) {
		// Components without a name are not registered; a later component with the same name
		// replaces the earlier one in the table, since Hashtable.put overwrites.
		if ( name != null ) {
			components_.put( name, compInfo );
		}
	}

	/**
	 * $B%3%s%]!<%M%s%H$r<hF@(B
	 * <p>
	 * <li>name$BB0@-$G;XDj$5$l$?%3%s%]!<%M%s%H$,<hF@8_(B
	 * @param	name	name$B0zJ}L>(B
	 * @return	name$B0zJ}L>$K%^%C%A$7$?%3%s%]!<%M%s%H(B
	 */
	public JComponent getComponent( String name ) {
		// Returns null when nothing was registered under this name, for example when the element
		// had no name attribute.
		ComponentInfo compInfo = (ComponentInfo)components_.get( name );
		JComponent comp = null;
		if ( compInfo != null ) {
			comp = compInfo.component;
		}
		return comp;
	}

	/**
	 * Panel$B%*%V%8%'%/%H$r@8@.$7$^$9!%(B
	 * <p>
	 * @param	urlPanel	$B%Q%M%k0h$N$&!<(CurlPanel
	 */
	public void build( URL urlPanel ) throws Exception {
		// XML parse
		Document doc = null;
		// Any failure while configuring the factory, opening the stream or parsing ends up as one
		// generic exception, so callers cannot tell an unreachable resource from malformed XML.
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating( false );
			// external entities are not resolved
			factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			doc = builder.parse( urlPanel.openStream() );
		} catch ( Exception e ) {
			throw new Exception( "Invalid PanelRsc" );
		}

		Element elmRoot = doc.getDocumentElement();

		// Panel$BMWAG$N2r@O(B
		if ( JPANEL_.compareToIgnoreCase( elmRoot.getTagName() ) == 0 ) {
			// Reached only when the root tag equals JPanel ignoring case; for any other root build
			// returns without error and builds nothing.
			ComponentInfo compInfo = createPanel_( elmRoot );

			if ( ( compInfo != null ) && ( compInfo.component != null ) ) {
				if ( compInfo.name != null ) {
					addComponent_( compInfo.name, compInfo );
				}
				// The cast holds because createPanel_ always stores a JPanel in component.
				setPanel( (JPanel)compInfo.component );

				// $BFbItLpE}06(B
				Enumeration enumeration = components_.elements();
				// Labels are linked here, after the whole tree is registered, so labelfor may name
				// a component declared later. Only labels that have a name of their own are in
				// components_, so an unnamed label's labelfor is never applied, and an unknown
				// target name is ignored. components_ is not cleared between builds, so entries
				// left from an earlier build are visited too.
				while ( enumeration.hasMoreElements() ) {
					Object obj = enumeration.nextElement();
					if ( obj instanceof LabelInfo ) {
						LabelInfo li = (LabelInfo)obj;
						if ( li.labelFor != null ) {
							ComponentInfo ci = (ComponentInfo)components_.get( li.labelFor );
							if ( ci != null ) {
								((JLabel)li.component).setLabelFor( ci.component );
							}
						}
					}
				}
			}
		}
	}

	// JPanel$BMWAG$N2r@O(B
	private ComponentInfo createPanel_( Element elmRoot ) throws Exception {
		// Builds one JPanel from a JPanel element and its Layout child; nested panels reach here
		// again through getCompoent_. The panel's own ComponentInfo is returned unregistered for
		// the caller to register, while each named direct child is registered here.
		ComponentInfo compInfo = new ComponentInfo();
		JPanel panel = new JPanel();
		compInfo.component = panel;

		// namelie:$B%3%s%]!<%M%s%HL>(B) $B$N30$78@AG$KMh$F$O$$$1$J$$!#(B
		//								$B$I$N%G!<%?$K$b(Bname$BLLB0@-$r$D$1$J$$$H$$$1$J$$!#(B
		//								(name$B$r;}$?$J$$%3%s%]!<%M%s%H$O:n@.$G$-$J$$!#(B
		//								layout$BMWAG$G$b(BJPanel$BMWAG$G$b(B)
		compInfo = setCompName_( elmRoot, compInfo );

		// borderlie:type="tabitledBorder">$B=u;qIU$-Fs=E3Q$+(B
		Attr attrBorder = elmRoot.getAttributeNode( BORDER_ );
		// The border is set before the layout is parsed, so a panel keeps its titled border even
		// when it returns early with no children.
		if ( ( attrBorder != null ) && ( BORDER_TYPE_TITLED.equals( attrBorder.getValue() ) ) ) {
			Attr attrText = elmRoot.getAttributeNode( TEXT_ );
			panel.setBorder( new TitledBorder( ( attrText != null ) ? attrText.getValue() : null ) );
		}

		// $B%l%$%"%&%HMWAG$N2r@O(B
		Element[] elmLayout = DOMUtility.getElements( elmRoot );
		// The panel must have exactly one child element; for example a panel with a Layout plus a
		// second sibling element fails here with an exception.
		if ( ( elmLayout == null ) || ( elmLayout.length != 1 ) ) {
			throw new Exception( "not found layout element" );
		}
		// If that single child is not tagged Layout, case included, the panel is returned with
		// Swing's default layout and no children.
		if ( LAYOUT_.equals( elmLayout[0].getTagName() ) ) {
			// name$B%l%$%&%H$NH=CG(B						// $B%l%$AGFqEY(B
			Attr attrLayoutName = elmLayout[0].getAttributeNode( LAYOUT_NAME_ );
			if ( attrLayoutName == null ) {
				throw new Exception( "not found layout name" );
			}
			String strLayoutName = attrLayoutName.getValue();
			// java.awt.GridBagLayout
			if ( LAYOUT_GRIDBAG_.compareToIgnoreCase( strLayoutName ) == 0 ) {
				panel.setLayout( new GridBagLayout() );

				// An empty Layout element yields an empty panel rather than an error; the same
				// holds in every layout branch below.
				Element[] elmCells = DOMUtility.getElements( elmLayout[0] );
				if ( elmCells == null ) {
					return compInfo;
				}
				for ( int iCell = 0; iCell < elmCells.length; iCell++ ) {
					// Only Constraints children are used and other elements are skipped without
					// error. A cell is added only if its component was built, so a cell with an
					// unknown component tag disappears from the layout.
					if ( LAYOUT_CONSTRAINTS_.equals( elmCells[iCell].getTagName() ) ) {
						ComponentInfo cellCompInfo = getGridBagConstraints_( elmCells[iCell] );
						if ( ( cellCompInfo != null ) && ( cellCompInfo.component != null ) && ( cellCompInfo.constraints != null ) ) {
							panel.add( cellCompInfo.component, (GridBagConstraints)cellCompInfo.constraints );
							addComponent_( cellCompInfo.name, cellCompInfo );
						}
					}
				}
			}
			// java.awt.BorderLayout
			else if ( LAYOUT_BORDER_.compareToIgnoreCase( strLayoutName ) == 0 ) {
				panel.setLayout( new BorderLayout() );

				// Border$BHO0O;XDj$N;R$r?#:n(B(Swing$B%3%s%]!<%M%s%HIU$-$N$_(B)
				Element[] elmCells = DOMUtility.getElements( elmLayout[0] );
				if ( elmCells == null ) {
					return compInfo;
				}
				for ( int iCell = 0; iCell < elmCells.length; iCell++ ) {
					if ( LAYOUT_CONSTRAINTS_.equals( elmCells[iCell].getTagName() ) ) {
						// Cells come back null when their region is missing or unrecognised, so
						// only cells with a valid region are added; two cells with the same region
						// both get added.
						ComponentInfo cellCompInfo = getBorderLayoutConstraints_( elmCells[iCell] );
						if ( ( cellCompInfo != null ) && ( cellCompInfo.component != null ) && ( cellCompInfo.constraints != null ) ) {
							panel.add( cellCompInfo.component, (String)cellCompInfo.constraints );
							addComponent_( cellCompInfo.name, cellCompInfo );
						}
					}
				}
			}
			// java.awt.FlowLayout
			else if ( LAYOUT_FLOW_.compareToIgnoreCase( strLayoutName ) == 0 ) {
				// Starts from FlowLayout's defaults and overrides only what the attributes
				// specify; a vgap or hgap that does not parse as an integer keeps the default gap.
				FlowLayout fl = new FlowLayout();

				Attr attrAlign = elmLayout[0].getAttributeNode( ALIGN_ );
				if ( attrAlign != null ) {
					String strAlign = attrAlign.getValue();
					if ( ALIGN_LEFT_.compareToIgnoreCase( strAlign ) == 0 )				fl.setAlignment( FlowLayout.LEFT );
					else if ( ALIGN_CENTER_.compareToIgnoreCase( strAlign ) == 0 )		fl.setAlignment( FlowLayout.CENTER );
					else if ( ALIGN_RIGHT_.compareToIgnoreCase( strAlign ) == 0 )		fl.setAlignment( FlowLayout.RIGHT );
					else if ( ALIGN_LEADING_.compareToIgnoreCase( strAlign ) == 0 )		fl.setAlignment( FlowLayout.LEADING );
					else if ( ALIGN_TRAILING_.compareToIgnoreCase( strAlign ) == 0 )	fl.setAlignment( FlowLayout.TRAILING );
				}
				Attr attrVGap = elmLayout[0].getAttributeNode( VGAP_ );
				if ( attrVGap != null ) {
					try {
						fl.setVgap( Integer.parseInt( attrVGap.getValue() ) );
					} catch ( Exception e ) {
					}
				}
				Attr attrHGap = elmLayout[0].getAttributeNode( HGAP_ );
				if ( attrHGap != null ) {
					try {
						fl.setHgap( Integer.parseInt( attrHGap.getValue() ) );
					} catch ( Exception e ) {
					}
				}
				panel.setLayout( fl );

				// FlowLayout children are component elements directly, without Constraints
				// wrappers, and are added in document order.
				Element[] elmCompos	= DOMUtility.getElements( elmLayout[0] );
				if ( elmCompos == null ) {
					return compInfo;
				}
				for ( int iCell = 0; iCell < elmCompos.length; iCell++ ) {
					ComponentInfo cellCompInfo = getCompoent_( elmCompos[iCell] );
					if ( ( cellCompInfo != null ) && ( cellCompInfo.component != null ) ) {
						panel.add( cellCompInfo.component );
						addComponent_( cellCompInfo.name, cellCompInfo );
					}
				}
			}
			// javax.swing.BoxLayout
			else if ( LAYOUT_BOX_.compareToIgnoreCase( strLayoutName ) == 0 ) {
				// Without an axis attribute, or with a value other than x or y, the panel keeps
				// its default layout and none of its children are built.
				Attr attrAxis = elmLayout[0].getAttributeNode( AXIS_ );
				if ( attrAxis == null ) {
					return compInfo;
				}

				BoxLayout bl = null;
				String strAxis = attrAxis.getValue();
				// BoxLayout is bound at construction to the panel it lays out, so each panel gets
				// its own instance.
				if ( X_AXIS_.compareToIgnoreCase( strAxis ) == 0 )			bl = new BoxLayout( panel, BoxLayout.X_AXIS );
				else if ( Y_AXIS_.compareToIgnoreCase( strAxis ) == 0 )		bl = new BoxLayout( panel, BoxLayout.Y_AXIS );

				if ( bl == null ) {
					return compInfo;
				}
				panel.setLayout( bl );

				Element[] elmCells = DOMUtility.getElements( elmLayout[0] );
				if ( elmCells == null ) {
					return compInfo;
				}
				for ( int iCell = 0; iCell < elmCells.length; iCell++ ) {
					if ( LAYOUT_CONSTRAINTS_.equals( elmCells[iCell].getTagName() ) ) {
						ComponentInfo cellCompInfo = getBoxConstraints_( elmCells[iCell] );
						if ( ( cellCompInfo != null ) && ( cellCompInfo.component != null ) && ( cellCompInfo.constraints != null ) ) {
							// The component is added first, then its alignment is set from the
							// two-element Float array built by getBoxConstraints_, index 0 for X
							// and 1 for Y.
							panel.add( cellCompInfo.component );
							try {
								Float[] fAlign = (Float[])cellCompInfo.constraints;
								if ( fAlign != null ) {
									cellCompInfo.component.setAlignmentX( fAlign[0].floatValue() );
									cellCompInfo.component.setAlignmentY( fAlign[1].floatValue() );
								}
							} catch ( Exception e ) {
							}
							addComponent_( cellCompInfo.name, cellCompInfo );
						}
					}
				}
			}
			// java.awt.GridLayout
			else if ( LAYOUT_GRID_.compareToIgnoreCase( strLayoutName ) == 0 ) {
				// Both attributes must be present and positive integers: rows=2 cols=3 gives a 2
				// by 3 grid, while cols=0 or cols=abc leaves the panel with its default layout and
				// no children.
				Attr attrRows = elmLayout[0].getAttributeNode( ROWS_ );
				Attr attrCols = elmLayout[0].getAttributeNode( COLS_ );

				if ( ( attrRows == null ) || ( attrCols == null ) ) {
					return compInfo;
				}

				int numRows = -1;
				int numCols = -1;
				try {
					numRows = Integer.parseInt( attrRows.getValue() );
					numCols = Integer.parseInt( attrCols.getValue() );
				} catch ( Exception e ) {
					// A parse failure on either value resets both, so the positivity check below
					// rejects the layout as a whole.
					numRows = -1;
					numCols = -1;
				}
				if ( ( numRows <= 0 ) || ( numCols <= 0 ) ) {
					return compInfo;
				}
				panel.setLayout( new GridLayout( numRows, numCols ) );

				Element[] elmCells = DOMUtility.getElements( elmLayout[0] );
				if ( elmCells == null ) {
					return compInfo;
				}
				for ( int iCell = 0; iCell < elmCells.length; iCell++ ) {
					// GridLayout children are component elements directly; they fill the grid row
					// by row in document order, and unknown tags are skipped.
					ComponentInfo cellCompInfo = getCompoent_( elmCells[iCell] );
					if ( ( cellCompInfo != null ) && ( cellCompInfo.component != null ) ) {
						panel.add( cellCompInfo.component );
						addComponent_( cellCompInfo.name, cellCompInfo );
					}
				}
			}
			// $BITLiLl(B
			else {
				// Reached for a Layout name that matches none of the five supported layouts, which
				// stops the whole build.
				throw new Exception( "unknown layout name" );
			}
		}

		return compInfo;
	}

	/**
	 * Builds GridBagConstraints from the cell's attributes plus the single component inside it.
	 * Missing attributes keep Swing's defaults; an unparsable number is set to a fallback:
	 * RELATIVE for gridx and gridy, 1 for the spans, 0 for padding, insets and weights. Example:
	 * gridx=2 gridy=abc weightx=0.5 gives gridx 2, gridy RELATIVE and weightx 0.5.
	 */
	private ComponentInfo getGridBagConstraints_( Element elmCell ) throws Exception {
		GridBagConstraints gbc = new GridBagConstraints();

		Attr attrGridX = elmCell.getAttributeNode( GBC_GRIDX_ );
		if ( attrGridX != null ) {
			try {
				gbc.gridx = Integer.parseInt( attrGridX.getValue() );
			} catch ( Exception e ) {
				gbc.gridx = GridBagConstraints.RELATIVE;
			}
		}
		Attr attrGridY = elmCell.getAttributeNode( GBC_GRIDY_ );
		if ( attrGridY != null ) {
			try {
				gbc.gridy = Integer.parseInt( attrGridY.getValue() );
			} catch ( Exception e ) {
				gbc.gridy = GridBagConstraints.RELATIVE;
			}
		}
		Attr attrGridWidth = elmCell.getAttributeNode( GBC_GRIDWIDTH_ );
		if ( attrGridWidth != null ) {
			try {
				gbc.gridwidth = Integer.parseInt( attrGridWidth.getValue() );
			} catch ( Exception e ) {
				gbc.gridwidth = 1;
			}
		}
		Attr attrGridHeight = elmCell.getAttributeNode( GBC_GRIDHEIGHT_ );
		if ( attrGridHeight != null ) {
			try {
				gbc.gridheight = Integer.parseInt( attrGridHeight.getValue() );
			} catch ( Exception e ) {
				gbc.gridheight = 1;
			}
		}
		Attr attrAnchor = elmCell.getAttributeNode( GBC_ANCHOR_ );
		if ( attrAnchor != null ) {
			String strAnchor = attrAnchor.getValue();
			if ( ANCHOR_CENTER_.compareToIgnoreCase( strAnchor ) == 0 )					gbc.anchor = GridBagConstraints.CENTER;
			else if ( ANCHOR_NORTH_.compareToIgnoreCase( strAnchor ) == 0 )				gbc.anchor = GridBagConstraints.NORTH;
			else if ( ANCHOR_NORTHEAST_.compareToIgnoreCase( strAnchor ) == 0 )			gbc.anchor = GridBagConstraints.NORTHEAST;
			else if ( ANCHOR_EAST_.compareToIgnoreCase( strAnchor ) == 0 )				gbc.anchor = GridBagConstraints.EAST;
			else if ( ANCHOR_SOUTHEAST_.compareToIgnoreCase( strAnchor ) == 0 )			gbc.anchor = GridBagConstraints.SOUTHEAST;
			else if ( ANCHOR_SOUTH_.compareToIgnoreCase( strAnchor ) == 0 )				gbc.anchor = GridBagConstraints.SOUTH;
			else if ( ANCHOR_SOUTHWEST_.compareToIgnoreCase( strAnchor ) == 0 )			gbc.anchor = GridBagConstraints.SOUTHWEST;
			else if ( ANCHOR_WEST_.compareToIgnoreCase( strAnchor ) == 0 )				gbc.anchor = GridBagConstraints.WEST;
			else if ( ANCHOR_NORTHWEST_.compareToIgnoreCase( strAnchor ) == 0 )			gbc.anchor = GridBagConstraints.NORTHWEST;
		}
		Attr attrFill = elmCell.getAttributeNode( GBC_FILL );
		if ( attrFill != null ) {
			String strFill = attrFill.getValue();
			if ( FILL_NONE_.compareToIgnoreCase( strFill ) == 0 )				gbc.fill = GridBagConstraints.NONE;
			else if ( FILL_HORIZONTAL_.compareToIgnoreCase( strFill ) == 0 )	gbc.fill = GridBagConstraints.HORIZONTAL;
			else if ( FILL_VERTICAL_.compareToIgnoreCase( strFill ) == 0 )		gbc.fill = GridBagConstraints.VERTICAL;
			else if ( FILL_BOTH_.compareToIgnoreCase( strFill ) == 0 )			gbc.fill = GridBagConstraints.BOTH;
		}
		Attr attrIpadx = elmCell.getAttributeNode( IPADX_ );
		if ( attrIpadx != null ) {
			try {
				gbc.ipadx = Integer.parseInt( attrIpadx.getValue() );
			} catch ( Exception e ) {
				gbc.ipadx = 0;
			}
		}
		Attr attrIpady = elmCell.getAttributeNode( IPADY_ );
		if ( attrIpady != null ) {
			try {
				gbc.ipady = Integer.parseInt( attrIpady.getValue() );
			} catch ( Exception e ) {
				gbc.ipady = 0;
			}
		}
		// A new GridBagConstraints creates its own Insets object, so writing its fields here
		// affects only this cell.
		Attr attrInsetsTop = elmCell.getAttributeNode( INSETS_TOP_ );
		if ( attrInsetsTop != null ) {
			try {
				gbc.insets.top = Integer.parseInt( attrInsetsTop.getValue() );
			} catch ( Exception e ) {
				gbc.insets.top = 0;
			}
		}
		Attr attrInsetsBottom = elmCell.getAttributeNode( INSETS_BOTTOM_ );
		if ( attrInsetsBottom != null ) {
			try {
				gbc.insets.bottom = Integer.parseInt( attrInsetsBottom.getValue() );
			} catch ( Exception e ) {
				gbc.insets.bottom = 0;
			}
		}
		Attr attrInsetsLeft = elmCell.getAttributeNode( INSETS_LEFT_ );
		if ( attrInsetsLeft != null ) {
			try {
				gbc.insets.left = Integer.parseInt( attrInsetsLeft.getValue() );
			} catch ( Exception e ) {
				gbc.insets.left = 0;
			}
		}
		Attr attrInsetsRight = elmCell.getAttributeNode( INSETS_RIGHT_ );
		if ( attrInsetsRight != null ) {
			try {
				gbc.insets.right = Integer.parseInt( attrInsetsRight.getValue() );
			} catch ( Exception e ) {
				gbc.insets.right = 0;
			}
		}
		Attr attrWeightX = elmCell.getAttributeNode( WEIGHT_X_ );
		if ( attrWeightX != null ) {
			try {
				gbc.weightx = Double.parseDouble( attrWeightX.getValue() );
			} catch ( Exception e ) {
				gbc.weightx = 0;
			}
		}
		Attr attrWeightY = elmCell.getAttributeNode( WEIGHT_Y_ );
		if ( attrWeightY != null ) {
			try {
				gbc.weighty = Double.parseDouble( attrWeightY.getValue() );
			} catch ( Exception e ) {
				gbc.weighty = 0;
			}
		}

		// $B%3%s%]!<%M%s%H$N3NJ](B
		ComponentInfo compInfo = null;
		// Exactly one component element is required; with none or several the method returns null
		// and the caller skips the cell. The constraints are attached only after the component is
		// built.
		Element[] compoes = DOMUtility.getElements( elmCell );
		if ( ( compoes != null ) && ( compoes.length == 1 ) ) {
			compInfo = getCompoent_( compoes[0] );
		}
		if ( compInfo != null ) {
			compInfo.constraints = gbc;
		}

		return compInfo;
	}

	/**
	 * Maps the layout attribute to a BorderLayout region, ignoring case: layout=north gives
	 * BorderLayout.NORTH. Without a recognised region the child element is not built and null is
	 * returned.
	 */
	private ComponentInfo getBorderLayoutConstraints_( Element elmCell ) throws Exception {
		String strConstraint = null;
		Attr attrConstraint = elmCell.getAttributeNode( BORDER_CONSTRAINTS_ );
		if ( attrConstraint != null ) {
			String strAttr = attrConstraint.getValue();
			if ( BORDER_CONSTRAINTS_CENTER_.compareToIgnoreCase( strAttr ) == 0 )	strConstraint = BorderLayout.CENTER;
			else if ( BORDER_CONSTRAINTS_NORTH_.compareToIgnoreCase( strAttr ) == 0 )strConstraint = BorderLayout.NORTH;
			else if ( BORDER_CONSTRAINTS_EAST_.compareToIgnoreCase( strAttr ) == 0 )strConstraint = BorderLayout.EAST;
			else if ( BORDER_CONSTRAINTS_WEST_.compareToIgnoreCase( strAttr ) == 0 )strConstraint = BorderLayout.WEST;
			else if ( BORDER_CONSTRAINTS_SOUTH_.compareToIgnoreCase( strAttr ) == 0 )strConstraint = BorderLayout.SOUTH;
		}

		// $B%3%s%]!<%M%s%H$N3NJ](B
		ComponentInfo compInfo = null;
		if ( strConstraint != null ) {
			Element[] compoes = DOMUtility.getElements( elmCell );
			if ( ( compoes != null ) && ( compoes.length == 1 ) ) {
				compInfo = getCompoent_( compoes[0] );
			}
			if ( compInfo != null ) {
				compInfo.constraints = strConstraint;
			}
		}

		return compInfo;
	}

	/**
	 * Reads alignx and aligny as floats into a two-element array that createPanel_ applies after
	 * adding the component; the component itself comes from the cell's single child element.
	 */
	private ComponentInfo getBoxConstraints_( Element elmCell ) throws Exception {
		String strAlignX = null;
		String strAlignY = null;

		Attr attrAlignX = elmCell.getAttributeNode( ALIGN_X_ );
		if ( attrAlignX != null ) {
			strAlignX = attrAlignX.getValue();
		}
		Attr attrAlignY = elmCell.getAttributeNode( ALIGN_Y_ );
		if ( attrAlignY != null ) {
			strAlignY = attrAlignY.getValue();
		}

		// x$B$3$m$O$3$3$K$7$^$&!D!D!D(B
		Float[] fAlign = new Float[2];
		float x = 0;
		// Float.parseFloat also throws on a null string, so a missing alignx or aligny lands in
		// the catch and becomes 0, the same as text that does not parse.
		try {
			x = Float.parseFloat( strAlignX );
		} catch ( Exception e ) {
			x = 0;
		}
		fAlign[0] = new Float( x );

		float y = 0;
		try {
			y = Float.parseFloat( strAlignY );
		} catch ( Exception e ) {
			y = 0;
		}
		fAlign[1] = new Float( y );

		// $B%3%s%]!<%M%s%H$N3NJ](B
		ComponentInfo compInfo = null;
		Element[] compoes = DOMUtility.getElements( elmCell );
		if ( ( compoes != null ) && ( compoes.length == 1 ) ) {
			compInfo = getCompoent_( compoes[0] );
		}
		if ( compInfo != null ) {
			compInfo.constraints = fAlign;
		}

		return compInfo;
	}

	/**
	 * Dispatches on the tag name, ignoring case, to the matching factory. An unknown tag returns
	 * null, which every caller treats as no component and skips.
	 */
	private ComponentInfo getCompoent_( Element elm ) throws Exception {
		ComponentInfo compInfo = null;

		String strTypeCompo = elm.getTagName();
		// $B%Q%M%k(B
		if ( JPANEL_.compareToIgnoreCase( strTypeCompo ) == 0 ) {
			compInfo = createPanel_( elm );
		}
		// $B%i%Y%k(B
		else if ( JLABEL_.compareToIgnoreCase( strTypeCompo ) == 0 ) {
			compInfo = createLabel_( elm );
		}
		// $B%F%-%9%H%U%#!<%k%I(B
		else if ( JTEXTFIELD_.compareToIgnoreCase( strTypeCompo ) == 0 ) {
			compInfo = createTextField_( elm );
		}
		// $B%\%?%s(B
		else if ( JBUTTON_.compareToIgnoreCase( strTypeCompo ) == 0 ) {
			compInfo = createButton_( elm );
		}
		// $B%A%'%C%/%\%C%/%9(B
		else if ( JCHECKBOX_.compareToIgnoreCase( strTypeCompo ) == 0 ) {
			compInfo = createCheckBox_( elm );
		}
		// $B%i%8%*%\%?%s(B
		else if ( JRADIOBUTTON_.compareToIgnoreCase( strTypeCompo ) == 0 ) {
			compInfo = createRadioButton_( elm );
		}
		// JScrollPane
		else if ( JSCROLLPANE_.compareToIgnoreCase( strTypeCompo ) == 0 ) {
			compInfo = createScrollPane_( elm );
		}
		// JSplitPane
		else if ( JSPLITPANE_.compareToIgnoreCase( strTypeCompo ) == 0 ) {
			compInfo = createSplitPane_( elm );
		}
		// JTabbedPane
		else if ( JTABBEDPANE_.compareToIgnoreCase( strTypeCompo ) == 0 ) {
			compInfo = createTabbedPane_( elm );
		}
		// $B%3%s%\%\%C%/%9(B
		else if ( JCOMBOBOX_.compareToIgnoreCase( strTypeCompo ) == 0 ) {
			compInfo = createComboBox_( elm );
		}
		// $B%9%T%J!<(B
		else if ( JSPINNER_.compareToIgnoreCase( strTypeCompo ) == 0 ) {
			compInfo = createSpinner_( elm );
		}
		// $B%f!<%6!<%3%s%]!<%M%s%H(B
		else if ( USER_COMPONENT_.compareToIgnoreCase( strTypeCompo ) == 0 ) {
			compInfo = createUserComponent_( elm );
		}

		return compInfo;
	}

	// JLabel$B%*%V%8%'%/%H$N@8@.(B
	private ComponentInfo createLabel_( Element elm ) {
		// Uses LabelInfo so the labelfor target can be kept until build links it; the cast after
		// setCompName_ holds because that method returns the object it was given.
		LabelInfo labelInfo = new LabelInfo();
		JLabel label = new JLabel();
		labelInfo.component = label;
		// $B%3%s%]!<%M%s%HL>$N@_Dj(B
		labelInfo = (LabelInfo)setCompName_( elm, labelInfo );

		Attr attrText	= elm.getAttributeNode( TEXT_ );
		if ( attrText != null ) {
			label.setText( attrText.getValue() );
		}
		Attr attrMnemonic	= elm.getAttributeNode( MNEMONIC_ );
		if ( attrMnemonic != null ) {
			String mnemonic	= attrMnemonic.getValue();
			// A mnemonic applies only when the attribute is exactly one character; longer values
			// are ignored.
			if ( mnemonic.length() == 1 ) {
				label.setDisplayedMnemonic( mnemonic.charAt( 0 ) );
			}
		}
		Attr attrLabelFor	= elm.getAttributeNode( LABELFOR_ );
		if ( attrLabelFor != null ) {
			labelInfo.labelFor = attrLabelFor.getValue();
		}
		// icon$B%f!<%6;XDj(B
		Attr attrIcon	= elm.getAttributeNode( ICON_ );
		if ( attrIcon != null ) {
			// The icon path is resolved as a resource through the system class loader; if no
			// resource is found the label is left without an icon.
			URL iconPath = ClassLoader.getSystemResource( attrIcon.getValue() );
			if ( iconPath != null ) {
				label.setIcon( new ImageIcon( iconPath ) );
			}
		}

		return labelInfo;
	}

	// JTextField$B%*%V%8%'%/%H$N@8@.(B
	private ComponentInfo createTextField_( Element elm ) {
		ComponentInfo compInfo = new ComponentInfo();
		JTextField textField = new JTextField();
		compInfo.component = textField;

		// $B%3%s%]!<%M%s%HL>$N@_Dj(B
		compInfo = setCompName_( elm, compInfo );

		Attr attrText	= elm.getAttributeNode( TEXT_ );
		if ( attrText != null ) {
			textField.setText( attrText.getValue() );
		}
		Attr attrColumns= elm.getAttributeNode( COLUMNS_ );
		if ( attrColumns != null ) {
			// A columns value that does not parse or is not positive is ignored, leaving the
			// field's default width.
			int columns = -1;
			try {
				columns = Integer.parseInt( attrColumns.getValue() );
			} catch ( Exception e ) {
				columns = -1;
			}
			if ( columns > 0 ) {
				textField.setColumns( columns );
			}
		}
		Attr attrEnabled= elm.getAttributeNode( ENABLED_ );
		// Only the exact lowercase string false disables the field; any other value leaves it
		// enabled, and the same rule governs editable below.
		if ( ( attrEnabled != null ) && ( B_FALSE_.equals( attrEnabled.getValue() ) ) ) {
			textField.setEnabled( false );
		}
		Attr attrEditable	= elm.getAttributeNode( EDITABLE_ );
		if ( ( attrEditable != null ) && ( B_FALSE_.equals( attrEditable.getValue() ) ) ) {
			textField.setEditable( false );
		}
		// Actions are attached only when an ActionTable was set before build and returns an Action
		// for the command name; a text field fires it when Enter is pressed.
		if ( atable_ != null ) {
			Attr attrCommand= elm.getAttributeNode( COMMAND_ );
			if ( attrCommand != null ) {
				Action action = atable_.getAction( attrCommand.getValue() );
				if ( action != null ) {
					textField.addActionListener( action );
				}
			}
		}

		return compInfo;
	}

	// JButton$B%*%V%8%'%/%H$N@8@.(B
	private ComponentInfo createButton_( Element elm ) {
		ComponentInfo compInfo = new ComponentInfo();
		JButton button = new JButton();
		compInfo.component = button;

		// $B%3%s%]!<%M%s%HL>$N@_Dj(B
		compInfo = setCompName_( elm, compInfo );

		Attr attrText	= elm.getAttributeNode( TEXT_ );
		if ( attrText != null ) {
			button.setText( attrText.getValue() );
		}
		Attr attrMnemonic	= elm.getAttributeNode( MNEMONIC_ );
		if ( attrMnemonic != null ) {
			String mnemonic	= attrMnemonic.getValue();
			if ( mnemonic.length() == 1 ) {
				button.setMnemonic( mnemonic.charAt( 0 ) );
			}
		}
		// Same lookup as for text fields: with no ActionTable set, or a command it does not know,
		// the button gets no listener.
		if ( atable_ != null ) {
			Attr attrCommand= elm.getAttributeNode( COMMAND_ );
			if ( attrCommand != null ) {
				Action action = atable_.getAction( attrCommand.getValue() );
				if ( action != null ) {
					button.addActionListener( action );
				}
			}
		}

		return compInfo;
	}

// JScrollPane$B@8@.(B
private ComponentInfo createScrollPane_( Element elmScrollPane ) throws Exception {
	// $B%S%e!<%3%s%]!<%M%s%H$rJb$`!#(BHEADER_VIEW_PORT$B8~$1$K$O(BViewPort$B$rEv$F$"$o$;$k(B
	JScrollPane scrollPane = null;

	// RowHeader$B$N3NG'(B
	Element[] elmComps = DOMUtility.getElements( elmScrollPane );
	// Scans the children once: a RowHeader child supplies the row header, and the first other
	// child that yields a component becomes the view; later view candidates are skipped because
	// scrollPane is then set. Both the view and the header are registered under their own names
	// here.
	JComponent rowHeader = null;
	if ( elmComps != null ) {
		for ( int iEleme = 0; iEleme < elmComps.length; iEleme++ ) {
			// RowHeader
			if ( ROWHEADER_.compareToIgnoreCase( elmComps[iEleme].getTagName() ) == 0 ) {
				Element[] comps = DOMUtility.getElements( elmComps[iEleme] );
				// The RowHeader must wrap exactly one component element; otherwise it is ignored
				// and the scroll pane has no row header.
				if ( ( comps != null ) && ( comps.length == 1 ) ) {
					// $B:G留%3%s%]!<%M%s%H$N@8@.(B
					ComponentInfo compInfo = getCompoent_( comps[0] );
					if ( ( compInfo != null ) && ( compInfo.component != null ) ) {
						rowHeader = compInfo.component;
						if ( compInfo.name != null ) {
							addComponent_( compInfo.name, compInfo );
						}
					}
				}
			}
			// View
			else if ( scrollPane == null ) {
				// $B:G留%3%s%]!<%M%s%H$N@8@.(B
				ComponentInfo compInfo = getCompoent_( elmComps[iEleme] );
				if ( ( compInfo != null ) && ( compInfo.component != null ) ) {
					scrollPane = new JScrollPane( compInfo.component );
					if ( compInfo.name != null ) {
						addComponent_( compInfo.name, compInfo );
					}
				}
			}
		}
	}

	// A scroll pane with no buildable view, for example one holding only a RowHeader or only
	// unknown tags, raises an exception rather than returning null.
	if ( scrollPane == null ) {
		throw new Exception( "not found view component" );
	}

	// $B;03[$+$i(BComponentInfo$B9=C[BN$N@8@.(B
	ComponentInfo compInfo = new ComponentInfo();
	compInfo.component = scrollPane;

	// $B%3%s%]!<%M%s%HL>$N@_Dj(B
	compInfo = setCompName_( elmScrollPane, compInfo );

	// RowHeader$B$,;XDj$5$l$?>l9g(B
	if ( rowHeader != null ) {
		// The row header component is placed in a new viewport, which setRowHeader installs in the
		// scroll pane.
		JViewport rowHeaderView = new JViewport();
		rowHeaderView.setView( rowHeader );
		scrollPane.setRowHeader( rowHeaderView );
	}
	Attr attrHScrollBar = elmScrollPane.getAttributeNode( HSCROLL_BAR_ );
	if ( attrHScrollBar != null ) {
		String strHBar = attrHScrollBar.getValue();
		if ( ALWAYS_.compareToIgnoreCase( strHBar ) == 0 )			scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
		else if ( NEVER_.compareToIgnoreCase( strHBar ) == 0 )		scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
		else if ( AS_NEEDED_.compareToIgnoreCase( strHBar ) == 0 )	scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
	}
	Attr attrVScrollBar = elmScrollPane.getAttributeNode( VSCROLL_BAR_ );
	if ( attrVScrollBar != null ) {
		String strVBar = attrVScrollBar.getValue();
		if ( ALWAYS_.compareToIgnoreCase( strVBar ) == 0 )			scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
		else if ( NEVER_.compareToIgnoreCase( strVBar ) == 0 )		scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER );
		else if ( AS_NEEDED_.compareToIgnoreCase( strVBar ) == 0 )	scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
	}

	return compInfo;
}

// JSplitPane$B@8@.(B
private ComponentInfo createSplitPane_( Element elmSplitPane ) throws Exception {
	// Stays null unless both sides produce a component, so a split pane with an unknown child tag
	// comes back null and its parent skips it.
	ComponentInfo splitInfo = null;

	// [HORIZONTAL_SPLIT | VERTICAL_SPLIT] $B%G%U%)%k%H(B:HORIZONTAL_SPLIT
	int splitType = JSplitPane.HORIZONTAL_SPLIT;
	Attr attrOrientation = elmSplitPane.getAttributeNode( ORIENTATION_ );
	if ( attrOrientation != null ) {
		String strOrientation = attrOrientation.getValue();
		if ( ORIENT_VERTICAL_.compareToIgnoreCase( strOrientation ) == 0 )			splitType = JSplitPane.VERTICAL_SPLIT;
		else if ( ORIENT_HORIZONTAL_.compareToIgnoreCase( strOrientation ) == 0 )	splitType = JSplitPane.HORIZONTAL_SPLIT;
	}

	Element[] elmSplitComps = DOMUtility.getElements( elmSplitPane );
	// Exactly two child elements are required; the first becomes the left or top side and the
	// second the right or bottom.
	if ( ( elmSplitComps == null ) || ( elmSplitComps.length != 2 ) ) {
		throw new Exception( "not found subcomponent" );
	}

	// $BB?31@-$NL5%9%W%j%C%H%Z%$%s$G$b(B
	// $B$1$I!"(BAttribute$B$KBP$7$FBP1~$r;}$?$;$k(B
	JComponent[] splitCompoes = new JComponent[2];
	ComponentInfo compInfo;
	
	compInfo = getCompoent_( elmSplitComps[0] );
	if ( ( compInfo != null ) && ( compInfo.component != null ) ) {
		splitCompoes[0] = compInfo.component;
		addComponent_( compInfo.name, compInfo );
	}

	compInfo = getCompoent_( elmSplitComps[1] );
	if ( ( compInfo != null ) && ( compInfo.component != null ) ) {
		splitCompoes[1] = compInfo.component;
		addComponent_( compInfo.name, compInfo );
	}

	if ( ( splitCompoes[0] != null ) && ( splitCompoes[1] != null ) ) {
		ComponentInfo splitPaneInfo = new ComponentInfo();
		splitPaneInfo.component = new JSplitPane( splitType, splitCompoes[0], splitCompoes[1] );
		splitInfo = setCompName_( elmSplitPane, splitPaneInfo );
	}

	return splitInfo;
}

// JTabbedPane$B@8@.(B
private ComponentInfo createTabbedPane_( Element elmTabbedPane ) throws Exception {
	// Each Tab child is handled on its own; one that fails the checks below is skipped without
	// affecting the others.
	ComponentInfo compInfo = new ComponentInfo();
	JTabbedPane tabbedPane = new JTabbedPane();
	compInfo.component = tabbedPane;
	compInfo = setCompName_( elmTabbedPane, compInfo );

	Element[] elmTabs = DOMUtility.getElements( elmTabbedPane );
	ComponentInfo cipComp = null;
	if ( elmTabs != null ) {
		for ( int iEleme = 0; iEleme < elmTabs.length; iEleme++ ) {
			// Only Tab children whose text passes StringUtility.isEmpty as false and that wrap
			// exactly one component element become tabs, added in document order with text as the
			// title.
			if ( TAB_.compareToIgnoreCase( elmTabs[iEleme].getTagName() ) == 0 ) {
				// name$BIU$-$N%3%s%]!<%M%s%HL>$r;X<($9$kB0@-(Btext
				Attr attrText = elmTabs[iEleme].getAttributeNode( TEXT_ );
				if ( attrText != null ) {
					String strText = attrText.getValue();
					if ( StringUtility.isEmpty( strText ) == false ) {
						// $B:GER3,$N%3%s%]!<%M%s%H$N<hF@(B
						Element[] elmCompoes = DOMUtility.getElements( elmTabs[iEleme] );
						if ( ( elmCompoes != null ) && ( elmCompoes.length == 1 ) ) {
							cipComp = getCompoent_( elmCompoes[0] );
							if ( ( cipComp != null ) && ( cipComp.component != null ) ) {
								// name$BLL$N2r@O(B
								if ( cipComp.name != null ) {
									// The child is registered under its own name first; if the
									// JTabbedPane element has a name, setCompName_ then writes it
									// into this child's ComponentInfo, but the key already used in
									// components_ stays as it was.
									addComponent_( cipComp.name, cipComp );
								}
								cipComp = setCompName_( elmTabbedPane, cipComp );
								tabbedPane.addTab( strText, cipComp.component );
							}
						}
					}
				}
			}
		}
	}

	return compInfo;
}

// $B%f!<%6!<%3%s%]!<%M%s%H(B
private ComponentInfo createUserComponent_( Element elmUserComponent ) throws Exception {
	// class$BB0@-$,$J$1$ l$P!"?JP2s(B
	JComponent strComp = null;
	Attr attrUserClassName = elmUserComponent.getAttributeNode( CLASS_NAME_ );
	if ( attrUserClassName != null ) {
		// $B%/%i%9L>$NH=CG(B
		String compClassName = attrUserClassName.getValue();

		// Only a single child element counts as the constructor block; with none or several the
		// class is created through its no-argument constructor.
		Element[] elmsUserClassSettings = DOMUtility.getElements( elmUserComponent );
		Element[] elmsConstructorParams = null;
		// $B%W%m%Q%F%#$N@_Dj$,;XDj$5$l$?>l9g(B
		if ( ( elmsUserClassSettings != null ) && ( elmsUserClassSettings.length == 1 ) ) {
			// $B%3%s%9%H%i%/%?$N@_Dj$r<hF@(B
			elmsConstructorParams = DOMUtility.getElements( elmsUserClassSettings[0] );
		}

		if ( ( elmsConstructorParams != null ) && ( elmsConstructorParams.length > 0 ) ) {
			Class[] classParams = new Class[elmsConstructorParams.length];
			Object[] objectParams = new Object[elmsConstructorParams.length];

			// $B%3%s%9%H%i%/%?%Q%i%a!<%?$N3NJ](B
			for ( int iParam = 0; iParam < elmsConstructorParams.length; iParam++ ) {
				// The type attribute must name a loadable class; otherwise Class.forName throws,
				// and that exception leaves this method directly instead of as the generic message
				// below.
				String strType = elmsConstructorParams[iParam].getAttribute( CONSTRUCTOR_PARAM_TYPE_ );
				classParams[iParam] = Class.forName( strType );
				// The constructor is looked up by these exact classes: type java.lang.Integer
				// matches a constructor taking Integer, not one taking int. A missing value
				// attribute or an unresolved icon resource passes null for that argument.
				if ( TYPE_STRING_.equals( strType ) ) {
					Attr attrValue = elmsConstructorParams[iParam].getAttributeNode( CONSTRUCTOR_PARAM_VALUE_ );
					if ( attrValue != null ) {
						objectParams[iParam] = new String( attrValue.getValue() );
					}
				} else if ( TYPE_IMAGE_ICON_.equals( strType ) ) {
					Attr attrValue = elmsConstructorParams[iParam].getAttributeNode( CONSTRUCTOR_PARAM_VALUE_ );
					if ( attrValue != null ) {
						URL iconPath = ClassLoader.getSystemResource( attrValue.getValue() );
						if ( iconPath != null ) {
							objectParams[iParam] = new ImageIcon( iconPath );
						}
					}
				} else if ( TYPE_INT_.equals( strType ) ) {
					Attr attrValue = elmsConstructorParams[iParam].getAttributeNode( CONSTRUCTOR_PARAM_VALUE_ );
					if ( attrValue != null ) {
						// Text that is not an integer, such as 12a, throws NumberFormatException
						// here, outside the try below, so it reaches the caller as is.
						objectParams[iParam] = new Integer( attrValue.getValue() );
					}
				}
				// TODO:$BB>$N%Q%i%a!<%?$N<oN`$K$b$3$3$KDI2C(B
			}

			// $B%f!<%6!<!&%3%s%]!<%M%s%H$N@8@.(B
			try {
				// Any failure in lookup, construction or the cast, including a class that is not a
				// JComponent, is reported with one generic message.
				strComp = (JComponent)Class.forName( compClassName ).getConstructor( classParams ).newInstance( objectParams );
			} catch ( Exception e ) {
				throw new Exception( "can't create user component" );
			}
		} else {
			// Class.newInstance needs an accessible no-argument constructor, and the result must
			// be a JComponent, or the generic exception is raised.
			try {
				// $B%Q%i%a!<%?L5$7(B
				strComp = (JComponent)Class.forName( compClassName ).newInstance();
			} catch ( Exception e ) {
				throw new Exception( "can't create user component" );
			}
		}
	} else {
		// $B%/%i%9L>L$;XDj(B
		throw new Exception( "not found class name of user component" );
	}
	
	// $B%3%s%]!<%M%s%HL>(Bname$B$NA^F~(B
	ComponentInfo compInfo = new ComponentInfo();
	compInfo.component = strComp;
	compInfo = setCompName_( elmUserComponent, compInfo );

	return compInfo;
}

// JComboBox$B@8@.(B
private ComponentInfo createComboBox_( Element elmComboBox ) {
	// Produces an empty combo box; only the name attribute is read.
	ComponentInfo compInfo = new ComponentInfo();
	JComboBox comboBox = new JComboBox();
	compInfo.component = comboBox;
	compInfo = setCompName_( elmComboBox, compInfo );

	return compInfo;
}

// JSpinner$B@8@.(B
private ComponentInfo createSpinner_( Element elmSpinner ) {
	// Produces a JSpinner with its default number model; only the name attribute is read.
	ComponentInfo compInfo = new ComponentInfo();
	JSpinner spinner = new JSpinner();
	compInfo.component = spinner;
	compInfo = setCompName_( elmSpinner, compInfo );

	return compInfo;
}

// JCheckBox$B=hM}(B
private ComponentInfo createCheckBox_( Element elmCheckBox ) {
	ComponentInfo compInfo = new ComponentInfo();
	JCheckBox checkBox = new JCheckBox();
	compInfo.component = checkBox;
	compInfo = setCompName_( elmCheckBox, compInfo );

	Attr attrText = elmCheckBox.getAttributeNode( TEXT_ );
	if ( attrText != null ) {
		checkBox.setText( attrText.getValue() );
	}
	Attr attrMnemonic = elmCheckBox.getAttributeNode( MNEMONIC_ );
	if ( attrMnemonic != null ) {
		String mnemonic = attrMnemonic.getValue();
		if ( mnemonic.length() == 1 ) {
			checkBox.setMnemonic( mnemonic.charAt( 0 ) );
		}
	}
	Attr attrSelected = elmCheckBox.getAttributeNode( CB_SELECTED_ );
	if ( attrSelected != null ) {
		// Only the exact string true selects the box; any other value present, including TRUE,
		// explicitly deselects it.
		boolean blSelect = B_TRUE_.equals( attrSelected.getValue() );
		checkBox.setSelected( blSelect );
	}

	return compInfo;
}

// JRadioButton$B=hM}(B
private ComponentInfo createRadioButton_( Element elmRadioButton ) {
	ComponentInfo compInfo = new ComponentInfo();
	JRadioButton radioButton = new JRadioButton();
	compInfo.component = radioButton;
	compInfo = setCompName_( elmRadioButton, compInfo );

	Attr attrText = elmRadioButton.getAttributeNode( TEXT_ );
	if ( attrText != null ) {
		radioButton.setText( attrText.getValue() );
	}
	Attr attrMnemonic = elmRadioButton.getAttributeNode( MNEMONIC_ );
	if ( attrMnemonic != null ) {
		String mnemonic = attrMnemonic.getValue();
		if ( mnemonic.length() == 1 ) {
			radioButton.setMnemonic( mnemonic.charAt( 0 ) );
		}
	}
	// The command text becomes the button model's action command; unlike buttons and text fields,
	// no Action from the ActionTable is attached.
	Attr attrCommand = elmRadioButton.getAttributeNode( COMMAND_ );
	if ( attrCommand != null ) {
		String strCommand = attrCommand.getValue();
		if ( strCommand.length() > 0 ) {
			radioButton.getModel().setActionCommand( strCommand );
		}
	}

	return compInfo;
}

	// name$B4X78$N=hM}!JJb$`(B
	private ComponentInfo setCompName_( Element elm, ComponentInfo compInfo ) {
		// Copies the name attribute into compInfo and returns the same object; without a name
		// attribute any name already set is kept.
		Attr attrName = elm.getAttributeNode( COMP_NAME_ );
		if ( attrName != null ) {
			compInfo.name = attrName.getValue();
		}

		return compInfo;
	}

	/**
	 * $BJB$s$G$$$k%3%s%]!<%M%s%H;XDj$N$?$a$N>pJs;}$A1J(B
	 */
	class ComponentInfo {
		/**
		 * Carries a built component to the code that places and registers it; name is the
		 * registration key, and a null name means the component is not registered.
		 */
		JComponent component	= null;		// $BJ]3I%3%s%]!<%M%s%H(B
		String name				= null;		// name$B%-!<(B
		/**
		 * Holds the layout data the parent panel needs: GridBagConstraints for GridBag cells, a
		 * BorderLayout region string for Border cells, a Float[2] alignment for Box cells, and
		 * null in every other case.
		 */
		Object constraints		= null;		// constraints
		
		ComponentInfo() {
		}
	}

	/**
	 * JLabel$B0zJ}L>=hM}$N$?$a$NJ]B8%/%i%9(B
	 */
	class LabelInfo extends ComponentInfo {
		/**
		 * Name of the component this label describes, copied from labelfor; build passes the
		 * matching registered component to setLabelFor.
		 */
		String labelFor			= null;		// JLabel$B$NA^F~:]!<(BlabelFor$B$KAjEv(B

		LabelInfo() {
			super();
		}
	}
}
