package jp.or.obdenix.xsaku;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.xml.parsers.ParserConfigurationException;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.WindowLocater;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DocumentCreater;
import jp.or.obdenix.xsaku.view.XFrame;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * メインフレームの位置を決定するクラスです。
 * 位置情報は component.xml から取得します。
 */
public class WindowLayouter {
  /**
   * Single shared instance; the static loaders and `terminate` read and write its fields directly,
   * so every caller sees one common set of saved bounds.
   */
  private static WindowLayouter instance_ = new WindowLayouter(); 
  private static final String COMPO_FILE_NAME = "component.xml";
  private static final String EN_COMPO_ROOT = "Component";
  
  private static final String AN_LOOK_AND_FEEL = "LookAndFeel";

  private static final String EN_MAIN_FRAME   = "MainFrame";
  private static final String EN_FRAME_BOUNDS = "Bounds";
  private static final String AN_FRAME_POS_X  = "x";
  private static final String AN_FRAME_POS_Y  = "y";
  private static final String AN_FRAME_WIDTH  = "width";
  private static final String AN_FRAME_HEIGHT = "height";

  private static final String EN_DIVIDER = "Divider";
  private static final String AN_DIVIDER_TYPE = "type";
  private static final String AN_DIVIDER_LOCATION = "location";
  private static final String DIV_TYPE_LR = "LR";
  private static final String DIV_TYPE_TB = "TB";
  
  public static final String EN_DIALOG      = "Dialog";
  public static final String AN_DIALOG_NAME = "name";
  
  public static final String EN_LOCATION = "Location";
  public static final String AN_LOCATION_X = "x";
  public static final String AN_LOCATION_Y = "y";
  
  public static final String EN_SIZE = "size";
  public static final String AN_SIZE_WIDTH = "width";
  public static final String AN_SIZE_HEIGHT = "height";
  
  public static final String EN_HELP_FRAME = "HelpFrame";

  /**
   * Maps a dialog's runtime class name to its `DialogLocateInfo`; filled from the file by
   * `initilize` and by `setDialogLocateInfo`, then written back by `terminate`.
   */
  private Hashtable table_ = new Hashtable();
  
  /**
   * Stays null until a valid `Bounds` element is loaded or `locate`/`setLocation` runs; `locate`
   * substitutes default bounds while it is null.
   */
  private Rectangle mainFrameBounds_ = null;
  /**
   * -1 marks an unset divider; `locate` replaces a negative value with a fraction of the frame
   * size.
   */
  private int lrDivierLocation_      = -1;
  private int tbDivierLocation_      = -1;
  
  private Rectangle helpFrameBounds_ = null;

  /**
   * Counts `locate(XFrame)` calls so that every frame after the first is shifted.
   */
  private int frmViewCnt_ = 0;

//【スタティックメソッド】===========================

  /**
   * インスタンスを取得します。
   */
  public static WindowLayouter getInstance() {
    return instance_;
  }
  
  /**
   *  component.xml ファイルの情報を格納します。
   *  このメソッドによって、特定のオブジェクトの位置と大きさが設定されます。
   */
  public static void initilize(String path) {
    // Any `Exception` (unreadable file, parse error) is swallowed and the fields keep their
    // earlier values. The `InternalError` thrown for a wrong root tag is an `Error`, though, so
    // the catch below does not take it and it reaches the caller.
    try {
      Document doc = DocumentCreater.createDocumentFromFile(path, false);
      Element root = doc.getDocumentElement();
      
      if(!EN_COMPO_ROOT.equals(root.getTagName())) {
        throw new InternalError("invalid " + COMPO_FILE_NAME);
      }

      Element[] elements = DOMUtility.getElements(root);
      // A null result is treated as a root with no children, leaving all defaults in place.
      if(elements == null) { return; }
      
      // Children are handled in document order, so a later `MainFrame` or `HelpFrame` overwrites
      // values set by an earlier one. Unknown tags are ignored.
      for(int i = 0; i < elements.length; i++) {
        String tag_name = elements[i].getTagName();
        if(EN_MAIN_FRAME.equals(tag_name)) {
          loadMainFrameInfo_(elements[i]);
        }
        else if(EN_DIALOG.equals(tag_name)) {
          instance_.appendDialogLocationInfoElement_(elements[i]);
        }
        else if(EN_HELP_FRAME.equals(tag_name)) {
          loadHelpFrameInfo_(elements[i]);
        }
      }
    }
    catch(Exception e) {
      // 何もしない
    }
  }
  
