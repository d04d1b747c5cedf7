package jp.or.obdenix.xsaku.view.event;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * <code>FileDndEvent</code> is event object for a drag and drop file
 * operation.
 * 
 */
public class FileDndEvent extends ActionEvent {
	private File dropFile_ = null;

	/**
	 * Constructs a <code>FileDndEvent</code> object, initialized to the
	 * specified source object.
	 * 
	 * @param source
	 *            the event source object
	 */
	public FileDndEvent(Object source) {
		// Event id 0 and a null command string, so listeners tell this event apart by its class. A
		// null source throws IllegalArgumentException.
		super(source, 0, null);
	}

	/**
	 * Sets the drop file.
	 * 
	 * @param dropFile
	 *            drop file
	 */
	public void setDropFile(File dropFile) {
		dropFile_ = dropFile;
	}

	/**
	 * Gets the drop file.
	 * 
	 * @return the drop file
	 */
	public File getDropFile() {
		return dropFile_;
	}
}
