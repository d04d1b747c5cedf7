/*
 * Keeps an ordered list of strings, duplicates and nulls included, on top of a Vector, casting
 * each element back to String on the way out. It is Serializable so that StringListTransfer can
 * offer it as clipboard data.
 */
package jp.or.obdenix.xsaku.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class StringList implements Serializable{

    private Vector vList_ = null;

    public StringList() {
        this(10);
    }

    public StringList(int initialCapacity) {
        vList_ = new Vector(initialCapacity);
    }
    
    public void add(String str) {
        vList_.add(str);
    }

    public boolean contains(String str) {
        return vList_.contains(str);
    }

    public String get(int index) {
        return (String)vList_.get(index);
    }

    public int indexOf(String str) {
        return vList_.indexOf(str);
    }

    public boolean isEmpty() {
        return vList_.isEmpty();
    }

    public Iterator iterator() {
        return vList_.iterator();
    }

    public String remove(int index) {
        return (String)vList_.remove(index);
    }

    public boolean remove(String str) {
        return vList_.remove(str);
    }

    /**
     * Removing the list's own elements from itself empties it. The result is true when anything
     * was removed, that is, when the list was not already empty.
     */
    public boolean removeAll() {
        return vList_.removeAll(vList_);
    }

    public String set(int index, String str){
        return (String)vList_.set(index, str);
    }

    public int size() {
        return vList_.size();
    }

    /**
     * Copies the elements in list order into a new array of exactly size() length.
     */
    public String[] toArray() {
        String[] array = new String[vList_.size()];
        vList_.toArray(array);
        return array;
    }

}
