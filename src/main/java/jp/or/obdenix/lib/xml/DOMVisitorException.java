package jp.or.obdenix.lib.xml;

/**
 * DOMVisitorException.
 */
public class DOMVisitorException extends RuntimeException {
    
    /**
     * Construct a new exception with <code>null</code> as its detail message.
     */
    public DOMVisitorException() {
    }
    
    /**
     * Construct a new exception with the specified detail message.
     *
     * @param message The detail message
     */
    public DOMVisitorException(String message) {
        // Unchecked, so a visitor can abort a traversal without callers having to declare or catch
        // it.
        super(message);
    }
    
}