  private static void loadMainFrameInfo_(Element mainFrame_element) {
    Element[] elements = DOMUtility.getElements(mainFrame_element);
    if(elements == null) { return; }
    
    for(int i = 0; i < elements.length; i++) {
      if(EN_FRAME_BOUNDS.equals(elements[i].getTagName())) {
        // A `Bounds` element that fails to parse stores null here, discarding any bounds read
        // earlier.
        instance_.mainFrameBounds_ = loadFrameBounds_(elements[i]);
      }
      if(EN_DIVIDER.equals(elements[i].getTagName())) {
        loadMainFrameDividerInfo_(elements[i]);
      }
    }
  }

  private static void loadHelpFrameInfo_(Element helpFrame_element) {
    Element[] elements = DOMUtility.getElements(helpFrame_element);
    if(elements == null) { return; }
    
    for(int i = 0; i < elements.length; i++) {
      if(EN_FRAME_BOUNDS.equals(elements[i].getTagName())) {
        instance_.helpFrameBounds_ = loadFrameBounds_(elements[i]);
      }
    }
  }

  /**
   * All four attributes must parse as integers. DOM `getAttribute` returns an empty string for a
   * missing attribute, `parseInt` then throws, and the method returns null. Negative x or y is
   * clamped, e.g. x=-10 becomes 0, but width and height are kept as read.
   */
  private static Rectangle loadFrameBounds_(Element frame_bounds_element) {
    String xStr  = frame_bounds_element.getAttribute(AN_FRAME_POS_X);
    String yStr  = frame_bounds_element.getAttribute(AN_FRAME_POS_Y);
    String wStr  = frame_bounds_element.getAttribute(AN_FRAME_WIDTH);
    String hStr = frame_bounds_element.getAttribute(AN_FRAME_HEIGHT);
    
    Rectangle bounds = null;
    try {
      bounds = new Rectangle(Integer.parseInt(xStr), Integer.parseInt(yStr),
                             Integer.parseInt(wStr), Integer.parseInt(hStr));
      if(bounds.x < 0) { bounds.x = 0; }
      if(bounds.y < 0) { bounds.y = 0; }
    }
    catch(Exception e) {
      bounds = null;
    }
    return bounds;
  }
  
  private static void loadMainFrameDividerInfo_(Element divider_element) {
    String type_attr = divider_element.getAttribute(AN_DIVIDER_TYPE);
    String loc_attr  = divider_element.getAttribute(AN_DIVIDER_LOCATION);
    
    // A missing or non-numeric location stays -1, which `locate` treats as unset.
    int location = -1;
    try {
      location = Integer.parseInt(loc_attr);
    }
    catch(Exception e) { }
    
    // Divider types other than `LR` and `TB` are ignored.
    if(DIV_TYPE_LR.equals(type_attr)) {
      instance_.lrDivierLocation_ = location;
    }
    else if(DIV_TYPE_TB.equals(type_attr)) {
      instance_.tbDivierLocation_ = location;
    }
  }
  
  /**
   * Componentの情報を component.xml に保存します。
   */
  public static void terminate(String path) {
    // Any failure is only logged, and the file is not written in that case.
    try {
      Document doc = createComponentDocument_();
      File file = new File(path);
      // A path that does not exist yet is allowed; only an existing directory or a read-only file
      // is refused.
      if(file.exists()) {
        if(file.isDirectory()) { throw new Exception(); }
        if(!file.canWrite()) { throw new Exception(); }
      }
      // The file is written in Shift_JIS.
      DOMUtility.outputToFile(doc, file, Encoding.SHIFT_JIS);
    }
    catch(Exception e) {
      Xsaku.putLog("Exception# " + e.getClass().getName());
      Xsaku.putLog(e.getMessage());
    }
  }
  
