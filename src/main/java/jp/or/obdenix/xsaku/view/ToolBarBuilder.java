/*
 * Builds a Swing tool bar from an XML description read from a URL and wires each button to an
 * action looked up by its command name. build parses the document, requires a "toolbar" root and
 * walks its child elements in order. It turns "button" elements into JButtons through makeButton_,
 * turns "separator" elements into separators and skips other tags. A button's label, command,
 * tooltip and propertyChange flag come from attributes, and its defaultIcon, rolloverIcon and
 * pressedIcon children name image resources on the system class path.
 */
package jp.or.obdenix.xsaku.view;

import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.ActionTable;
import jp.or.obdenix.xsaku.action.XAction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ToolBarBuilder {

    protected static final String TOOLBAR = "toolbar";

    protected static final String BUTTON = "button";
    protected static final String B_LABEL = "label";
    protected static final String B_COMMAND = "command";
    protected static final String B_TOOLTIP = "tooltip";

    protected static final String D_ICON ="defaultIcon";
    protected static final String DI_IMAGE = "image";

    protected static final String R_ICON ="rolloverIcon";
    protected static final String RI_IMAGE = "image";

    protected static final String P_ICON ="pressedIcon";
    protected static final String PI_IMAGE = "image";

    protected static final String PROP_CHANGE = "propertyChange";

    protected static final String SEPARATOR = "separator";

    /**
     * Only the exact attribute value "1" subscribes a button to its action's property changes.
     */
    protected static final String ON_PROP_CHANGE = "1";


    /**
     * Location of the tool bar definition, read once each time build is called.
     */
    protected URL url_ = null;

    /**
     * Source of the actions that button commands are resolved against.
     */
    protected ActionTable actions_ = null;

    public ToolBarBuilder( URL url, ActionTable actions ) {
        url_ = url;
        actions_ = actions;
    }

    /**
     * Returns null when the definition cannot be read or parsed and throws InternalError when the
     * root is not "toolbar". Returns an empty tool bar when DOMUtility yields no child elements.
     */
    public JToolBar build() {
        Document doc = null;
        Element root = null;

        try {
            doc = buildDocument_( url_ );
        } catch ( Exception e ) {
            return null;
        }

        root = doc.getDocumentElement();
        if ( !TOOLBAR.equals( root.getTagName() ) ) {
            throw new InternalError();
        }

        JToolBar container = new JToolBar();

        Element[] elements = DOMUtility.getElements( root );
        if ( elements == null ) return container;

        for ( int i = 0; i < elements.length; i++ ) {

            String tagName = elements[i].getTagName();
            if ( BUTTON.equals( tagName ) ) {
                container.add( makeButton_( elements[i] ) );
            } else if ( SEPARATOR.equals( tagName ) ) {
                container.addSeparator();
            }

        }

        return container;
    }

    /**
     * Parses straight from url.openStream(); any configuration, parse or I/O failure propagates to
     * build, which turns it into a null result.
     */
    protected Document buildDocument_( URL url )
                    throws ParserConfigurationException,
                           SAXException,
                           IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating( false );
        // external entities are not resolved
        factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.parse( url.openStream() );
        return doc;
    }

    /**
     * getAttribute returns an empty string for a missing attribute, so each value is checked with
     * isEmpty and left unset when blank. Icon children are read in order, and when a kind repeats,
     * the last one wins even if its image did not load.
     */
    protected JButton makeButton_( Element node ) {
        String label = node.getAttribute( B_LABEL );
        String command = node.getAttribute( B_COMMAND );
        String tooltip = node.getAttribute( B_TOOLTIP );
        String isPropChange = node.getAttribute( PROP_CHANGE );

        ImageIcon defaultIcon = null;
        ImageIcon rolloverIcon = null;
        ImageIcon pressedIcon = null;

        Element[] elements = DOMUtility.getElements( node );
        for ( int i = 0; i < elements.length; i++ ) {

            String tagName = elements[i].getTagName();
            if ( D_ICON.equals( tagName ) ) {
                defaultIcon = makeDefaultIcon_( elements[i] );
            } else if ( R_ICON.equals( tagName ) ) {
                rolloverIcon = makeRolloverIcon_( elements[i] );
            } else if ( P_ICON.equals( tagName ) ) {
                pressedIcon = makePressedIcon_( elements[i] );
            }
        }


        JButton button = new JButton();

        if ( !StringUtility.isEmpty( label ) ) {
            button.setText( label );
        }

        // A command with no matching action still sets the action command but gets no listener and
        // stays enabled.
        if ( !StringUtility.isEmpty( command ) ) {
            button.setActionCommand( command );
            XAction action = (XAction)actions_.getAction( command );
            if ( action != null ) {
                button.addActionListener( action );

                if ( !StringUtility.isEmpty( isPropChange ) &&
                                ON_PROP_CHANGE.equals( isPropChange ) ) {
                    // With the flag set, the button also listens for the action's property
                    // changes; without it, the enabled state is only copied once, on the next
                    // line.
                    action.addPropertyChangeListener(new ActionChangedListener( button ) );
                }
                button.setEnabled( action.isEnabled() );
            }
        }

        if ( !StringUtility.isEmpty( tooltip ) ) {
            button.setToolTipText( tooltip );
        }

        if ( defaultIcon != null ) {
            button.setIcon( defaultIcon );
        }
        if ( rolloverIcon != null ) {
            button.setRolloverIcon( rolloverIcon );
            // Rollover is switched on only when a rollover image actually loaded.
            button.setRolloverEnabled( true );
        }
        if ( pressedIcon != null ) {
            button.setPressedIcon( pressedIcon );
        }

        return button;
    }

    /**
     * Images come from ClassLoader.getSystemResource, so paths are class-path resource names. A
     * blank path or an unknown resource yields null, and the button keeps its default look.
     */
    protected ImageIcon makeDefaultIcon_( Element node ) {
        String imagePath = node.getAttribute( DI_IMAGE );

        ImageIcon icon = null;
        if ( !StringUtility.isEmpty( imagePath ) ) {
            URL url = ClassLoader.getSystemResource( imagePath );
            if ( url != null ) icon = new ImageIcon( url );
        }
        return icon;
    }

    /**
     * Same lookup as makeDefaultIcon_, reading the rollover element's image attribute.
     */
    protected ImageIcon makeRolloverIcon_( Element node ) {
        String imagePath = node.getAttribute( RI_IMAGE );

        ImageIcon icon = null;
        if ( !StringUtility.isEmpty( imagePath ) ) {
            URL url = ClassLoader.getSystemResource( imagePath );
            if ( url != null ) icon = new ImageIcon( url );
        }
        return icon;
    }

    /**
     * Same lookup as makeDefaultIcon_, reading the pressed element's image attribute.
     */
    protected ImageIcon makePressedIcon_( Element node ) {
        String imagePath = node.getAttribute( PI_IMAGE );

        ImageIcon icon = null;
        if ( !StringUtility.isEmpty( imagePath ) ) {
            URL url = ClassLoader.getSystemResource( imagePath );
            if ( url != null ) icon = new ImageIcon( url );
        }
        return icon;
    }
}