  /**
   * Children are added in this order: `MainFrame`, then `HelpFrame` if known, then the `Dialog`
   * elements in the table's enumeration order.
   */
  private static Document createComponentDocument_() throws ParserConfigurationException {
    Document document = DocumentCreater.createEmptyDocument();
    
    Element root = document.createElement(EN_COMPO_ROOT);
    document.appendChild(root);
    
    // `MainFrame` is always written and reads the fields of `mainFrameBounds_`, so it depends on
    // bounds having been loaded or set by `locate`/`setLocation` beforehand.
    root.appendChild(createMainFrameElement_(document));

    Element helpFrameElement = createHelpFrameElement_(document);
    // The `HelpFrame` element is left out when no help bounds were ever loaded.
    if(helpFrameElement != null) { root.appendChild(helpFrameElement); } 
    
    Element[] elements = instance_.getDialogLocationInfoElement_(document);
    for(int i = 0; i < elements.length; i++) {
      root.appendChild(elements[i]);
    }
    
    return document; 
  }
  
  private static Element createMainFrameElement_(Document document) {
    Element mainFrameElement = document.createElement(EN_MAIN_FRAME);
    mainFrameElement.appendChild(createFrameBoundElement_(document, instance_.mainFrameBounds_));
    // Dividers are written even when -1, so after a reload they are again treated as unset.
    mainFrameElement.appendChild(createMainFrameDividerElement_(document, DIV_TYPE_LR, instance_.lrDivierLocation_));
    mainFrameElement.appendChild(createMainFrameDividerElement_(document, DIV_TYPE_TB, instance_.tbDivierLocation_));
    return mainFrameElement;
  }

  private static Element createHelpFrameElement_(Document document) {
    Element helpFrameElement = null;
    if(instance_.helpFrameBounds_ != null) {
      helpFrameElement = document.createElement(EN_HELP_FRAME);
      helpFrameElement.appendChild(createFrameBoundElement_(document, instance_.helpFrameBounds_));
    }
    return helpFrameElement;
  }
  
  private static Element createFrameBoundElement_(Document document, Rectangle frameBounds) {
    Element frameBoundsElement = document.createElement(EN_FRAME_BOUNDS);
    frameBoundsElement.setAttribute(AN_FRAME_POS_X, Integer.toString(frameBounds.x));
    frameBoundsElement.setAttribute(AN_FRAME_POS_Y,Integer.toString(frameBounds.y));
    frameBoundsElement.setAttribute(AN_FRAME_WIDTH, Integer.toString(frameBounds.width));
    frameBoundsElement.setAttribute(AN_FRAME_HEIGHT, Integer.toString(frameBounds.height));
    return frameBoundsElement;
  }  

  private static Element createMainFrameDividerElement_(Document document, String type, int location) {
    Element dividerElement = document.createElement(EN_DIVIDER);
    dividerElement.setAttribute(AN_DIVIDER_TYPE, type);
    dividerElement.setAttribute(AN_DIVIDER_LOCATION, Integer.toString(location));
    return dividerElement;
  }
  
//【インスタンスメソッド】===========================
  private WindowLayouter() {
    // ここだけ使う
  }

  /**
   * メインウィンドウの位置、大きさ、各ペインの境界位置を設定します。
   */
  public void locate(XFrame frm) {
    // When bounds were loaded, `bnds` is the same object as `mainFrameBounds_`, so the adjustments
    // below change the stored bounds in place.
    Rectangle bnds  = mainFrameBounds_;
    int LR_location = lrDivierLocation_;
    int TB_location = tbDivierLocation_;
    
    if(bnds == null) {
      // The default is a frame centred on the screen at half the screen size.
      bnds = createDefaultFrameBounds_();
    }
    if(LR_location < 0) {
      // Example: bounds 800×600 give an LR divider at 200 and a TB divider at 300.
      LR_location = bnds.width / 4;
    }
    if(TB_location < 0) {
      TB_location = bnds.height / 2;
    }
    
    // 2回目以降のフレーム出力時の位置も、少しずらす
    if(frmViewCnt_ > 0) {
      // Because the stored rectangle is shifted in place and kept, the offsets accumulate: the
      // second frame appears 32 px from the first, the third 64 px, and so on.
      int shift = 32;
      bnds.x += shift;
      bnds.y += shift;
    }
    
    // 画面外にはみ出た場合は、0, 0に移動する
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Only the position is reset, never the size. Example: on a 1024-wide screen, x=300 with width
    // 800 reaches 1100, so x becomes 0.
    if(bnds.x + bnds.width > screenSize.width || bnds.x < 0) { bnds.x = 0; }
    if(bnds.y + bnds.height > screenSize.height || bnds.y < 0) { bnds.y = 0; }
    
    // 位置情報を更新する（次回の終了時の書き込み用）
    mainFrameBounds_ = bnds;
    
    // The divider locations are applied after the bounds so that the defaults derived from `bnds`
    // match the frame's final size.
    frm.setBounds(bnds);
    frm.setLRDividerLocation(LR_location);
    frm.setTBDividerLocation(TB_location);

    // Incremented last, so the first call never shifts.
    frmViewCnt_++;
  }
  
  /**
   * Example: a 1280×1024 screen gives x=320, y=256, width 640, height 512.
   */
  private Rectangle createDefaultFrameBounds_() {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    
    Rectangle bnds = new Rectangle();
    bnds.x      = screenSize.width / 4;
    bnds.y      = screenSize.height / 4;
    bnds.width  = screenSize.width / 2;
    bnds.height = screenSize.height / 2;
    return bnds;
  }
  
  /**
   * Records the frame's current bounds and dividers so that the next `terminate` saves them; the
   * values reflect only the frame passed most recently.
   */
  public void setLocation(XFrame frm) {
    mainFrameBounds_ = frm.getBounds();
    lrDivierLocation_ = frm.getLRDividerLocation();
    tbDivierLocation_ = frm.getTBDividerLocation();
  }
  
  /**
   * This method never updates `helpFrameBounds_`, so `terminate` writes back only the help bounds
   * that were loaded from the file.
   */
  public void locateHelpFrame(JFrame frm) {
    if(helpFrameBounds_ == null) {
      frm.setBounds(createDefaultFrameBounds_());
    }
    else {
      // 画面外にある場合は左上を原点に持ってくる
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Only an origin beyond the screen is reset; unlike the main frame, a window that merely
      // overhangs the edge or has a negative origin keeps its position. The stored rectangle is
      // changed in place.
      if(helpFrameBounds_.x > screenSize.width)  { helpFrameBounds_.x = 0; }
      if(helpFrameBounds_.y > screenSize.height) { helpFrameBounds_.y = 0; }
      
      frm.setBounds(helpFrameBounds_);
    }
  }
  
  /**
   * ダイアログの位置/大きさを所定のものに設定します。
   */
  public void locate(JDialog dialog) {
    // Entries are keyed by runtime class name, so all instances of one dialog class share a single
    // saved position.
    String dialog_name = dialog.getClass().getName();
    if(table_.containsKey(dialog_name)) {
      DialogLocateInfo info = (DialogLocateInfo)table_.get(dialog_name);
      
      // サイズを設定
      if(dialog.isResizable()) {
        Dimension size = info.getSize();
        if(size != null) { dialog.setSize(size); }
      }

      // 位置を設定
      Point location = info.getLocation();
      if(location != null) {
        // 画面外にある場合は左上を原点に持ってくる
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The table's `Point` is modified in place, so the corrected value is also what
        // `terminate` saves.
        if(location.x > screenSize.width) { location.x = 0; }
        if(location.y > screenSize.height) { location.y = 0; }
        
        dialog.setLocation(location);
      }
      else {
        // With no saved location, placement is delegated to `WindowLocater` using the owner
        // window, the same path used when there is no entry at all.
        Window win = dialog.getOwner();
        WindowLocater locater = new WindowLocater(win, dialog);
        locater.locate();
      }

    }
    else {
      // 情報が無い場合はオーナーを基準に配置する
      Window win = dialog.getOwner();
      WindowLocater locater = new WindowLocater(win, dialog);
      locater.locate();
    }
  }
  
  /**
   * ダイアログの大きさと位置の情報を格納します。
   * 終了時に component.xml へ保存するため、表に保管しておきます。
   */
  public void setDialogLocateInfo(JDialog dialog) {
    // Reuses the existing entry so that a size loaded from the file survives for dialogs that are
    // not resizable.
    String dialog_name = dialog.getClass().getName();
    DialogLocateInfo info = null;
    if(!table_.containsKey(dialog_name)) {
      info = new DialogLocateInfo(dialog_name);
    }
    else {
      info = (DialogLocateInfo)table_.get(dialog_name);
    }

    // The location is overwritten on every call; the size is refreshed only for resizable dialogs.
    info.setLocation(dialog.getLocation());
    if(dialog.isResizable()) { info.setSize(dialog.getSize()); }
    // The `put` is needed for a new entry and is harmless for an existing one.
    table_.put(dialog_name, info);
  }
  
  
  // component.xmlに出力する格好に変換する
  private Element[] getDialogLocationInfoElement_(Document document) {
    // `Hashtable` enumeration order is unspecified, so the order of `Dialog` elements in the saved
    // file may differ between runs.
    Vector vec = new Vector();
    
    Enumeration enu = table_.elements();
    while(enu.hasMoreElements()) {
      vec.add(((DialogLocateInfo)enu.nextElement()).toElement(document));
    }
    Element[] elements = new Element[vec.size()];
    vec.toArray(elements);
    return elements;
  }
  
  private void appendDialogLocationInfoElement_(Element dialogElement) {
    // Ignores any element that is not a `Dialog`.
    if(!EN_DIALOG.equals(dialogElement.getTagName())) { return; }
    
    String dialogName = dialogElement.getAttribute(AN_DIALOG_NAME);
    // Entries without a `name` attribute are skipped because the name is the table key.
    if(StringUtility.isEmpty(dialogName)) { return; }
    
    Element[] elements = DOMUtility.getElements(dialogElement);
    if(elements == null) { return; }
    
    Point location = null;
    Dimension size = null;
    for(int i = 0; i < elements.length; i++) {
      String tagName = elements[i].getTagName();
      if(EN_LOCATION.equals(tagName)) {
        // `getAttributeNode` returns null for a missing attribute, so both x and y must be
        // present.
        Attr xAttr = elements[i].getAttributeNode(AN_LOCATION_X);
        Attr yAttr = elements[i].getAttributeNode(AN_LOCATION_Y);
        if(xAttr != null && yAttr != null) {
          try {
            // A non-numeric value leaves `location` as it was; a later valid `Location` element
            // overwrites an earlier one.
            location = new Point(Integer.parseInt(xAttr.getValue()),
                                 Integer.parseInt(yAttr.getValue()));
          }
          catch(Exception e) {
            // do nothing
          }
        }
      }
      else if(EN_SIZE.equals(tagName)) {
        Attr wAttr = elements[i].getAttributeNode(AN_SIZE_WIDTH);
        Attr hAttr = elements[i].getAttributeNode(AN_SIZE_HEIGHT);
        if(wAttr != null && hAttr != null) {
          try {
            size = new Dimension(Integer.parseInt(wAttr.getValue()),
                                 Integer.parseInt(hAttr.getValue()));
          }
          catch(Exception e) { }
        }
      }
    }
    
    // No entry is made when neither value parsed; otherwise any earlier entry with the same name
    // is replaced.
    if(location == null && size == null) { return; }
    table_.put(dialogName, new DialogLocateInfo(dialogName, location, size));
  }
  
//【内部クラス】=========================== 

  class DialogLocateInfo {
    private String name_     = null;
    private Point location_  = null;
    private Dimension size_  = null;
    
    DialogLocateInfo(String name) {
      this(name, null, null);
    }
      
    DialogLocateInfo(String name, Point location, Dimension size) {
      name_     = name;
      location_ = location;
      size_     = size;
    }
    
    String getName() { return name_; }
    
    void setLocation(Point location) { location_ = location; }
    Point getLocation() { return location_; }
    
    void setSize(Dimension size) { size_ = size; }
    Dimension getSize() { return size_; }
    
    /**
     * Produces the structure that `appendDialogLocationInfoElement_` reads. Null parts are
     * omitted, so an entry with neither part is written as a bare `Dialog` element, which is
     * skipped when the file is loaded again.
     */
    Element toElement(Document document) {
      Element dialogEle = document.createElement(EN_DIALOG);
      dialogEle.setAttribute(AN_DIALOG_NAME, name_);

      if(location_ != null) {
        Element locationEle = document.createElement(EN_LOCATION);
        locationEle.setAttribute(AN_LOCATION_X, Integer.toString(location_.x));
        locationEle.setAttribute(AN_LOCATION_Y, Integer.toString(location_.y));
        dialogEle.appendChild(locationEle);
      }
      
      if(size_ != null) {
        Element sizeEle = document.createElement(EN_SIZE);
        sizeEle.setAttribute(AN_SIZE_WIDTH, Integer.toString(size_.width));
        sizeEle.setAttribute(AN_SIZE_HEIGHT, Integer.toString(size_.height));
        dialogEle.appendChild(sizeEle);
      }
      
      return dialogEle;
    }
  }
}
